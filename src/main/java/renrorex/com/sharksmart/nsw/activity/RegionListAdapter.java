/*
 * Feeds a ListView with one region_cell row per RegionData, showing its name in Roboto Light.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.HTTP.RegionData;

public class RegionListAdapter extends BaseAdapter {
    Context mContext;
    List<RegionData> sources;
    Typeface robotoLight, robotoRegular;
    TextView northCoast;
    LinearLayout northCoastLayout;

    public RegionListAdapter(Context context, List<RegionData> sources) {
        mContext = context;
        this.sources = sources;
    }

    @Override
    public int getCount() {
        return sources.size();
    }

    /**
     * No item objects or stable ids are exposed; callers get null and 0 for every position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call and convertView is not used, so the northCoast
        // fields point at whichever row was built last. The null root means the cell's root layout
        // parameters from XML are not applied.
        View rowView = inflater.inflate(R.layout.region_cell, null);
        northCoast = (TextView) rowView.findViewById(R.id.northCoast);
        northCoastLayout = (LinearLayout) rowView.findViewById(R.id.northCoastLayout);

        final RegionData item = sources.get(i);
        northCoast.setText(item.name);
        // The font is loaded from assets on each call.
        Typeface light = Typeface.createFromAsset(mContext.getAssets(), "roboto_light.ttf");
        northCoast.setTypeface(light);

        return rowView;
    }
}
