/*
 * Fetches VR4G alerts from a REST service and shows them both as pins on a Google map and as rows
 * in a list, with two indicator buttons switching between the map container and the list.
 * onActivityCreated starts the fetch with loadAlerts, shows the loader, wires the buttons and asks
 * for the map asynchronously. loadAlerts refills sources and alerts from the response, and
 * showMapPins turns sources into markers and hides the loader. Both the response callback and
 * onMapReady call showMapPins, so the pins are drawn by whichever of the two arrives later.
 * Tapping a marker fills a detail panel from fields packed into the marker's snippet, and the
 * static view and widget fields are shared by every instance and point at the most recently
 * inflated layout.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.HTTP.RestAPIUtils;
import renrorex.com.sharksmart.nsw.activity.HTTP.RestService;
import renrorex.com.sharksmart.nsw.activity.HTTP.VR4GDataResponse;
import renrorex.com.sharksmart.nsw.activity.HTTP.VR4GResponse;
import renrorex.com.sharksmart.nsw.activity.Model.AlertItem;
import renrorex.com.sharksmart.nsw.activity.Model.MapItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the map's marker click listener from showMapPins; the info window callback has an
 * empty body.
 */
public class VR4GFragment extends Fragment implements GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

    View dialoglayout;
    LayoutInflater inflater;
    Button mapviewindicator, listviewindicator;
    VR4GAdapter adapter;
    ListView listview;
    /**
     * One AlertItem per fetched alert, each wrapping a MapItem that holds the coordinates as
     * strings; showMapPins draws from this list, not from alerts.
     */
    ArrayList<AlertItem> sources = new ArrayList<>();
    private SupportMapFragment fragment;
    private GoogleMap map;
    /**
     * Static so that showLoader and hideLoader can be static; each onCreateView rebinds it to the
     * current view, and calling either method before any onCreateView has run throws a
     * NullPointerException.
     */
    public static ProgressWheel progressBar_cyclic;
    public static TextView emptyList;
    RelativeLayout mainview;
    private RestService mApiService;
    public static RelativeLayout overlay;
    public static FragmentManager fm;
    /**
     * Raw response rows, kept in step with sources and handed to VR4GAdapter for the list; both
     * lists are emptied and refilled together on each successful response.
     */
    private ArrayList<VR4GDataResponse> alerts = new ArrayList<>();
    private static LinearLayout detailLinear;
    private static TextView detailTitleText, detailDateText, description;
    private static ImageView close_detail;
    public static View view;
    /**
     * Set to the marker most recently tapped in onMarkerClick.
     */
    Marker lastClicked = null;
    /**
     * Holds the alertflag key, which records that the one-time intro dialog has been shown.
     */
    static SharedPreferences pref;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The view is held in a static field and inflated once per page, so a view the pager builds
        // again reuses the same widget tree and the static widget fields below point into it.
        if (view == null)
            view = inflater.inflate(R.layout.activity_vrg, container, false);
        pref = getActivity().getSharedPreferences("sharksmart", Context.MODE_PRIVATE);

        // Inflated again on every call and used only as the content of the intro dialog in
        // onActivityCreated.
        dialoglayout = inflater.inflate(R.layout.dialog_layout, container, false);
        progressBar_cyclic = view.findViewById(R.id.progressBar_cyclic);
        overlay = view.findViewById(R.id.overlay);
        emptyList = view.findViewById(R.id.emptyList);
        detailLinear = view.findViewById(R.id.detail);
        detailTitleText = view.findViewById(R.id.detail_title);
        detailDateText = view.findViewById(R.id.detail_time);
        close_detail = view.findViewById(R.id.close_detail);
        listviewindicator = view.findViewById(R.id.listviewindicator);
        mapviewindicator = view.findViewById(R.id.mapviewindicator);
        listview = view.findViewById(R.id.listview);
        mainview = view.findViewById(R.id.mainview);
        description = view.findViewById(R.id.description);
        // Sends a screen view named MAPS Alert each time onCreateView runs, including when the
        // page is rebuilt around the reused view.
        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("MAPS Alert");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }

    /**
     * Starts the wheel animation and shows the overlay, which stays up until hideLoader runs,
     * either at the end of showMapPins or after a failed or unsuccessful response.
     */
    public static void showLoader() {
        progressBar_cyclic.spin();
        progressBar_cyclic.setVisibility(View.VISIBLE);
        overlay.setVisibility(View.VISIBLE);
    }

    public static void hideLoader() {
        progressBar_cyclic.setVisibility(View.GONE);
        overlay.setVisibility(View.GONE);
    }

    /**
     * Non-cancelable prompt shown from the my-location button when the GPS provider is off; the
     * positive button opens the system location-source settings and Cancel only dismisses it.
     */
    private void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage("GPS is disabled in your device. Please enable it for this app.")
                .setCancelable(false)
                .setPositiveButton("Go to Settings Page To Enable GPS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The request is asynchronous, so showLoader runs before the response arrives and the
        // overlay covers the screen until showMapPins or a failure hides it.
        loadAlerts();
        showLoader();
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Refetches when scrolling stops with the last data row in view; positions include
                // header rows, so with one header and five alerts the last row sits at position 5,
                // and 5 - 1 - 0 = 4 reaches 5 - 1, which calls loadAlerts again.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (listview.getLastVisiblePosition() - listview.getHeaderViewsCount() -
                            listview.getFooterViewsCount() >= (adapter.getCount() - 1)) {
                        loadAlerts();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });
        // Child fragment manager, because the map fragment is looked up and placed inside this
        // fragment's own layout under R.id.map0.
        fm = getChildFragmentManager();
        // Any exception in this block is swallowed, and every step after the one that threw is
        // skipped, including the map request.
        try {
            fragment = ((SupportMapFragment) fm.findFragmentById(R.id.map0));
            mapviewindicator.setSelected(true);
            mapviewindicator.setTextColor(Color.parseColor("#009DA3"));
            listviewindicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides a marker's detail panel first so that it does not stay over the list.
                    if (detailLinear.getVisibility() == View.VISIBLE) {
                        detailLinear.setVisibility(View.GONE);
                    }
                    listviewindicator.setSelected(true);
                    listviewindicator.setTextColor(Color.parseColor("#009DA3"));
                    mapviewindicator.setSelected(false);
                    mapviewindicator.setTextColor(Color.WHITE);
                    listview.setVisibility(View.VISIBLE);
                    mainview.setVisibility(View.GONE);
                }
            });
            mapviewindicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listviewindicator.setSelected(false);
                    mapviewindicator.setTextColor(Color.parseColor("#009DA3"));
                    mapviewindicator.setSelected(true);
                    listviewindicator.setTextColor(Color.WHITE);
                    listview.setVisibility(View.GONE);
                    mainview.setVisibility(View.VISIBLE);
                }
            });
            // The static view keeps its visibility states, so on a reused view this replays the
            // last chosen mode; performClick runs the listeners above, which is why they are set
            // first.
            if (listview.getVisibility() == View.VISIBLE) {
                listviewindicator.performClick();
            } else {
                mapviewindicator.performClick();
            }
            Log.d("called", "Alert_fragment");

            // When there is no fragment under map0 a new one is added; the intro dialog is
            // considered only on the other branch, where a map fragment already exists.
            if (null == fragment) {
                fragment = SupportMapFragment.newInstance();
                fm.beginTransaction().replace(R.id.map0, fragment).commit();
            } else {
                // The flag is written straight after show rather than on OK, so closing the page
                // while the dialog is open still counts as shown; commit writes synchronously.
                if (!pref.getBoolean("alertflag", false)) {
                    try {
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView title = dialoglayout.findViewById(R.id.title);
                        title.setTypeface(title.getTypeface(), Typeface.BOLD);
                        TextView desc = dialoglayout.findViewById(R.id.description);
                        title.setText("Alerts");
                        desc.setText("We will pin alerts on this map to let users know if there are any shark-related problems nearby.");
                        dialog.setContentView(dialoglayout);
                        dialog.show();
                        dialoglayout.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("alertflag", true);
                        editor.commit();
                    } catch (Exception e) {

                    }
                }
            }
            // map is a per-instance field, so each new fragment asks for its map once, and an
            // instance that already holds one skips the request.
            if (null == map) {
                fragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {

                        map = googleMap;
                        if (map != null) {

                            map.getUiSettings().setZoomControlsEnabled(false);
                            map.getUiSettings().setMapToolbarEnabled(false);
                            // The my-location layer is enabled only if fine location is already
                            // granted when the map becomes ready; otherwise the request goes
                            // through the activity with request code 0, so its result is delivered
                            // to the activity.
                            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        0);

                            } else {
                                map.setMyLocationEnabled(true);
                            }
                            // Draws any alerts that arrived before the map was ready; if none have
                            // arrived yet, it just clears the empty map and hides the loader.
                            showMapPins();

                        }
                        // Returning true consumes the click, so the map does not move by itself
                        // and the camera is moved here instead.
                        map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                            @Override
                            public boolean onMyLocationButtonClick() {
                                // Get LocationManager object from System Service LOCATION_SERVICE
                                LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

                                // Create a criteria object to retrieve provider
                                Criteria criteria = new Criteria();

                                // Without either location permission, returning false hands the
                                // click back to the map's default handling.
                                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                        && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    return false;
                                }
                                // Get the name of the best provider
                                String provider = locationManager.getBestProvider(criteria, false);

                                // Get Current Location
                                Location myLocation = locationManager.getLastKnownLocation(provider);

                                // getBestProvider was passed false, so it may name a disabled
                                // provider, but the decision here rests only on GPS: with GPS off
                                // the settings prompt appears, and with GPS on but no last fix
                                // nothing moves.
                                if (!locationManager
                                        .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                    showGPSDisabledAlertToUser();
                                } else {
                                    if (myLocation != null) {

                                        // Get latitude of the current location
                                        double latitude = myLocation.getLatitude();

                                        // Get longitude of the current location
                                        double longitude = myLocation.getLongitude();
                                        // Same zoom level, 10, that showMapPins uses for the first
                                        // pin.
                                        CameraUpdate cameraPosition = CameraUpdateFactory.newLatLngZoom(
                                                new LatLng(latitude, longitude), 10);
                                        map.animateCamera(cameraPosition);
                                    }
                                }

                                return true;
                            }
                        });

                    }
                });
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The shared view goes with the page, so a page made later, as after a rotation, inflates its
     * own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
    }

    private void loadAlerts() {
        // A service is obtained on every load, including each reload triggered by the scroll
        // listener.
        mApiService = RestAPIUtils.getService();
        mApiService.getVR4GList().enqueue(new Callback<VR4GResponse>() {

            @Override
            public void onResponse(Call<VR4GResponse> call, Response<VR4GResponse> response) {
                // On success both lists are rebuilt from scratch, so a reload replaces the data
                // rather than appending to it; removeAll given the list itself empties it.
                if (response.isSuccessful()) {
                    if (alerts != null) {
                        alerts.removeAll(alerts);
                    }

                    if (sources != null) {
                        sources.removeAll(sources);
                    }
                    // Each row maps installedDate to the MapItem's created date, dateCreated to
                    // its created time, and location to both the address and the AlertItem
                    // message, which becomes the marker title.
                    List<AlertItem> items = new ArrayList<>();
                    for (VR4GDataResponse alert : response.body().data) {
                        MapItem mapItem = new MapItem();
                        mapItem.setName(alert.name);
                        // Coordinates are stored as strings and parsed back with
                        // Double.parseDouble when pins are drawn; a missing one becomes "null",
                        // and showMapPins draws no pin for it.
                        mapItem.setLat(alert.lat + "");
                        mapItem.setLon(alert.lon + "");
                        mapItem.setAddress(alert.location);
                        mapItem.setCreatedDate(alert.installedDate);
                        mapItem.setCreatedTime(alert.dateCreated);
                        AlertItem item = new AlertItem();
                        item.setName(alert.name);
                        item.setMessage(alert.location);
                        item.setMapItem(mapItem);
                        items.add(item);
                    }

                    sources.addAll(items);
                    alerts.addAll(response.body().data);
                    // showMapPins also hides the loader; if the map is not ready yet it fails
                    // inside its own try, and the pins wait for onMapReady.
                    showMapPins();
                    // A new adapter over alerts is built on every successful response and replaces
                    // the previous one.
                    adapter = new VR4GAdapter(getContext(), VR4GFragment.this, alerts);
                    ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.vrg_header, listview, false);
                    headerView.findViewById(R.id.findoutMore).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens WebviewActivity, passing the page address under the extra key
                            // sp.
                            Intent i = new Intent().setClass(getActivity(), WebviewActivity.class);
                            i.putExtra("sp", "https://www.sharksmart.nsw.gov.au/technology-trials-and-research");
                            startActivity(i);
                        }
                    });
                    // Adds the header only while the list has none, so repeated loads do not stack
                    // headers.
                    if (listview.getHeaderViewsCount() != 1)
                        listview.addHeaderView(headerView);
                    listview.setAdapter(adapter);
                } else {
                    // On an unsuccessful status the lists and pins keep their previous contents
                    // and only the loader is hidden.
                    hideLoader();
                }
            }

            @Override
            public void onFailure(Call<VR4GResponse> call, Throwable t) {
                // Network or parsing failure: nothing changes except that the loader is hidden.
                hideLoader();

            }
        });

    }

    /**
     * permission names the permission in the message; for example "Location" gives "Please turn on
     * your Location Permission in App setting".
     */
    private void goToSettings(String permission) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage("Please turn on your " + permission + " Permission in App setting")
                .setCancelable(false)
                .setPositiveButton("Go to Setting",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Opens this app's own details page in system settings, identified
                                // by a package URI built from the package name.
                                Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getActivity().getPackageName(), null));
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Log.d("asdasdasdsadasdasdad", " e : " + marker.getSnippet());

        // The method returns true, which consumes the tap, so the map shows no info window and
        // does not center on the marker; the detail panel is shown instead.
        detailLinear.setVisibility(View.VISIBLE);
        String tag = marker.getSnippet();
        // Snippet format: name=====installed date=====created time=====address
        String[] details = marker.getSnippet().split("=====", -1);
        detailTitleText.setText(details[0]);
        detailDateText.setText(details[3]);
        description.setText("Installed " + details[1]);
        // The tag keeps the whole snippet string on the panel.
        detailLinear.setTag(tag);
        lastClicked = marker;
        // Rebound on every tap; it only hides the panel and leaves lastClicked as it is.
        close_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailLinear.setVisibility(View.GONE);
            }
        });
        return true;
    }

    public void showMapPins() {
        try {
            // Clearing first makes each call redraw every pin from sources, so repeated calls do
            // not duplicate markers; if map is still null this throws straight into the outer
            // catch and hideLoader is skipped.
            map.clear();
            for (int i = 0; i < sources.size(); i++) {
                BitmapDescriptor pin = null;
                AlertItem alertItem = sources.get(i);
                MapItem item = alertItem.getMapItem();
                // Rows whose coordinates were null in the response carry the string null and are
                // skipped, but the index still advances, so if row 0 is skipped the camera does
                // not move.
                if (item.getLat().equals("null") || item.getLon().equals("null")) {
                    continue;
                }

                try {
                    // If the drawable cannot be loaded, pin stays null and the branch below adds
                    // the marker with the default icon.
                    pin = BitmapDescriptorFactory.fromResource(R.drawable.vr_pin);
                } catch (Exception e) {
                    Log.d("TESTTT", " e : " + e.getMessage());
                }
                Log.d("TESTTTasdasdasdad", " e : VR4G");
                MarkerOptions markerOptions;

                if (pin == null) {
                    markerOptions = new MarkerOptions().
                            position(new LatLng(Double.parseDouble(item.getLat()), Double.parseDouble(item.getLon())))
                            .title(alertItem.getMessage()).snippet(alertItem.getName() + "=====" + item.getCreatedDate()
                                    + "=====" + item.getCreatedTime() + "=====" + item.getAddress());
                    if (null != map) {
                        map.addMarker(markerOptions);
                        // Only row 0 moves the camera, zooming to level 10 on its point.
                        if (i == 0) {
                            CameraUpdate location = CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(Double.parseDouble(item.getLat()), Double.parseDouble(item.getLon())), 10);
                            map.animateCamera(location);
                        }
                    }
                } else {
                    markerOptions = new MarkerOptions().
                            position(new LatLng(Double.parseDouble(item.getLat()), Double.parseDouble(item.getLon())))
                            .title(alertItem.getMessage())
                            .snippet(alertItem.getName() + "=====" + item.getCreatedDate()
                                    + "=====" + item.getCreatedTime() + "=====" + item.getAddress())
                            .icon(pin);
                    if (null != map) {
                        map.addMarker(markerOptions);
                        if (i == 0) {
                            CameraUpdate location = CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(Double.parseDouble(item.getLat()), Double.parseDouble(item.getLon())), 10);
                            map.animateCamera(location);
                        }
                    }
                }
                // Set again for each drawn marker; if no row is drawn, this call never sets it.
                map.setOnMarkerClickListener(this);
            }
            // Reached only when the whole loop completes; a coordinate that Double.parseDouble
            // cannot parse throws into the catch, which leaves the remaining rows undrawn and the
            // loader shown.
            hideLoader();
        } catch (Exception e) {

        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }
}
