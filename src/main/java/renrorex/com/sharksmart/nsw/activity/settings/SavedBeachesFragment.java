/*
 * Shows the user's saved beaches in a list built from SettingsStore's location data, with a remove
 * icon on each row. reloadData builds a fresh adapter over a copy of the store's locations. It
 * runs on attach, when the view is created, when the page becomes visible, and on any MessageEvent
 * posted to EventBus. Tapping the icon drops the beach from the store and the list, then
 * saveSettings sends the remaining ids to the server through RestService. After a server response,
 * the local saved-beach table is rebuilt from the settings data.
 */
package renrorex.com.sharksmart.nsw.activity.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import renrorex.com.sharksmart.nsw.Model.MobiCoreDAO.SaveBeachLocation;
import renrorex.com.sharksmart.nsw.ModelManager.ModelManager;
import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.AppState;
import renrorex.com.sharksmart.nsw.activity.HTTP.BeachLocation;
import renrorex.com.sharksmart.nsw.activity.HTTP.RestAPIUtils;
import renrorex.com.sharksmart.nsw.activity.HTTP.RestService;
import renrorex.com.sharksmart.nsw.activity.HTTP.SettingsData;
import renrorex.com.sharksmart.nsw.activity.HTTP.SettingsResponse;
import renrorex.com.sharksmart.nsw.activity.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedBeachesFragment extends Fragment {

    private static Context context;
    /**
     * Set in onCreate by casting the host activity, so a host of any other type throws
     * ClassCastException; saveSettings relies on it for the loader.
     */
    SettingsBeachActivity settingsBeachActivity;
    /**
     * Only set in onCreateView, which comes before any row, and so any remove tap, can exist.
     */
    private RestService mApiService;
    private BeachLocationAdapter beachLocationAdapter;
    private ListView savedBeachesListView;
    private TextView emptyview;


    public static SavedBeachesFragment newInstance(Context context) {
        SavedBeachesFragment fragment = new SavedBeachesFragment();
        // Stored statically, so every instance uses the context of the latest newInstance or
        // onAttach call. The adapter and saveSettings depend on it.
        SavedBeachesFragment.context = context;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsBeachActivity = (SettingsBeachActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_beaches, container, false);
        savedBeachesListView = (ListView) view.findViewById(R.id.savedBeachesList);
        emptyview = (TextView) view.findViewById(R.id.emptyview);
        mApiService = RestAPIUtils.getService();
        // Here the list view exists, so the adapter is attached; the reload from onAttach ran
        // before the view and only built the adapter.
        reloadData();
        // Register here and unregister in onDestroyView, so events only reach this fragment while
        // it has a view, and a view made again registers once more.
        EventBus.getDefault().register(this);
        return view;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreates gets its context here, as newInstance never ran.
        SavedBeachesFragment.context = context;
        // On first attach savedBeachesListView is still null, so this call builds the adapter but
        // cannot show it.
        reloadData();
    }

    private void reloadData() {
        // When the store, its data or its locations are null, nothing changes and any adapter
        // already shown stays.
        if (SettingsStore.getInstance() != null && SettingsStore.getInstance().getData() != null && SettingsStore.getInstance().getData().locations != null) {
            // The copy means removing a row changes only the adapter's list; the store is updated
            // separately by removeBeach.
            ArrayList<BeachLocation> beachLocation = new ArrayList<BeachLocation>(SettingsStore.getInstance().getData().locations);
            Log.v("L", "The number of beaches are..../" + beachLocation.size());
            beachLocationAdapter = new BeachLocationAdapter(context, beachLocation);
            if (savedBeachesListView != null) {
                savedBeachesListView.setAdapter(beachLocationAdapter);
                // The empty view is shown in place of the list whenever the adapter's count is 0,
                // as after the last beach is removed.
                savedBeachesListView.setEmptyView(emptyview);
                beachLocationAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.v("L", "On View state restored...");
    }

    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager pages get this hint when shown, so the list picks up beaches changed on another
        // page.
        if (isVisibleToUser) {
            reloadData();
        }
    }

    public class BeachLocationAdapter extends ArrayAdapter<BeachLocation> {
        ArrayList<BeachLocation> beachLocations;

        public BeachLocationAdapter(Context context, ArrayList<BeachLocation> locations) {
            // Resource id 0 is fine because getView inflates saved_beach_cell itself.
            super(context, 0, locations);
            beachLocations = locations;
            Log.v("L", "In the adaptor and i have..." + getCount());
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            BeachLocation beachLocation = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.saved_beach_cell, parent, false);
            }
            // Lookup view for data population
            TextView beachName = (TextView) convertView.findViewById(R.id.cellTitle);
            ImageView saveStatus = (ImageView) convertView.findViewById(R.id.saveStatusIcon);
            TextView beachsuburb = (TextView) convertView.findViewById(R.id.suburb);
            beachsuburb.setText(beachLocation.suburb);
            beachName.setText(beachLocation.beachName);
            convertView.setTag(position);


            // A new listener is set on every bind, so a recycled row's icon acts on its current
            // position, not the one it was first built for.
            saveStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is read before the element is removed. For example, with [A, B, C]
                    // and position 1, B's id leaves the store and the list becomes [A, C].
                    // saveSettings then reads store data that already lacks B.
                    SettingsStore.getInstance().removeBeach(getItem(position).id);
                    beachLocations.remove(position);
                    saveSettings();
                    // Rows bind again with shifted positions, so each icon's captured position
                    // matches the list once more.
                    notifyDataSetChanged();
                }
            });

            // Return the completed view to render on screen
            return convertView;
        }

        @Override
        public int getCount() {
            return beachLocations.size();
        }

        @Override
        public BeachLocation getItem(int position) {
            return beachLocations.get(position);
        }

        public void saveSettings() {
            // Every path below hides this loader again: onResponse, onFailure and the unregistered
            // branch.
            settingsBeachActivity.showLoader();
            // Defaults to false when the flag was never written, so such a device gets the toast
            // and no request is sent.
            boolean is_registered = context.getSharedPreferences("REGISTRATION", Context.MODE_PRIVATE).getBoolean("is_registered", false);
            String udid = AppState.getInstance(context.getApplicationContext()).getUdid();
            String registeredDeviceToken = AppState.getInstance(context.getApplicationContext()).getDeviceToken();
            if (is_registered == true) {
                final SettingsData mSettingsData = SettingsStore.getInstance().getData();
                String locationsCommaSeparated = "";
                if (mSettingsData != null && mSettingsData.locations != null) {
                    // Joins the ids with commas, adding a comma after every id but the last. For
                    // example, ids 12, 7 and 30 give "12,7,30", and an empty list gives "".
                    for (int locationId = 0; locationId < mSettingsData.locations.size(); ++locationId) {
                        locationsCommaSeparated += Integer.toString(mSettingsData.locations.get(locationId).id);
                        if (locationId != mSettingsData.locations.size()-1) {
                            locationsCommaSeparated += ",";
                        }
                    }
                }
                locationsCommaSeparated = locationsCommaSeparated.trim();

                mApiService.saveSettings(udid, registeredDeviceToken, locationsCommaSeparated).enqueue(new Callback<SettingsResponse>() {
                    @Override
                    public void onResponse(Call<SettingsResponse> call, Response<SettingsResponse> response) {
                        // Runs whenever the server answers, whatever its status code. The local
                        // saved-beach table is cleared first, then refilled from the settings that
                        // were sent.
                        settingsBeachActivity.hideLoader();
                        ModelManager.getInstance().removeSaveBeachLocation();
                        // With no locations left, the table stays empty and setData is skipped.
                        if (mSettingsData != null && mSettingsData.locations != null && mSettingsData.locations.size() > 0) {
                            for (BeachLocation bl: mSettingsData.locations) {
                                SaveBeachLocation sbl = new SaveBeachLocation();
                                // The int id becomes a long by way of its string form, for example
                                // 12 becomes "12" and then 12L.
                                sbl.setId(Long.parseLong(bl.id + ""));
                                sbl.setBeachName(bl.beachName);
                                ModelManager.getInstance().insertSaveBeach(sbl);
                            }
                            SettingsStore.getInstance().setData(mSettingsData);
                        }
                    }

                    @Override
                    public void onFailure(Call<SettingsResponse> call, Throwable t) {
                        // Only the loader is hidden here. The store and list keep the removal, and
                        // the local table is left as it was.
                        settingsBeachActivity.hideLoader();
                    }
                });

            } else {
                settingsBeachActivity.hideLoader();
                Toast.makeText(context, "Please register your device before save this by enabling your GPS", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Log.v("L", "Recieved an event");
        reloadData();
    }
}
