/*
 * Shows beaches in the meshing program as pins on a Google map, with a one-time intro dialog and a
 * detail panel for a tapped pin. onActivityCreated shows the loader, finds or creates the nested
 * map fragment and, once the map is ready, starts MapAsyncMeshing with this page and the sources
 * list. getMapInfo, the callback of MapsActivity.MapInfoImpl, then turns sources into pins and
 * hides the loader. The layout, loader views, preferences and child fragment manager are static,
 * so the static loader helpers and later instances share them. onCreateView must run before
 * showLoader or the intro dialog.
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
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.Config.AppConstant;
import renrorex.com.sharksmart.nsw.activity.HTTP.MapAsyncMeshing;
import renrorex.com.sharksmart.nsw.activity.Model.MapItem;

public class Meshing_fragment extends Fragment implements GoogleMap.OnMarkerClickListener, MapsActivity.MapInfoImpl {
    /**
     * Static, so the helpers below share one inflated layout, kept until this page is destroyed.
     */
    public static View view;
    /**
     * Inflated anew on every onCreateView, unlike the cached page view. The intro dialog in
     * setMenuVisibility uses it as its content, so it must exist before the page first becomes
     * visible.
     */
    View dialoglayout;
    public SupportMapFragment fragment;
    /**
     * Set to this page's child fragment manager in onActivityCreated, where the nested map
     * fragment is looked up.
     */
    public static FragmentManager fm;
    public GoogleMap map;
    /**
     * Static so the static showLoader and hideLoader can reach it. It holds the child of whichever
     * view the latest onCreateView looked up.
     */
    public static ProgressWheel progressBar_cyclic;
    public static RelativeLayout overlay;
    /**
     * Copied from MapsActivity.pref in onActivityCreated. setMenuVisibility reads the one-time
     * "meshingflag" from it, so it must be assigned before the page is first shown.
     */
    static SharedPreferences pref;
    LinearLayout detailLinear;
    TextView detailTitleText, detailDateText;
    ImageView close_detail;

    /**
     * Passed to MapAsyncMeshing along with this page. getMapInfo draws a pin for each item the
     * list holds when it is called.
     */
    ArrayList<MapItem> sources = new ArrayList<>();

    public Meshing_fragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only on the page's first call. Later calls return the same View,
        // so its children and listeners stay in place.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_meshing, container, false);
        }
        dialoglayout = inflater.inflate(R.layout.dialog_layout, container, false);
        // Centres the camera on AppConstant.LAT/LNG at zoom 10 and adds a "Current Location"
        // marker, so each tap adds one more marker. Until onMapReady sets map, the call throws,
        // and the exception is caught and logged.
        view.findViewById(R.id.mylocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                            new LatLng(AppConstant.LAT, AppConstant.LNG), 10);
                    map.animateCamera(cameraUpdate);
                    MarkerOptions marker = new MarkerOptions().
                            position(new LatLng(AppConstant.LAT, AppConstant.LNG)).
                            title("Current Location").icon(BitmapDescriptorFactory.
                                    fromResource(R.drawable.current_position));
                    map.addMarker(marker);
                } catch (Exception e) {
                    Log.d("TESTTTTT", "asdasdasdasdas" + e.getMessage());

                }

            }
        });
        // These lookups run on every call, including when view is reused, so the fields always
        // point at children of the current shared view.
        progressBar_cyclic = (ProgressWheel) view.findViewById(R.id.progressBar_cyclic);
        overlay = (RelativeLayout) view.findViewById(R.id.overlay);
        detailLinear = (LinearLayout) view.findViewById(R.id.detail);
        detailTitleText = (TextView) view.findViewById(R.id.detail_title);
        detailDateText = (TextView) view.findViewById(R.id.detail_time);
        close_detail = (ImageView) view.findViewById(R.id.close_detail);

        // Sends a screen-view hit on every onCreateView. The hosting activity's Application must
        // be an AnalyticsApplication, or the cast fails.
        Tracker mTracker = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
        mTracker.setScreenName("MAPS Meshing");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        return view;

    }

    /**
     * Expects onCreateView to have set both views. hideLoader, by contrast, does nothing when
     * either is still null.
     */
    public static void showLoader() {
        progressBar_cyclic.spin();
        progressBar_cyclic.setVisibility(View.VISIBLE);
        overlay.setVisibility(View.VISIBLE);
    }

    public static void hideLoader() {
        if (progressBar_cyclic != null && overlay != null) {
            progressBar_cyclic.setVisibility(View.GONE);
            overlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            if (!pref.getBoolean("meshingflag", false)) {

                try {
                    // Any exception from here on is swallowed. Because the flag is written after
                    // show(), a failure before that point leaves it unset, and the dialog is tried
                    // again the next time the page becomes visible.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView tvTitle = (TextView) dialoglayout.findViewById(R.id.title);
                    TextView tvTxt = (TextView) dialoglayout.findViewById(R.id.description);
                    tvTitle.setText("Meshing");
                    tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
                    tvTxt.setText("This map shows locations of beaches in the Shark Meshing (Bather Protection) Program.");
                    dialog.setContentView(dialoglayout);
                    dialog.show();
                    (dialoglayout.findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // The flag is stored as soon as the dialog shows, not when OK is pressed, so
                    // the dialog counts as seen however it is closed.
                    SharedPreferences.Editor edit = pref.edit();
                    edit.putBoolean("meshingflag", true);
                    // commit() writes synchronously, so the flag is on disk before this method
                    // returns.
                    edit.commit();
                } catch (Exception e) {

                }

            }

        }
    }

    /**
     * showLoader() runs before the request starts, so the overlay is up until getMapInfo() calls
     * hideLoader(). The request is sent once the map is ready, so its pins have a map to go on.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            Log.d("called", "Meshing_fragment");
            showLoader();
            MainFrameActivity.hideFilter();
            pref = MapsActivity.pref;
            fm = getChildFragmentManager();
            // Looks up an existing map fragment first, so a restored child fragment is reused
            // rather than a second map being added to R.id.map2.
            fragment = (SupportMapFragment) fm.findFragmentById(R.id.map2);
            if (fragment == null) {
                fragment = SupportMapFragment.newInstance();
                fm.beginTransaction().replace(R.id.map2, fragment).commit();
            }
            // getMapAsync is requested only while no map is held, so a second onActivityCreated on
            // the same instance neither re-sends the data request nor re-registers listeners.
            if (map == null) {
                fragment.getMapAsync(new OnMapReadyCallback() {

                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                        // The request is asynchronous, so setting the UI options below still
                        // happens before any pins can arrive.
                        getMeshingMapData();

                        if (map != null) {
                            map.getUiSettings().setZoomControlsEnabled(false);
                            map.getUiSettings().setMapToolbarEnabled(false);
                            // The built-in my-location layer and its button are enabled only when
                            // fine location is already granted.
                            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                map.setMyLocationEnabled(true);

                            }

                        }

                        // Returning true suppresses the map's default recentring, so the camera
                        // moves only through the code below.
                        map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                            @Override
                            public boolean onMyLocationButtonClick() {
                                Location myLocation = null;

                                LocationManager locationManager = (LocationManager) getActivity()
                                        .getSystemService(Context.LOCATION_SERVICE);

                                // With enabledOnly false, the chosen provider may be disabled, and
                                // getLastKnownLocation may return null.
                                String provider = locationManager.getBestProvider(new Criteria(), false);

                                myLocation = locationManager.getLastKnownLocation(provider);

                                // GPS being off is checked before the permission and ends the
                                // handler with the settings prompt.
                                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                    showGPSDisabledAlertToUser();
                                    return true;
                                }

                                if (ContextCompat.checkSelfPermission(getActivity(),
                                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                                    goToSettings("Location");

                                } else {


                                    // With no last known location, the camera stays where it is.
                                    if (myLocation != null) {

                                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                                                new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), 10);
                                        map.animateCamera(cameraUpdate);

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

    /**
     * Builds a prompt naming the permission, e.g. "Location" gives "Please turn on your Location
     * Permission in App setting". The positive button opens this package's app-details settings
     * page in a new task.
     */
    private void goToSettings(String permission) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Please turn on your " + permission + " Permission in App setting")
                .setCancelable(false)
                .setPositiveButton("Go to Setting", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getActivity().getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }
                });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Offers to open the system location-source settings so the user can turn GPS on. Cancel just
     * closes the dialog.
     */
    private void showGPSDisabledAlertToUser() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("GPS is disabled in your device. Please enable it for this app.")
                .setCancelable(false)
                .setPositiveButton("Go to Settings Page To Enable GPS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void getMeshingMapData() {

        // This page is passed as the MapInfoImpl callback, together with the list to fill, and the
        // endpoint is given as a relative API path.
        new MapAsyncMeshing(this, sources).execute("/api/v1/map/getMeshing");

    }

    @Override
    public void getMapInfo() {
        map.clear();
        for (int i = 0; i < sources.size(); i++) {

            MapItem source = sources.get(i);
            MarkerOptions meshingMarker = new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(source.getLat()), Double.parseDouble(source.getLon())))
                    .title(source.getName())
                    .snippet(source.getName())
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.meshing_pin));
            map.addMarker(meshingMarker);

            map.setOnMarkerClickListener(this);
            if (i == 0) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                        new LatLng(Double.parseDouble(source.getLat()), Double.parseDouble(source.getLon())), 10);
                map.animateCamera(cameraUpdate);
            }
        }
        hideLoader();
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

    @Override
    public boolean onMarkerClick(Marker marker) {
        detailLinear.setVisibility(View.VISIBLE);
        String id = marker.getSnippet();
        // The snippet carries title and time separated by "====="
        String snippet[] = marker.getSnippet().split("=====", -1);
        detailTitleText.setText(snippet[0]);
        detailDateText.setText(snippet[1]);
        detailLinear.setTag(id);
        // The close listener is set again on each tap. It only hides the panel.
        close_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailLinear.setVisibility(View.GONE);
            }
        });
        return true;
    }
}
