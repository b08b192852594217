/*
 * Adapts a list of VR4GDataResponse items to vrg_cell rows, each showing the item's name in Roboto
 * Regular beside a fixed listening-station icon. One constructor takes a VR4GFragment and the
 * other an Alert_fragment; each stores only its own fragment, so the other field stays null. The
 * caller's list is kept by reference, and every getView inflates a new row without reusing
 * convertView. The public view fields are overwritten on each call and refer to the last row
 * built.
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

import java.util.ArrayList;

import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.HTTP.VR4GDataResponse;

public class VR4GAdapter extends BaseAdapter {
    Context mContext;
    public ImageView thumbnailImage;
    public TextView titleText, timeText, locationText, descText;
    public RelativeLayout viewHolder;
    Typeface robotoLight, robotoRegular;
    ArrayList<VR4GDataResponse> sources;
VR4GFragment vr4GFragment;
    Alert_fragment fragment;
    public VR4GAdapter(Context context, VR4GFragment fragment,  ArrayList<VR4GDataResponse> sources) {
        mContext = context;
        this.vr4GFragment = fragment;
        this.sources = sources;
    }

    public VR4GAdapter(Context context, Alert_fragment fragment,  ArrayList<VR4GDataResponse> sources) {
        mContext = context;
        this.fragment = fragment;
        this.sources = sources;
    }
    /**
     * Sets the static Alert_fragment.emptyList to GONE whatever the count, so that view must
     * already exist when the list is counted, even for an adapter built for VR4GFragment.
     */
    @Override
    public int getCount() {
        if(sources.size()==0){
            Alert_fragment.emptyList.setVisibility(View.GONE);
        }else {
            Alert_fragment.emptyList.setVisibility(View.GONE);
        }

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
                R.layout.vrg_cell, null);
        viewHolder = (RelativeLayout) rowView.findViewById(R.id.mainHolder);
        thumbnailImage = (ImageView) rowView.findViewById(R.id.thumbnail);
        titleText = (TextView) rowView.findViewById(R.id.title);
        // Both typefaces are loaded from assets on every row, though only the regular one is
        // applied here.
        robotoLight = Typeface.createFromAsset(mContext.getAssets(), "roboto_light.ttf");
        robotoRegular = Typeface.createFromAsset(mContext.getAssets(), "roboto_regular.ttf");
        titleText.setTypeface(robotoRegular);
        VR4GDataResponse vr4GDataResponse = sources.get(position);
        titleText.setText(vr4GDataResponse.name);
        // Every row gets the same icon; nothing from the item chooses it.
        thumbnailImage.setImageResource(R.drawable.ic_vr4g_listening_station);
        return rowView;
    }
}
