/*
 * Shows the saved beaches, one beach_cell row per BeachLocation. Each row has the beach name in
 * the light font and a tick when ModelManager reports that beach id as saved.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import renrorex.com.sharksmart.nsw.Model.MobiCoreDAO.BeachLocation;
import renrorex.com.sharksmart.nsw.ModelManager.ModelManager;
import renrorex.com.sharksmart.nsw.R;

public class BeachListAdapter extends BaseAdapter {

    Context mContext;
    TextView northCoast;
    RelativeLayout northCoastLayout;
    Typeface robotoRegular, robotoLight;
    /**
     * getCount and getView read only this list; a null list makes getCount throw.
     */
    List<BeachLocation> beachLocations;
    /**
     * The HTTP beach locations are stored from the constructor and not read by any method here.
     */
    List<renrorex.com.sharksmart.nsw.activity.HTTP.BeachLocation> locations;
    ImageView ticked;
    public BeachListAdapter(Context c,
                            List<BeachLocation> beachLocation,
                            List<renrorex.com.sharksmart.nsw.activity.HTTP.BeachLocation> locations) {

        mContext = c;
        this.beachLocations = beachLocation;
        this.locations = locations;
    }

    @Override
    public int getCount() {

        return beachLocations.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each row is newly inflated with no parent. northCoast, northCoastLayout and ticked are
        // shared fields that end up holding the views of the last row built.
        View rowView = mInflater.inflate(R.layout.beach_cell, null);

        northCoast = (TextView) rowView.findViewById(R.id.northCoast);
        northCoastLayout = (RelativeLayout) rowView.findViewById(R.id.northCoastLayout);
        ticked = (ImageView) rowView.findViewById(R.id.ticked);

        BeachLocation model = beachLocations.get(position);

        northCoast.setText(model.getBeachName());

        // The light font is loaded from the assets again for every row.
        Typeface robotoLight = Typeface.createFromAsset(mContext.getAssets(), "roboto_light.ttf");
        northCoast.setTypeface(robotoLight);

        // The tick depends only on the beach id, so a beach shown here is ticked whenever
        // ModelManager still has it saved.
        if (ModelManager.getInstance().getBeachLocation(model.getId())) {
            ticked.setVisibility(View.VISIBLE);
        } else {
            ticked.setVisibility(View.GONE);
        }

        return rowView;
    }
}
