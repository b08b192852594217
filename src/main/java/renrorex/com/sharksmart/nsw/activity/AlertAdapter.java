/*
 * Builds the rows of an alert list from a list of Alert objects, one notification_cell view per
 * position. getView fills each row with the alert's title, HTML message and local time, then picks
 * an icon, title colour and time format from the alert's type title. A tap on a description goes
 * to the listener if one was given, or else is passed on as a click on the row. Building the last
 * row can also tell the alert fragment to hide its loader.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.HTTP.Alert;
import renrorex.com.sharksmart.nsw.activity.Model.AlertItem;
import renrorex.com.sharksmart.nsw.activity.utils.OnItemClickListener;

public class AlertAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<Alert> sources;
    /**
     * These public view fields are shared across rows and reassigned on every getView call, so
     * they always refer to the views of the row built most recently.
     */
    public ImageView thumbnailImage;
    public TextView titleText;
    public TextView descText;
    public TextView locationText;
    public RelativeLayout viewHolder;
    public TextView timeText;
    Typeface robotoLight, robotoRegular;
    List<AlertItem> mapItem;
    Alert_fragment alert_fragment;
    private OnItemClickListener listener;

    public AlertAdapter(Context c, ArrayList<Alert> sources, List<AlertItem> mapItem, Alert_fragment alert_fragment, OnItemClickListener listener) {

        mContext = c;
        this.sources = sources;
        this.alert_fragment = alert_fragment;
        this.mapItem = mapItem;
        this.listener = listener;
    }

    /**
     * This form leaves alert_fragment and listener unset, so a tap on a description does what a
     * tap on its row does.
     */
    public AlertAdapter(Context c, ArrayList<Alert> sources, List<AlertItem> mapItem) {

        mContext = c;
        this.sources = sources;
        this.mapItem = mapItem;
    }

    /**
     * Turns an ISO-style day into day/month/year, e.g. "2021-03-05" is parsed with yyyy-MM-dd and
     * formatted as "05/03/2021". A parse failure only prints the stack trace, leaving date as null
     * when it is formatted.
     */
    public static String getDateConversionString(String dateStr) {

        DateFormat srcDf = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat destDf = new SimpleDateFormat("dd/MM/yyyy");
        // parse the date string into Date object
        Date date = null;
        try {
            date = srcDf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String ret = destDf.format(date);

        return ret;
    }

    @Override
    public int getCount() {

        // The row count is the size of sources, and getView reads sources by the same position, so
        // the list must not shrink while the adapter is showing it.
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

        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Every call inflates a new row with no parent, ignoring convertView, and then looks up
        // its child views into the shared fields.
        View rowView = mInflater.inflate(R.layout.notification_cell, null);

        viewHolder = (RelativeLayout) rowView.findViewById(R.id.mainHolder);
        thumbnailImage = (ImageView) rowView.findViewById(R.id.thumbnail);
        titleText = (TextView) rowView.findViewById(R.id.title);
        descText = (TextView) rowView.findViewById(R.id.desc);

        timeText = (TextView) rowView.findViewById(R.id.time);
        locationText = (TextView) rowView.findViewById(R.id.location);

        // Both fonts are loaded from the app's assets again for every row.
        robotoLight = Typeface.createFromAsset(mContext.getAssets(), "roboto_light.ttf");
        robotoRegular = Typeface.createFromAsset(mContext.getAssets(), "roboto_regular.ttf");

        titleText.setTypeface(robotoRegular);
        descText.setTypeface(robotoLight);
        timeText.setTypeface(robotoLight);

        Alert item = sources.get(position);

        titleText.setText(item.title);

        // The alert message is treated as HTML and rendered with compact block spacing; this
        // fromHtml overload and its flag need API level 24 or later.
        CharSequence caption = Html.fromHtml(item.message, Html.FROM_HTML_MODE_COMPACT);
        descText.setText(caption);
        // The description reports taps to the listener with the row position, or without a
        // listener taps its row. LinkMovementMethod also makes links inside the HTML clickable.
        descText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClicked(position);
            } else {
                ((AdapterView<?>) parent).performItemClick(rowView, position, position);
            }
        });
        descText.setMovementMethod(LinkMovementMethod.getInstance());


        // Only the row at the last position triggers this. alert_fragment serves just as a flag,
        // since hideLoader is called statically on the class, so the three-argument constructor
        // never hides the loader.
        if (position == sources.size() - 1) {
            if (alert_fragment != null) {

                Alert_fragment.hideLoader();
            }
        }

        // These are the defaults: the date without time and dark text. The type branches below can
        // replace the time text and the title.
        timeText.setText(item.getLocalDate());
        timeText.setTextColor(Color.parseColor("#212121"));
        descText.setTextColor(Color.parseColor("#212121"));

        // The type's title is compared ignoring case. For example "smart DRUMLINE" matches the
        // second branch, which sets the hook icon, that branch's title colour, the type title as
        // the row title, and the date plus time. A title that matches no branch keeps item.title,
        // the date-only text and the layout's own icon and title colour.
        if (sources.get(position).sharkAlertType != null) {
            if (sources.get(position).sharkAlertType.getTitleShark().equalsIgnoreCase("Tagged Shark detection")) {
                thumbnailImage.setImageResource(R.drawable.ic_vr4g_listening_station);
                titleText.setTextColor(Color.parseColor("#FFBA52"));
                titleText.setText(sources.get(position).sharkAlertType.getTitleShark());
                timeText.setText(item.getLocalDateAndTimeString());

            } else if (sources.get(position).sharkAlertType.getTitleShark().equalsIgnoreCase("SMART drumline")) {
                thumbnailImage.setImageResource(R.drawable.hook);
                titleText.setTextColor(Color.parseColor("#BF3593"));
                titleText.setText(sources.get(position).sharkAlertType.getTitleShark());
                timeText.setText(item.getLocalDateAndTimeString());

            } else if (sources.get(position).sharkAlertType.getTitleShark().equalsIgnoreCase("Surfing NSW")) {
                thumbnailImage.setImageResource(R.drawable.icon_surfingnsw);
                titleText.setTextColor(Color.parseColor("#00A7E1"));
                titleText.setText(sources.get(position).sharkAlertType.getTitleShark());
                timeText.setText(item.getLocalDateAndTimeString());

            } else if (sources.get(position).sharkAlertType.getTitleShark().equalsIgnoreCase("DPIRD Fisheries")) {
                thumbnailImage.setImageResource(R.drawable.new_nsw_logo);
                titleText.setTextColor(Color.parseColor("#1C3268"));
                titleText.setText(sources.get(position).sharkAlertType.getTitleShark());
                timeText.setText(item.getLocalDateAndTimeString());

            } else if (sources.get(position).sharkAlertType.getTitleShark().equalsIgnoreCase("Aerial Detection")) {
                thumbnailImage.setImageResource(R.drawable.noti_icon);
                titleText.setTextColor(Color.parseColor("#F47301"));
                titleText.setText(sources.get(position).sharkAlertType.getTitleShark());
                timeText.setText(item.getLocalDateAndTimeString());

            } else if (sources.get(position).sharkAlertType.getTitleShark().equalsIgnoreCase("Shark incidents")) {
                thumbnailImage.setImageResource(R.drawable.shark_incident);
                titleText.setTextColor(Color.parseColor("#D0021B"));
                titleText.setText(sources.get(position).sharkAlertType.getTitleShark());
                timeText.setText(item.getLocalDateAndTimeString());

            } else if (sources.get(position).sharkAlertType.getTitleShark().equalsIgnoreCase("SLS NSW")) {
                thumbnailImage.setImageResource(R.drawable.sls);
                titleText.setTextColor(Color.parseColor("#002664"));
                titleText.setText(sources.get(position).sharkAlertType.getTitleShark());
                timeText.setText(item.getLocalDateAndTimeString());
            }
        } else {

            // With no type the row keeps item.title but gets the generic alert icon, a fixed title
            // colour and the date plus time.
            thumbnailImage.setImageResource(R.drawable.alert_icon);
            titleText.setTextColor(Color.parseColor("#1C3268"));
            timeText.setText(item.getLocalDateAndTimeString());

        }
        return rowView;
    }
}
