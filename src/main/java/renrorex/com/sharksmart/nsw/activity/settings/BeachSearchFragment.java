/*
 * Lets the user search beaches by keyword and toggle each result in or out of the saved beaches,
 * inside a SettingsBeachActivity. Pressing the keyboard's editor action hides the keyboard and
 * runs the REST search. A successful reply replaces searchResults and rebuilds the list adapter.
 * Tapping a row adds or removes that beach in SettingsStore and flips its icon. saveSettings then
 * sends every saved beach id to the server and, on response, rewrites the local ModelManager copy.
 * The host must be a SettingsBeachActivity, because onCreate casts to it and saveSettings drives
 * its loader.
 */
package renrorex.com.sharksmart.nsw.activity.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import renrorex.com.sharksmart.nsw.Model.MobiCoreDAO.SaveBeachLocation;
import renrorex.com.sharksmart.nsw.ModelManager.ModelManager;
import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.AppState;
import renrorex.com.sharksmart.nsw.activity.HTTP.BeachLocation;
import renrorex.com.sharksmart.nsw.activity.HTTP.LocationSearchResponse;
import renrorex.com.sharksmart.nsw.activity.HTTP.RestAPIUtils;
import renrorex.com.sharksmart.nsw.activity.HTTP.RestService;
import renrorex.com.sharksmart.nsw.activity.HTTP.SettingsData;
import renrorex.com.sharksmart.nsw.activity.HTTP.SettingsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BeachSearchFragment extends Fragment {

    /**
     * Static, so it is shared by every instance. The last newInstance or onAttach call decides
     * which context the adapter and saveSettings use.
     */
    private static Context context;
    private InputMethodManager imm;
    private EditText searchText;
    /**
     * Set in onCreate. saveSettings calls showLoader and hideLoader on it.
     */
    SettingsBeachActivity settingsBeachActivity;
    private ListView searchResultsListView;
    /**
     * Null until the first successful search. Each new result list replaces it rather than being
     * appended to it.
     */
    private ArrayList<BeachLocation> searchResults;
    private RestService mApiService;

    /**
     * Rebuilt for every search result instead of being updated in place.
     */
    private BeachLocationAdapter beachLocationAdapter;

    /**
     * Stores the context in the static field before any lifecycle call. onAttach later overwrites
     * it with the context the fragment attaches to.
     */
    public static BeachSearchFragment newInstance(Context thisContext) {
        BeachSearchFragment fragment = new BeachSearchFragment();
        context = thisContext;
        return fragment;
    }

    public BeachSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws ClassCastException if another kind of activity hosts this fragment.
        settingsBeachActivity = (SettingsBeachActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_beach_search, container, false);

        searchText = view.findViewById(R.id.searchText);
        searchResultsListView = view.findViewById(R.id.searchResultsList);

        mApiService = RestAPIUtils.getService();

        searchText.setMaxLines(1);
        searchText.setLines(1);

        // imm is set only here, after searchText. The null check on searchText in showKeyBoard and
        // hideKeyBoard therefore also covers imm once onCreateView has run.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Any editor action, such as Done or Search, searches with the current text. Returning
        // false leaves the action unconsumed, so the system still applies its default handling.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                hideKeyBoard();
                searchForBeaches();
                return false;
            }
        });

        // Consumes no keys, so every key goes on to the default handling.
        searchText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        return view;
    }

    /**
     * A pager can call this before onCreateView. In that case searchText is still null and both
     * keyboard helpers do nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showKeyBoard();
        } else {
            hideKeyBoard();
        }
    }

    void showKeyBoard() {
        if (searchText != null) {
            searchText.requestFocus();
            imm.showSoftInput(searchText,
                    InputMethodManager.SHOW_IMPLICIT);
        }

    }

    void hideKeyBoard() {
        if (searchText != null) {
            searchText.clearFocus();
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreates gets its context here, as newInstance never ran.
        BeachSearchFragment.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


    /**
     * Sends the keyword exactly as typed, untrimmed, and even when empty. Retrofit on Android runs
     * the callbacks on the main thread, so reloadSearchList can update views directly.
     */
    private void searchForBeaches() {

        String keyword = searchText.getText().toString();

        Log.v("L", "Keyword is " + keyword);

        mApiService.searchForBeaches(keyword).enqueue(new Callback<LocationSearchResponse>() {
            @Override
            public void onResponse(Call<LocationSearchResponse> call, Response<LocationSearchResponse> response) {
                // Only 2xx responses take this branch. Other status codes and network failures
                // just log, and the previous results stay on screen.
                if(response.isSuccessful()) {
                    Log.v("L", "Callback......" + response.body().data.size());
                    // Copies the returned list, so the adapter holds its own list rather than the
                    // response's.
                    searchResults = new ArrayList<>(response.body().data);

                    reloadSearchList();
                } else {
                    Log.v("L", "Response was not successful");
                }
            }

            @Override
            public void onFailure(Call<LocationSearchResponse> call, Throwable t) {
                Log.v("L", "Failure present something here");
            }
        });
    }

    /**
     * Uses the static context, meaning whichever context newInstance or onAttach set last. The
     * adapter is attached only if onCreateView has already set the list view.
     */
    private void reloadSearchList() {
        beachLocationAdapter = new BeachLocationAdapter(context, searchResults);
        if (searchResultsListView != null)
        {
            searchResultsListView.setAdapter(beachLocationAdapter);
            beachLocationAdapter.notifyDataSetChanged();
        }

    }

    /**
     * A non-static inner class, so it can reach the fragment's settingsBeachActivity and
     * mApiService.
     */
    public class BeachLocationAdapter extends ArrayAdapter<BeachLocation> {

        /**
         * The same list is handed to super, so getCount and getItem read the list the ArrayAdapter
         * also holds.
         */
        List<BeachLocation> beachLocations;

        public BeachLocationAdapter(Context context, List<BeachLocation> beaches) {
            // Resource id 0 is never inflated, because getView inflates saved_beach_cell itself.
            super(context, 0, beaches);
            this.beachLocations = beaches;

            Log.v("L", "In the adaptor and i have..." + this.getCount());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            BeachLocation beachLocation = getItem(position);

            Log.v("L", "Get view at..." + position);
            // Recycled rows are reused. The title, suburb, icon, tag and click listener are all
            // set again below, so nothing from the row's previous item remains.
            if (convertView == null) {

                convertView = LayoutInflater.from(getContext()).inflate(R.layout.saved_beach_cell, parent, false);
            }

            TextView titleView = convertView.findViewById(R.id.cellTitle);
            titleView.setText(beachLocation.beachName);

            TextView suburbTextView = convertView.findViewById(R.id.suburb);
            suburbTextView.setText(beachLocation.suburb);

            ImageView imageView = convertView.findViewById(R.id.saveStatusIcon);

            // Shows selector_active for a saved beach and plus_icon otherwise, matching what the
            // click handler sets.
            if (SettingsStore.getInstance().doesBeachExistInSavedBeaches(beachLocation.id))
                imageView.setImageResource(R.drawable.selector_active);
            else
                imageView.setImageResource(R.drawable.plus_icon);


            // The click handler reads the position back from this tag, which is rewritten each
            // time the row is bound.
            convertView.setTag(position);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = (int) v.getTag();
                    BeachLocation obj = getItem(position);


                    ImageView imageView = v.findViewById(R.id.saveStatusIcon);

                    // A saved beach is removed and an unsaved one is added. The icon changes at
                    // once, without waiting for the server.
                    if (SettingsStore.getInstance() != null) {
                        if (SettingsStore.getInstance().doesBeachExistInSavedBeaches(obj.id)) {
                            SettingsStore.getInstance().removeBeach(obj.id);
                            imageView.setImageResource(R.drawable.plus_icon);
                        } else {
                            SettingsStore.getInstance().addBeach(obj);
                            imageView.setImageResource(R.drawable.selector_active);
                        }

                        // Every toggle sends the whole saved list, not just the beach that
                        // changed.
                        BeachLocationAdapter.this.saveSettings();

                    }

                }
            });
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


        /**
         * Shows the loader first. If the device is unregistered, it hides the loader at once and
         * shows a toast. Otherwise it sends the ids, and either callback hides the loader.
         */
        public void saveSettings() {
            settingsBeachActivity.showLoader();
            SharedPreferences sharedPreferences = context.getSharedPreferences("REGISTRATION", 0);
            // Reads the REGISTRATION preferences in mode 0 (MODE_PRIVATE). A missing key counts as
            // not registered.
            boolean isRegistered = sharedPreferences.getBoolean("is_registered", false);
            String udid = AppState.getInstance(context.getApplicationContext()).getUdid();
            String deviceToken = AppState.getInstance(context.getApplicationContext()).getDeviceToken();
            if (isRegistered) {
                SettingsData mSettingsData = SettingsStore.getInstance().getData();
                // Joins the ids with commas and no trailing comma. For example, ids 12, 7 and 30
                // give "12,7,30". Null data or null locations give an empty string.
                String strBeachIds = "";
                if (mSettingsData != null) {
                    if (mSettingsData.locations != null) {
                        for (int i = 0; i < mSettingsData.locations.size(); i++) {
                            strBeachIds = strBeachIds + Integer.toString(mSettingsData.locations.get(i).id);
                            if (i != mSettingsData.locations.size() - 1) {
                                strBeachIds = strBeachIds + ",";
                            }
                        }
                    }
                }
                mApiService.saveSettings(udid, deviceToken, strBeachIds.trim()).enqueue(new Callback<SettingsResponse>() {
                    @Override
                    public void onResponse(Call<SettingsResponse> call, Response<SettingsResponse> response) {
                        settingsBeachActivity.hideLoader();
                        // Runs on any response, including non-2xx ones. The local saved beaches
                        // are always cleared, then refilled from mSettingsData only if it holds at
                        // least one location.
                        ModelManager.getInstance().removeSaveBeachLocation();
                        if (mSettingsData != null) {
                            if (mSettingsData.locations != null && mSettingsData.locations.size() > 0) {
                                for (BeachLocation beachLocation : mSettingsData.locations) {
                                    SaveBeachLocation saveBeachLocation=new SaveBeachLocation();
                                    // Parsing the concatenated string widens the int id to a long,
                                    // so 42 becomes 42L.
                                    saveBeachLocation.setId(Long.parseLong("" + beachLocation.id));
                                    saveBeachLocation.setBeachName(beachLocation.beachName);
                                    ModelManager.getInstance().insertSaveBeach(saveBeachLocation);

                                }
                                SettingsStore.getInstance().setData(mSettingsData);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SettingsResponse> call, Throwable t) {
                        // A failure only hides the loader. The toggled icon and the SettingsStore
                        // change stay as they are.
                        settingsBeachActivity.hideLoader();
                    }
                });
            } else {
                // Nothing is sent. The SettingsStore change made by the tap stays only on the
                // device.
                settingsBeachActivity.hideLoader();
                Toast.makeText(context, "Please register your device before save this by enabling your GPS", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
