/*
 * Binds a list of Alert objects to notification_cell rows in a RecyclerView. The ArrayList is held
 * by reference, so the owning fragment can append to it and call notifyDataSetChanged to show new
 * rows. Each bind fills the title, the HTML message and the time, then uses the alert's department
 * to pick the icon and title colour, and sometimes the title text. Tapping a row that is not a
 * detection sets a shared flag and finishes the hosting Activity after a short delay.
 * getDateConversionString is a standalone helper that the binding code does not call.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.Config.AppConstant;
import renrorex.com.sharksmart.nsw.activity.HTTP.Alert;

public class NotificationAdapter extends RecyclerView.Adapter <NotificationAdapter.ViewHolder>{
    /**
     * Cast to Activity when a row is tapped, so the adapter must be built with an Activity
     * context; ViewHolder also uses it to load fonts.
     */
    Context mContext;
    ArrayList<Alert> sources;
    NotificationListActivityFragment fragment;
    public NotificationAdapter(Context context, NotificationListActivityFragment fragment, ArrayList<Alert> sources) {
        mContext = context;
        this.fragment = fragment;
        this.sources = sources;
    }

    @Override
    public int getItemCount() {
        return sources.size();
    }

    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_cell, parent, false);
        ViewHolder thumbnailViewHolder = new ViewHolder(v);
        return thumbnailViewHolder;
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.ViewHolder holder, int position) {
        final Alert item = sources.get(position);
        holder.titleText.setText(item.title);
        // The two-argument Html.fromHtml needs API 24 or later; the message is parsed as HTML, so
        // its tags render as formatting.
        holder.descText.setText(Html.fromHtml(item.message, Html.FROM_HTML_MODE_COMPACT));
        holder.timeText.setText(item.getLocalDate());
        holder.timeText.setTextColor(Color.parseColor("#727272"));
        holder.descText.setTextColor(Color.parseColor("#b6b6b6"));

        holder.viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // close the list shortly after tapping any alert that is not a detection
                if (!item.type.equalsIgnoreCase("au.com.shark.Detection")) {
                    // Handler() binds to the looper of the thread running onClick, the main
                    // thread, so the Runnable runs there about 100 ms later; item.type must be
                    // non-null or equalsIgnoreCase throws on tap.
                    final Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is set before finish(), so it is already true when the
                            // activity goes away.
                            AppConstant.hasCalledfromAlerts = true;
                            ((Activity) mContext).finish();
                        }
                    }, 100);
                }
            }
        });

        Log.d("TESTTTT", "item.type : "+item.type);

        // Matching ignores case, so "vr4g" takes the VR4G branch. Every branch sets the time to
        // getLocalDateAndTimeString. A known department also replaces the title, an unknown one
        // keeps item.title from above, and a null department gets the default logo and the fixed
        // "DPIRD Fisheries" title.
        if(item.department !=null) {
            if (item.department.equalsIgnoreCase("sharksmart Pro SMP")
                    || (item.department.equalsIgnoreCase("sharksmart Pro Regions"))) {
                holder.thumbnailImage.setImageResource(R.drawable.noti_icon);
                holder.titleText.setTextColor(Color.parseColor("#F47301"));
                holder.titleText.setText("Aerial Detection");
                holder.timeText.setText(item.getLocalDateAndTimeString());
            } else if (item.department.equalsIgnoreCase("VR4G")) {
                holder.thumbnailImage.setImageResource(R.drawable.alert_icon);
                holder.titleText.setTextColor(Color.parseColor("#007088"));
                holder.titleText.setText("Tagged shark detection");
                holder.timeText.setText(item.getLocalDateAndTimeString());
            } else if (item.department.equalsIgnoreCase("SSPRO Drumline")) {
                holder.thumbnailImage.setImageResource(R.drawable.hook);
                holder.titleText.setTextColor(Color.parseColor("#BF3593"));
                holder.titleText.setText("SMART drumline alert");
                holder.timeText.setText(item.getLocalDateAndTimeString());
            } else if (item.department.equalsIgnoreCase("Surfing NSW")) {
                holder.thumbnailImage.setImageResource(R.drawable.icon_surfingnsw);
                holder.titleText.setTextColor(Color.parseColor("#00A7E1"));
                holder.titleText.setText("Surfing NSW");
                holder.timeText.setText(item.getLocalDateAndTimeString());
            } else if (item.department.equalsIgnoreCase("DPI-NSW PRO")) {
                holder.thumbnailImage.setImageResource(R.drawable.new_nsw_logo);
                holder.titleText.setTextColor(Color.parseColor("#ff5252"));
                holder.titleText.setText("DPIRD Fisheries");
                holder.timeText.setText(item.getLocalDateAndTimeString());
            } else {
                holder.thumbnailImage.setImageResource(R.drawable.new_nsw_logo);
                holder.titleText.setTextColor(Color.parseColor("#1C3268"));
                holder.timeText.setText(item.getLocalDateAndTimeString());
            }
        }else {
            holder.thumbnailImage.setImageResource(R.drawable.new_nsw_logo);
            holder.titleText.setTextColor(Color.parseColor("#1C3268"));
            holder.titleText.setText("DPIRD Fisheries");
            holder.timeText.setText(item.getLocalDateAndTimeString());
        }

    }


    /**
     * Reformats a yyyy-MM-dd string as dd/MM/yyyy. A parse error is only printed, and gives "".
     */
    public static String getDateConversionString(String strCurrentDate){
        String newStringDate = "";
        // Both formatters use the default locale and time zone and are lenient by default, so an
        // out-of-range month such as 13 rolls into the next year instead of failing; a null input
        // throws NullPointerException, which the catch does not handle.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yyyy");
        Date newDate = null;
        try {
            newDate = sdf.parse(strCurrentDate);
            newStringDate = postFormater.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newStringDate;
    }

    /**
     * A non-static inner class, so it can reach mContext for the font assets; it looks up the
     * cell's views once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, descText, timeText, locationText;
        public ImageView thumbnailImage;
        public RelativeLayout viewHolder;
        Typeface robotoLight, robotoRegular;

        public ViewHolder(View view) {
            super(view);

            viewHolder = (RelativeLayout)view.findViewById(R.id.mainHolder);
            thumbnailImage = (ImageView) view.findViewById(R.id.thumbnail);
            titleText = (TextView) view.findViewById(R.id.title);
            descText = (TextView) view.findViewById(R.id.desc);
            timeText = (TextView) view.findViewById(R.id.time);
            locationText = (TextView) view.findViewById(R.id.location);


            // Fonts are loaded from assets each time a holder is created, not on each bind;
            // locationText gets no font here.
            robotoLight = Typeface.createFromAsset(mContext.getAssets(), "roboto_light.ttf");
            robotoRegular = Typeface.createFromAsset(mContext.getAssets(), "roboto_regular.ttf");

            titleText.setTypeface(robotoRegular);
            descText.setTypeface(robotoLight);
            timeText.setTypeface(robotoLight);

        }
    }
}
