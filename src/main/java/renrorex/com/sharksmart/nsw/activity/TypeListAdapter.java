/*
 * Adapts a list of DepartmentDataResponse items to region_cell rows, each showing the item's name
 * in Roboto Light. The adapter holds the caller's list by reference, so getCount reports its size
 * at the time of each call. getView inflates a new row for every position without reusing
 * convertView, and loads the typeface from assets on each call. The northCoast fields end up
 * pointing at the most recently built row.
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
import renrorex.com.sharksmart.nsw.activity.HTTP.DepartmentDataResponse;

public class TypeListAdapter extends BaseAdapter {
    Context mContext;
    TextView northCoast;
    LinearLayout northCoastLayout;
    Typeface robotoLight, robotoRegular;
    List<DepartmentDataResponse> sources;

    public TypeListAdapter(Context context, List<DepartmentDataResponse> sources) {
        mContext = context;
        this.sources = sources;
    }

    @Override
    public int getCount() {
        return sources.size();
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
        View rowView;
        rowView = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.region_cell, null);
        northCoast = (TextView) rowView.findViewById(R.id.northCoast);
        northCoastLayout = (LinearLayout) rowView.findViewById(R.id.northCoastLayout);
        DepartmentDataResponse departmentDataResponse = sources.get(position);
        // Only the name is shown; no other field of the response is read.
        northCoast.setText(departmentDataResponse.name);
        Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), "roboto_light.ttf");
        northCoast.setTypeface(myTypeface);
        return rowView;
    }
}
