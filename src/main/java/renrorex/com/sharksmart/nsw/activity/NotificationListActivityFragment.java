/*
 * Shows the server's alert feed in a single-column RecyclerView, loading it 25 at a time.
 * onCreateView builds the views, starts the first request with skip 0, and attaches a scroll
 * listener that asks for the next page, using the count already held as the skip. Each successful
 * response is appended to the alerts list that the adapter shares by reference, followed by
 * notifyDataSetChanged. The progress overlay is shown while a request is out and hidden on every
 * outcome. oldDBLoading separately builds NotificationItem entries into the sources list from a
 * local SQLite table and AppConstant.alerts.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.Config.AppConstant;
import renrorex.com.sharksmart.nsw.activity.DB.NotificationEntry;
import renrorex.com.sharksmart.nsw.activity.DB.SharkSmartDBHelper;
import renrorex.com.sharksmart.nsw.activity.HTTP.Alert;
import renrorex.com.sharksmart.nsw.activity.HTTP.AlertResponse;
import renrorex.com.sharksmart.nsw.activity.HTTP.RestAPIUtils;
import renrorex.com.sharksmart.nsw.activity.HTTP.RestService;
import renrorex.com.sharksmart.nsw.activity.Model.AlertItem;
import renrorex.com.sharksmart.nsw.activity.Model.NotificationItem;
import renrorex.com.sharksmart.nsw.activity.Model.NotificationItemComparator;
import renrorex.com.sharksmart.nsw.activity.utils.EndlessRecyclerViewScrollListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationListActivityFragment extends Fragment {
    private RecyclerView mRecyclerView;
    static Context context;

    private StaggeredGridLayoutManager mStaggeredLayoutManager;
    private NotificationAdapter mAdapter;

    private RelativeLayout progressBarLayout;

    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * The application context goes into a static field shared by every instance, so the most
     * recent call overwrites it and no screen is kept.
     */
    public static final NotificationListActivityFragment newInstance(Context context1, Handler handler) {
        context = context1.getApplicationContext();
        return new NotificationListActivityFragment();
    }

    private RestService mApiService;
    private ArrayList<Alert> alerts = new ArrayList<>();
    /**
     * skip is the number of alerts already held, sent as text, and the page size is fixed at 25;
     * after two full pages the next call sends skip "50".
     */
    private void loadAlerts(String skip) {
        progressBarLayout.setVisibility(View.VISIBLE);
        mApiService = RestAPIUtils.getService();
        Call<AlertResponse> call = mApiService.getAlerts(skip, "25");
        // enqueue runs the request off the main thread and, with Retrofit's Android defaults,
        // delivers the callback on the main thread, so views and the list can be touched directly.
        call.enqueue(new Callback<AlertResponse>() {
            @Override
            public void onResponse(Call<AlertResponse> call, Response<AlertResponse> response) {
                if (response.isSuccessful()) {

                    alerts.addAll(response.body().data);

                    // Sorts the sources list of NotificationItem, which is separate from the
                    // alerts list the adapter shows.
                    resortNotifications();

                    // Works because the adapter holds this same alerts ArrayList, not a copy.
                    mAdapter.notifyDataSetChanged();
                    progressBarLayout.setVisibility(View.INVISIBLE);
                } else {
                    // A non-2xx response only hides the overlay; nothing is added, so the skip for
                    // the next call stays the same.
                    progressBarLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(Call<AlertResponse> call, Throwable t) {
                Log.v("L", "Failure... " + call);
                progressBarLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    ArrayList<NotificationItem> sources = new ArrayList<>();

    private void resortNotifications() {
        Collections.sort(sources, new NotificationItemComparator());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);

        progressBarLayout = (RelativeLayout) view.findViewById(R.id.progressBarLayout);

        mApiService = RestAPIUtils.getService();

        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        // One span in vertical orientation makes the staggered grid behave as a plain list; the
        // scroll listener below is built from this manager.
        mStaggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mStaggeredLayoutManager);

        progressBarLayout.setVisibility(View.VISIBLE);
        // The request starts before mAdapter is assigned below. The callback is delivered later on
        // the main thread, after onCreateView has returned, so the adapter is set by then.
        loadAlerts("0");

        resortNotifications();

        mAdapter = new NotificationAdapter(getActivity(), NotificationListActivityFragment.this, alerts);
        mRecyclerView.setAdapter(mAdapter);

        scrollListener = new EndlessRecyclerViewScrollListener(mStaggeredLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Log.v("L", "Goign to laod more");
                loadAlerts(Integer.toString(alerts.size()));
            }
        };
        // Adds the scroll listener to RecyclerView
        mRecyclerView.addOnScrollListener(scrollListener);


        return view;
    }

    /**
     * Fills sources from two places: rows of the local notifications table, newest _id first,
     * typed NOTIFICATION; then each AppConstant.alerts entry, typed ALERTS. The cursor and
     * database stay open until both loops finish.
     */
    private void oldDBLoading() {
        SharkSmartDBHelper mDbHelper = new SharkSmartDBHelper(getActivity());
        // Gets the data repository in write mode
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // Define a projection that specifies which columns from the database
        // you will actually use after this query.
        String[] projection = {
                NotificationEntry.ID,
                NotificationEntry.DATE,
                NotificationEntry.SERVERID,
                NotificationEntry.TYPE,
                NotificationEntry.DESCRIPTION,
                NotificationEntry.TITLE
        };

        String sortOrder = "_id DESC";

        Cursor c = db.query(
                NotificationEntry.TABLE_NAME,  // The table to query
                projection,            // The columns to return
                null,                     // The columns for the WHERE clause
                null,                     // The values for the WHERE clause
                null,                     // don't group the rows
                null,                     // don't filter by row groups
                sortOrder                 // The sort order
        );

        while(c.moveToNext()) {
            int id = c.getInt(c.getColumnIndex(NotificationEntry.ID));
            String title = c.getString(c.getColumnIndex(NotificationEntry.TITLE));
            String contents = c.getString(c.getColumnIndex(NotificationEntry.DESCRIPTION));
            String dateString = c.getString(c.getColumnIndex(NotificationEntry.DATE));
            NotificationItem notificationItem = new NotificationItem();
            notificationItem.setTitle(title);
            notificationItem.setType("NOTIFICATION");
            try {
                // new Date(String) uses the legacy parser; any failure is swallowed and leaves the
                // item without order or time.
                Date date = new Date(dateString);
                String dateStringForDisplay = new SimpleDateFormat("d MMM yyyy hh:mm aa").format(date);
                // The order string is fixed-width, largest field first and in 24-hour HH, so
                // comparing these strings as text matches time order; the display format uses
                // 12-hour hh with an AM/PM marker.
                String dateStringForOrderBy = new SimpleDateFormat("yyyyMMddHHmm").format(date);
                notificationItem.setOrder(dateStringForOrderBy);
                notificationItem.setTime(dateStringForDisplay);
            } catch(Exception e) {

            }
            notificationItem.setContents(contents);
            sources.add(notificationItem);
        }

        for(AlertItem item : AppConstant.alerts) {
            NotificationItem notificationItem = new NotificationItem();
            notificationItem.setTitle(item.getName());
            Log.d("sources", item.getName());
            notificationItem.setType("ALERTS");


            // parse alert creation date
            SimpleDateFormat utcFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());

            try {
                utcFormat.setTimeZone(TimeZone.getDefault());
            } catch (Exception ex) {
            }

            SimpleDateFormat localFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            localFormat.setTimeZone(TimeZone.getDefault());
            try {
                Log.d("L", "Created date..." + item.getMapItem().getCreatedDate() + " " + item.getMapItem().getCreatedTime());
                String createdDateTime = item.getMapItem().getCreatedDate() + " " + item.getMapItem().getCreatedTime();
                // Only the date part is converted; a null map item or an unparsable date is
                // printed and leaves the time unset, but the item is still added.
                String dueDateConverted = localFormat.format(utcFormat.parse(item.getMapItem().getCreatedDate()));
                notificationItem.setTime(dueDateConverted);

            } catch (Exception e) {
                e.printStackTrace();
            }

            notificationItem.setContents(item.getMessage());
            notificationItem.setMapItem(item.getMapItem());
            sources.add(notificationItem);
        }

        c.close();
        db.close();
    }

}
