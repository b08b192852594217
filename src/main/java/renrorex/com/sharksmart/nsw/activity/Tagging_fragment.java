/*
 * Shows the tagging map page: pins loaded through MapAsync, a detail panel for the tapped pin, and
 * an intro dialog shown until a stored flag is set. onCreateView inflates or reuses the static
 * view and binds the detail widgets, and onActivityCreated attaches a SupportMapFragment to
 * R.id.map3 and waits for its GoogleMap. A data load starts from onMapReady or from
 * setUserVisibleHint, whichever runs once both the map exists and the page is visible. getMapInfo
 * turns the sources list into markers whose snippets pack the pin's text, and onMarkerClick splits
 * that text back into the panel.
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
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;

import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.HTTP.MapAsync;
import renrorex.com.sharksmart.nsw.activity.Model.MapItem;

/**
 * Acts as its own marker click listener, and fulfils MapsActivity.MapInfoImpl through getMapInfo.
 */
public class Tagging_fragment extends Fragment implements GoogleMap.OnMarkerClickListener, MapsActivity.MapInfoImpl {
    private GoogleMap map;
    TextView detailTitleText,detailDateText;
    /**
     * Static, so the helpers share one inflated view. It lasts until this page is destroyed and is
     * reused on every later onCreateView.
     */
    public static View view;
    View dialoglayout;
    LinearLayout detailLinear;
    ImageView close_detail;
    /**
     * Passed to MapAsync in getMapData and read by getMapInfo; nothing in this class adds to it.
     */
    ArrayList<MapItem> sources = new ArrayList<>();
    private SupportMapFragment fragment;
    /**
     * Static, so it holds the child fragment manager of whichever page last ran onActivityCreated.
     */
    public static FragmentManager fm;
    /**
     * First set from the activity's "sharksmart" preferences in onCreateView, then replaced by
     * MapsActivity.pref in setUserVisibleHint before the intro flag is read.
     */
    static SharedPreferences pref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated only while the shared view is still null, and later calls reuse
        // view. Each call inflates the intro dialog's content for this instance.
        if (view == null) {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.activity_tagging, container, false);
        }
        dialoglayout = inflater.inflate(R.layout.dialog_layout, container, false);
        pref = getActivity().getSharedPreferences("sharksmart", Context.MODE_PRIVATE);
        // These widgets come from the shared view, so when it is reused they are the same widgets
        // an earlier page bound.
        detailLinear = (LinearLayout) view.findViewById(R.id.detail);
        detailTitleText = (TextView) view.findViewById(R.id.detail_title);
        detailDateText = (TextView) view.findViewById(R.id.detail_time);
        close_detail = (ImageView) view.findViewById(R.id.close_detail);

        view.findViewById(R.id.mylocation).setVisibility(View.GONE);
        view.findViewById(R.id.mylocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Sends a "MAPS Tagging" screen view to the app's default tracker on every view creation,
        // including when the view is reused.
        Tracker t = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
        t.setScreenName("MAPS Tagging");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fm = getChildFragmentManager();
        try {
            // An existing map fragment is reused if the child manager already holds one; only when
            // none is found is a new one placed in R.id.map3 with no back-stack entry.
            fragment = ((SupportMapFragment) fm.findFragmentById(R.id.map3));
            Log.d("called", "Tagging_fragment");
            if (fragment == null) {
                fragment = SupportMapFragment.newInstance();
                fm.beginTransaction().disallowAddToBackStack().replace(R.id.map3, fragment).commit();
            }

            // Requests the map once per instance; after onMapReady sets map, later calls skip
            // this.
            if (map == null) {
                fragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                        // A page shown before its map was ready loads its pins now.
                        if (getUserVisibleHint()) {
                            getMapData();
                        }
                        if (map != null) {
                            map.getUiSettings().setZoomControlsEnabled(false);
                            map.getUiSettings().setMapToolbarEnabled(false);
                            // Without fine-location permission it only asks for it, with request
                            // code 0; the my-location layer is enabled only if the permission is
                            // already held at this moment.
                            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                            } else {
                                map.setMyLocationEnabled(true);
                            }
                        }

                        map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                            @Override
                            public boolean onMyLocationButtonClick() {
                                LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                                Criteria criteria = new Criteria();
                                // The last known fix comes from the best provider for an empty
                                // Criteria, chosen whether or not it is enabled, and is read
                                // before the checks below.
                                Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));
                                // Checks run in order: GPS off shows the GPS dialog, a missing
                                // permission shows the settings dialog, and only then does a known
                                // location move the camera to it at zoom 10; a null location
                                // leaves the camera where it is.
                                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                    showGPSDisabledAlertToUser();
                                } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    goToSettings("Location");
                                } else if (location != null) {
                                    CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 10);
                                    map.animateCamera(center);
                                }

                                // Returning true consumes the click, so the map's own move to the
                                // user's location does not also run.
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
     * Shows a dialog that links to this app's details screen in system settings. The permission
     * name goes into the message, so "Location" gives "Please turn on your Location Permission in
     * App setting".
     */
    private void goToSettings(String permission) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Please turn on your " + permission + " Permission in App setting")
                    .setCancelable(false)
                    .setPositiveButton("Go to Setting", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getActivity().getPackageName(), null));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                }
            });
            final AlertDialog alert = builder.create(); //All done - show a dialog box for the user to confirm/cancel.
            alert.show();
        } catch (Exception e) {
        }
    }

    /**
     * Builds a dialog that the back button cannot dismiss; its positive button opens the system
     * location-source settings and Cancel just closes it.
     */
    private void showGPSDisabledAlertToUser() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setMessage("GPS is disabled in your device. Please enable it for this app.").setCancelable(false).setPositiveButton("Go to Settings Page To Enable GPS", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent callGPSSettingIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(callGPSSettingIntent);
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        } catch (Exception e) {
        }
    }

    /**
     * Each call starts a new MapAsync with this fragment and the same sources list that getMapInfo
     * later draws, so every visible visit fetches again.
     */
    private void getMapData() {
        MapAsync mapAsync = new MapAsync(Tagging_fragment.this, sources);
        mapAsync.execute("/api/v1/map/getMeshing", "TAGGING");
    }


    @Override
    public void onResume() {
        super.onResume();
        MainFrameActivity.hideFilter();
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

    /**
     * Clears all markers and adds one pin per item in sources. The snippet joins name, date, time
     * and address with "=====" for onMarkerClick to split. Lat and lon go through
     * Double.parseDouble, so a non-numeric value throws NumberFormatException here. The camera
     * animates to the first item at zoom 10. An empty list leaves the map blank, registers no
     * marker listener and shows a "No new data found" toast.
     */
    @Override
    public void getMapInfo() {
        {
            map.clear();
            for (int i = 0; i < sources.size(); i++) {
                MapItem mapItem = sources.get(i);
                MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(Double.parseDouble(mapItem.getLat()), Double.parseDouble(mapItem.getLon()))).title(mapItem.getName()).snippet(mapItem.getName() + "=====" + mapItem.getCreatedDate() + "=====" + mapItem.getCreatedTime()+"====="+mapItem.getAddress()).icon(BitmapDescriptorFactory.fromResource(R.drawable.tagging_pin));
                map.addMarker(markerOptions);
                map.setOnMarkerClickListener(this);
                if(i==0) {
                    CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(mapItem.getLat()), Double.parseDouble(mapItem.getLon())), 10);
                    map.animateCamera(center);
                }
            }
        }
        if (sources.size() == 0) {
            Toast.makeText(getActivity(), "No new data found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs when the page becomes visible. It fetches map data every time (once the map is ready)
     * and shows the intro dialog only while "taggingflag" is false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // A map that is still loading is handled by onMapReady instead, which fetches if the
            // page is visible by then.
            if (map != null) {
                getMapData();
            }
            // The intro dialog is built only after a view has been inflated.
            if (view != null) {
                pref = MapsActivity.pref;
                boolean flag = pref.getBoolean("taggingflag", false);
                if (flag == false) {
                    try {
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        TextView title = (TextView) dialoglayout.findViewById(R.id.title);
                        TextView description = (TextView) dialoglayout.findViewById(R.id.description);

                        title.setText("Tagging");
                        title.setTypeface(title.getTypeface(), Typeface.BOLD);
                        description.setText("This map will show the location of VR4G buoys used to detect sharks with acoustic tags when in close proximity.");

                        dialog.setContentView(dialoglayout);
                        dialog.show();
                        // The OK listener is attached after show and only dismisses this dialog.
                        dialoglayout.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        // The flag is committed right after show, before OK is tapped, so the
                        // intro is not shown again once stored, however the dialog is closed.
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("taggingflag", true);
                        editor.commit();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }


    /**
     * Splits the snippet built in getMapInfo on "=====": for "N=====D=====T=====A" the title shows
     * N and the second line "D, T, A". With fewer than four parts the index lookup throws and the
     * second line is blanked; a fifth part would be left out. The full snippet becomes the panel's
     * tag, and returning true stops the map's default marker handling, such as its info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        detailLinear.setVisibility(View.VISIBLE);
        String markerContent = marker.getSnippet();

        // split returns at least one element for any string, so data[0] always exists.
        String data[] = marker.getSnippet().split("=====");
        detailTitleText.setText(data[0]);
        try {
            detailTitleText.setText(data[0]);
        } catch (Exception e) {
            detailTitleText.setText("");
        }
        try {
            detailDateText.setText(data[1] + ", " + data[2]+", "+data[3]);
        } catch (Exception e) {
            detailDateText.setText("");
        }
        detailLinear.setTag(markerContent);
        close_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailLinear.setVisibility(View.GONE);
            }
        });
        return true;
    }
}
