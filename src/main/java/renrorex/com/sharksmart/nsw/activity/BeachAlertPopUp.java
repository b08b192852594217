/*
 * A dialog where the user searches beaches by keyword and ticks or unticks them as saved beaches.
 * Pressing the editor action sends the text to the REST search endpoint. The response list is
 * shown through BeachLocationAdapter, whose rows read and change saved state through ModelManager.
 * Closing the dialog dismisses it and starts the main screen's beach DB and beach list API calls,
 * so they pick up any changes.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import renrorex.com.sharksmart.nsw.Model.MobiCoreDAO.SaveBeachLocation;
import renrorex.com.sharksmart.nsw.ModelManager.ModelManager;
import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.HTTP.BeachLocation;
import renrorex.com.sharksmart.nsw.activity.HTTP.LocationSearchResponse;
import renrorex.com.sharksmart.nsw.activity.HTTP.RestAPIUtils;
import renrorex.com.sharksmart.nsw.activity.HTTP.RestService;
import renrorex.com.sharksmart.nsw.activity.settings.SettingsStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BeachAlertPopUp extends DialogFragment {

    private static final String TAG = DialogFragment.class.getSimpleName();
    BeachLocationAdapter beachLocationAdapter;
    Context context;

    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.search_location)
    EditText search_location;

    RestService mApiService;

    List<BeachLocation> beachLocations = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.beach_selection, container, false);
        // The BindView fields are filled by this bind call, so listView and search_location are
        // usable only after it.
        ButterKnife.bind(this, rootView);
        context = rootView.getContext();
        search_location.setMaxLines(1);
        search_location.setLines(1);
        // Any editor action runs the search with the full current text. Returning false lets the
        // default handling of the action go on as well.
        search_location.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchForBeaches();
                return false;
            }
        });
        search_location.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        return rootView;
    }

    private void searchForBeaches() {
        String keyword = search_location.getText().toString();
        Log.v("L", "Keyword is " + keyword);
        mApiService = RestAPIUtils.getService();
        // The call runs asynchronously through Retrofit, and its callbacks arrive after this
        // method returns. Only a successful response changes the list; a failed response or
        // network failure is just logged.
        mApiService.searchForBeaches(keyword).enqueue(new Callback<LocationSearchResponse>() {
            @Override
            public void onResponse(Call<LocationSearchResponse> call, Response<LocationSearchResponse> response) {
                if (response.isSuccessful()) {
                    Log.v("L","Callback......"+response.body().data.size());
                    // The response data is copied into a new list, so the adapter never holds the
                    // response's own list.
                    beachLocations = new ArrayList<>(response.body().data);
                    reloadSearchList();
                } else {
                    Log.v("L","Response was not successful");
                }
            }

            @Override
            public void onFailure(Call<LocationSearchResponse> call, Throwable t) {
                Log.v("L","Failure present something here");
            }
        });
    }

    private void reloadSearchList() {
        // Each search builds a new adapter. The listView check skips binding when the views are
        // not available.
        beachLocationAdapter = new BeachLocationAdapter(context, beachLocations);
        if (listView != null) {
            listView.setAdapter(beachLocationAdapter);
            beachLocationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @OnClick(R.id.close_icon)
    public void onCloseIconClicked() {
        dismiss();
        // The two refresh calls run after dismiss and use the activity the dialog was attached to.
        MainFrameActivity.doAPICallForBeachDB(getActivity());
        MainFrameActivity.doAPICallForBeachList(getActivity());
    }

    /**
     * Rows show beach names with a tick for beaches saved through ModelManager. Tapping a row
     * flips its saved state on the spot.
     */
    public static class BeachLocationAdapter extends ArrayAdapter<BeachLocation> {

        List<BeachLocation> beachLocations;

        public BeachLocationAdapter(Context context, List<BeachLocation> objects) {
            // Passing 0 as the layout is fine only because getView is overridden to inflate
            // beach_cell itself.
            super(context, 0, objects);
            this.beachLocations = objects;
            Log.v("L","In the adaptor and i have..."+this.getCount());

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final BeachLocation item = getItem(position);

            Log.v("L","Get view at..."+ position);
            // Recycled row views are reused, and only a missing one is inflated.
            if(convertView==null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.beach_cell,parent, false);
            }

            TextView itemName = convertView.findViewById(R.id.northCoast);
            final ImageView ticked = (ImageView) convertView.findViewById(R.id.ticked);

            itemName.setText(item.beachName);

            // getBeachLocation returns whether this beach id is currently saved, and that decides
            // whether the tick is shown.
            if (ModelManager.getInstance().getBeachLocation(Long.valueOf(item.id))) {
                ticked.setVisibility(View.VISIBLE);
            } else {
                ticked.setVisibility(View.GONE);
            }

            // The position is stored as the tag because the listener reads it back. This keeps the
            // click tied to the row's current position when the view is recycled.
            convertView.setTag(position);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int pos = (Integer) view.getTag();
                    BeachLocation beachLocation =  getItem(pos);

                    SettingsStore settingsStore = SettingsStore.getInstance();
                    // Nothing changes unless the SettingsStore singleton exists. When it does, a
                    // saved beach is deleted and its tick hidden; otherwise a new
                    // SaveBeachLocation with the same id and name is inserted and the tick shown.
                    if (settingsStore != null) {
                        if (ModelManager.getInstance().getBeachLocation(Long.valueOf(beachLocation.id))) {
                            ticked.setVisibility(View.GONE);
                            ModelManager.deleteSaveBeach(ModelManager.getInstance().getSaveBeachLocationByid(Long.valueOf(beachLocation.id)));
                        } else {
                            ticked.setVisibility(View.VISIBLE);
                            SaveBeachLocation saveBeachLocation = new SaveBeachLocation();
                            saveBeachLocation.setId(Long.valueOf(beachLocation.id));
                            saveBeachLocation.setBeachName(beachLocation.beachName);
                            ModelManager.getInstance().insertSaveBeach(saveBeachLocation);
                        }
                    }
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            // A null list counts as empty and getItem returns null for it, so the adapter can be
            // built before any results arrive.
            if (beachLocations == null) {
                return 0;
            }
            return beachLocations.size();
        }

        @Override
        public BeachLocation getItem(int i) {
            if (beachLocations == null) {
                return null;
            }
            return beachLocations.get(i);
        }
    }

}
