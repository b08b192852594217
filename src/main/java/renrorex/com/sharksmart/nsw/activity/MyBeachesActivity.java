/*
 * Shows shark alerts for the user's saved beaches, both as map pins and as list rows, with a
 * toggle between the two. onCreate binds views into static fields, requests the device's settings,
 * sets up the map and calls setByBeach. setByBeach fetches alerts for the saved beach ids,
 * converts them to AlertItems and passes them to showMapPins. Each pin carries its alert's fields
 * in a snippet joined by "=====", which pin taps and selectMarkerAlert split to fill the detail
 * panel. Returning from the beach picker sends the chosen ids through saveSettings, refills the
 * local store and reloads alerts.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import renrorex.com.sharksmart.nsw.Model.MobiCoreDAO.ERROR;
import renrorex.com.sharksmart.nsw.Model.MobiCoreDAO.SaveBeachLocation;
import renrorex.com.sharksmart.nsw.ModelManager.ModelManager;
import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.HTTP.Alert;
import renrorex.com.sharksmart.nsw.activity.HTTP.AlertResponse;
import renrorex.com.sharksmart.nsw.activity.HTTP.BeachLocation;
import renrorex.com.sharksmart.nsw.activity.HTTP.RestAPIUtils;
import renrorex.com.sharksmart.nsw.activity.HTTP.RestService;
import renrorex.com.sharksmart.nsw.activity.HTTP.SettingsData;
import renrorex.com.sharksmart.nsw.activity.HTTP.SettingsResponse;
import renrorex.com.sharksmart.nsw.activity.Model.AlertItem;
import renrorex.com.sharksmart.nsw.activity.Model.AlertLocation;
import renrorex.com.sharksmart.nsw.activity.Model.MapItem;
import renrorex.com.sharksmart.nsw.activity.Model.SharkAlertType;
import renrorex.com.sharksmart.nsw.activity.settings.SettingsBeachActivity;
import renrorex.com.sharksmart.nsw.activity.settings.SettingsStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Instance code and the static helpers share state only through the static fields below, so each
 * onCreate repoints them at the newest screen's views and lists.
 */
public class MyBeachesActivity extends AppCompatActivity {

    /**
     * Set by onCreateView to whatever the superclass returned on its latest call, so it holds only
     * the most recent result of that method.
     */
    public static View view;
    /**
     * Items built from the latest successful alert response, kept in response order; the list tap
     * handler looks a row up through it together with alerts.
     */
    public static ArrayList<AlertItem> alertItemLists;
    public static Button listviewindicator;
    public static Button mapviewindicator;
    public static ImageView close_detail;
    public static LinearLayout toggle;
    public static ListView listview;
    public static RelativeLayout mainview;
    public static TextView emptyList;
    public static TextView description;
    public static AlertDialog.Builder alertDialogBuilder;
    public static AlertDialog alert;
    public static FragmentManager fm;
    public static SupportMapFragment fragment;
    public static GoogleMap mapAlert;
    public static ProgressWheel progressBar_cyclic;
    public static RelativeLayout overlay;
    public static RestService mApiService;
    /**
     * Raw alerts backing the list adapter. setByBeach changes its contents in place rather than
     * replacing it, so the adapter, given this same object in onCreate, sees each update after
     * notifyDataSetChanged.
     */
    public static ArrayList<Alert> alerts;
    public static AlertAdapter adapter;
    public static LinearLayout detailLinear;
    public static TextView detailTitleText;
    static SharedPreferences pref;
    public static TextView detailDateText;
    /**
     * The item list showMapPins last drew; it is the very list object passed to showMapPins, not a
     * copy.
     */
    public static ArrayList<AlertItem> sources = new ArrayList<AlertItem>();
    /**
     * Markers drawn by the latest showMapPins, in drawing order; selectMarkerAlert finds an
     * alert's pin by the id stored as the fifth snippet field.
     */
    public static ArrayList<Marker> mMarkerArrayAlert = new ArrayList<Marker>();
    /**
     * Settings last read from the server in loadSettingsData, or from SettingsStore after the
     * beach screen returns; saveSettings builds its id list from it.
     */
    private SettingsData mSettingsData;
    /**
     * Request code that pairs gotoMyBeaches with the check in onActivityResult.
     */
    private static int BEACH_ACTIVITY = 777;

    /**
     * Also assigned by findViewById in onCreate, so the settings callback and onActivityResult can
     * toggle it.
     */
    @BindView(R.id.add_my_beaches_long)
    LinearLayout addMyBeachesLong;
    @BindView(R.id.addmybeaches)
    ImageView addmybeaches;

    /**
     * Switches to map mode and opens the detail panel for the pin whose stored id equals
     * alertItem's id. Both ids go through Integer.parseInt, so an id of "0042" matches a stored
     * "42". The loop visits every marker and does not stop at the first match.
     */
    public static void selectMarkerAlert(AlertItem alertItem, Context c) {
        Iterator markerIterator = mMarkerArrayAlert.iterator();

        while (markerIterator.hasNext()) {
            Marker marker = (Marker) markerIterator.next();
            // Snippet fields by index: 0 alert type title, 1 message, 2 formatted date, 3 beach
            // name, 4 id. String.split drops trailing empty fields, so index 4 exists only when
            // the snippet ends with a non-empty id.
            String contents[] = marker.getSnippet().split("=====");
            if (Integer.parseInt(alertItem.getId()) == Integer.parseInt(contents[4])) {

                // A missing coordinate arrives as the text "null" because setByBeach builds lat
                // and lon with "" + value; the toast appears only when both are "null".
                if (alertItem.getMapItem().getLat().equalsIgnoreCase("null") && alertItem.getMapItem().getLon().equalsIgnoreCase("null")) {
                    Toast.makeText(c, "Sorry, There is no latitude & longitude for this item", Toast.LENGTH_SHORT).show();
                } else {
                    // These steps repeat the map toggle's handler, so the map is visible before
                    // the camera moves.
                    mapviewindicator.setSelected(true);
                    mapviewindicator.setTextColor(Color.parseColor("#009DA3"));
                    listviewindicator.setSelected(false);
                    listviewindicator.setTextColor(Color.WHITE);
                    emptyList.setVisibility(View.GONE);
                    listview.setVisibility(View.GONE);
                    mainview.setVisibility(View.VISIBLE);
                    Log.d("TESTTT", " contents[4] : " + contents[4] + alertItem.getId());
                    // The camera goes to the item's own lat and lon at zoom 17, while showMapPins
                    // placed the pin at the nested location's coordinates, so the two points can
                    // differ.
                    LatLng latlng = new LatLng(Double.parseDouble(alertItem.getMapItem().getLat()), Double.parseDouble(alertItem.getMapItem().getLon()));
                    mapAlert.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 17));
                    detailLinear.setVisibility(View.VISIBLE);
                    detailTitleText.setText(contents[0]);
                    description.setText(Html.fromHtml(contents[1], Html.FROM_HTML_MODE_COMPACT));
                    // showMapPins writes the date as "dd/MMM/yyyy HH:mm", which splits on spaces
                    // into two tokens, so that text normally takes the else branch; the
                    // three-token branch keeps only the first two tokens.
                    if (contents[2].split(" ").length == 3) {
                        if (contents[2].equalsIgnoreCase(""))
                            detailDateText.setText("--");
                        else
                            detailDateText.setText(contents[3] + " - " + contents[2].split(" ")[0] + " " + contents[2].split(" ")[1]);
                    } else {
                        // An empty date splits into a single empty token, so the "--" placeholder
                        // is reached here, not in the branch above.
                        if (contents[2].equalsIgnoreCase(""))
                            detailDateText.setText("--");
                        else
                            detailDateText.setText(contents[3] + " - " + contents[2]);
                    }
                    // The close listener is set again on each selection; the newest one replaces
                    // the earlier one.
                    close_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailLinear.setVisibility(View.GONE);
                        }
                    });
                }


            }
        }
    }

    /**
     * Builds a dialog that can only be left through its buttons: the positive one opens the system
     * location settings, the negative one cancels. Builder and dialog are stored in the shared
     * static fields alertDialogBuilder and alert.
     */
    private void showGPSDisabledAlertToUser() {
        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("GPS is disabled in your device. Please enable it for this app.")
                .setCancelable(false)
                .setPositiveButton("Go to Settings Page To Enable GPS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alert = alertDialogBuilder.create();
        // show is wrapped because showing a dialog after the activity's window is gone throws; the
        // error is only logged.
        if (!alert.isShowing()) {
            try {
                alert.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Loads alerts for every saved beach and refreshes list and map. With saved beaches it shows
     * the loader and sends one request whose callbacks hide it later; with none it empties list
     * and map at once. The static views and adapter must already be set by onCreate.
     */
    public static void setByBeach(final Context c) {
        if (ModelManager.getInstance().getSaveBeachLocation() != null) {
            showLoader();
            // Ids are joined with a trailing comma, so beaches 12 and 40 give "12,40,". If reading
            // an id throws, the string so far is replaced by "0" and later ids are appended after
            // it.
            String beachId = "";
            List<SaveBeachLocation> saveBeach = ModelManager.getInstance().getSaveBeachLocation();
            for (SaveBeachLocation temp : saveBeach) {
                try {
                    beachId = beachId + temp.getId() + ",";
                } catch (Exception e) {
                    beachId = "0";
                }
            }

            // mApiService is shared with loadSettingsData and saveSettings; saveSettings uses it
            // without setting it, so it relies on this method or loadSettingsData having run.
            mApiService = RestAPIUtils.getService();

            Call<AlertResponse> call = mApiService.getByLocation(beachId);

            call.enqueue(new Callback<AlertResponse>() {
                @Override
                public void onResponse(Call<AlertResponse> call, Response<AlertResponse> response) {

                    // clear items first
                    if (response.isSuccessful()) {
                        // removeAll called with the list itself empties it in place, keeping the
                        // object the adapter holds.
                        alerts.removeAll(alerts);
                        alerts.addAll(response.body().data);

                        // Clearing first also empties the previous list for anything still holding
                        // that object, such as sources, before the field is pointed at the new
                        // list.
                        if (alertItemLists != null) {
                            alertItemLists.clear();
                        }

                        ArrayList<AlertItem> alertList = new ArrayList<AlertItem>();
                        for (Alert item : response.body().data) {
                            // Each alert becomes a MapItem (coordinates as text, date, department,
                            // alert type, nested location) wrapped in an AlertItem with id, title
                            // and message; showMapPins reads only these wrapped fields.
                            MapItem mapItem = new MapItem();
                            mapItem.setName(item.title);
                            // A null lat or lon becomes the text "null" here, which showMapPins
                            // and both tap handlers test for.
                            mapItem.setLat("" + item.lat);
                            mapItem.setLon("" + item.lon);
                            mapItem.setAddress("");
                            mapItem.setDepartment(item.department);
                            // Both branches store item.date as sent; showMapPins later parses it
                            // as "dd-MM-yyyy h:mm aa", and any other form throws there.
                            if (item.time == null) {
                                mapItem.setCreatedDate(item.date);
                            } else {
                                mapItem.setCreatedDate(item.date);
                            }
                            mapItem.setCreatedTime("");
                            AlertItem alertItem = new AlertItem();

                            alertItem.setId("" + item.id);
                            alertItem.setName(item.title);
                            alertItem.setMessage(item.message);
                            if (item.sharkAlertType != null)
                                Log.d("Alert_fragment", "item.getsharkAlertType() :  " + item.sharkAlertType.getTitleShark());
                            SharkAlertType sharkAlertType = new SharkAlertType();
                            // The alert type is copied only when present; otherwise the map item's
                            // type is left unset and showMapPins can fall to the default pin.
                            if (item.sharkAlertType != null) {
                                sharkAlertType.setSharkTypeId(item.sharkAlertType.getSharkTypeId());
                                sharkAlertType.setTitleShark(item.sharkAlertType.getTitleShark());
                                mapItem.setSharkAlertType(sharkAlertType);
                            }

                            AlertLocation alertLocation = new AlertLocation();
                            // The nested location is copied only when present; showMapPins draws
                            // no pin for an item whose location is missing or at zero coordinates.
                            if (item.location != null) {
                                alertLocation.setbeachName(item.location.getbeachName());
                                alertLocation.setlat(item.location.getlat());
                                alertLocation.setSharkTypeId(item.location.getSharkTypeId());
                                alertLocation.setlon(item.location.getlon());
                                alertLocation.setsuburb(item.location.getsuburb());
                                mapItem.setlocation(alertLocation);
                            }

                            alertItem.setMapItem(mapItem);

                            alertList.add(alertItem);
                        }


                        // alertItemLists keeps the response order; only alerts is sorted below.
                        alertItemLists = alertList;


                        // Both dates are parsed in the same zone, so the zone chosen does not
                        // change their relative order.
                        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy h:mm aa", Locale.getDefault());
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                        // o2 is parsed into d1 and o1 into d2, reversing the natural order: when
                        // o1 is later than o2, d1.compareTo(d2) is negative and o1 sorts first,
                        // giving newest first. A null or unparseable date makes the comparison
                        // return 0.
                        Collections.sort(alerts, new Comparator<Alert>() {
                            @Override
                            public int compare(Alert o1, Alert o2) {
                                int i = 0;
                                if (o1.date != null && o2.date != null) {
                                    try {
                                        Date d1 = sdf.parse(o2.date);
                                        Date d2 = sdf.parse(o1.date);
                                        i = d1.compareTo(d2);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                return i;
                            }
                        });

                        printList(alerts);

                        // showMapPins clears the map, draws the new pins, fits the camera and
                        // hides the loader itself; the list is refreshed after it.
                        showMapPins(c, alertList);
                        adapter.notifyDataSetChanged();
                        hideLoader();
                    } else {

                        // On an error status the loader goes first, then the error body is read as
                        // an ERROR; if reading fails, the freshly made ERROR object supplies the
                        // message instead.
                        hideLoader();

                        Gson gson = new GsonBuilder().create();
                        ERROR mError = new ERROR();
                        try {
                            mError = gson.fromJson(response.errorBody().string(), ERROR.class);
                        } catch (IOException e) {
                        }
                        alertDialogBuilder = new AlertDialog.Builder(c);
                        alertDialogBuilder.setMessage(mError.getMessage())
                                .setCancelable(false)
                                .setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            // Old alerts and pins stay on screen until the user
                                            // dismisses the dialog; then list and map are both
                                            // emptied.
                                            public void onClick(DialogInterface dialog, int id) {
                                                alerts.removeAll(alerts);
                                                adapter.notifyDataSetChanged();
                                                mapAlert.clear();
                                            }
                                        });

                        alert = alertDialogBuilder.create();
                        if (!alert.isShowing()) {
                            try {
                                alert.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<AlertResponse> call, Throwable t) {

                    // A network failure or unreadable response ends here, with the same
                    // dialog-then-clear steps as an error status but a fixed message.
                    hideLoader();

                    alertDialogBuilder = new AlertDialog.Builder(c);
                    alertDialogBuilder.setMessage("Sorry! Seems like there's some issue, please try again.")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            alerts.removeAll(alerts);
                                            adapter.notifyDataSetChanged();
                                            mapAlert.clear();
                                        }
                                    });

                    alert = alertDialogBuilder.create();
                    if (!alert.isShowing()) {
                        try {
                            alert.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // With no saved beaches, an empty list goes through showMapPins, which clears the map
            // and centres the camera on its fixed point at zoom 5.
            hideLoader();
            alerts.removeAll(alerts);
            alertItemLists = new ArrayList<AlertItem>();
            showMapPins(c, alertItemLists);
            adapter.notifyDataSetChanged();


        }
    }

    /**
     * The spin restarts only when stopped, so repeated calls do not reset the animation; the
     * overlay is shown together with the wheel.
     */
    public static void showLoader() {
        if (!progressBar_cyclic.isSpinning()) {
            progressBar_cyclic.spin();
        }
        progressBar_cyclic.setVisibility(View.VISIBLE);
        overlay.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the wheel and overlay without stopping the spin, so a later showLoader finds it
     * still spinning and skips spin.
     */
    public static void hideLoader() {
        progressBar_cyclic.setVisibility(View.GONE);
        overlay.setVisibility(View.GONE);
    }

    /**
     * Prints each alert's title and date to standard output, in the order the sort left them.
     */
    private static void printList(ArrayList<Alert> alerts) {
        for (Alert item : alerts) {

            System.out.println(item.title + "time: " + item.date);
        }
    }

    /**
     * Runs for any result from the beach screen, whatever resultCode is, and reads the chosen
     * beaches from SettingsStore rather than from the returned intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("L", "On Activity result");
        if (requestCode == BEACH_ACTIVITY) {
            mSettingsData = SettingsStore.getInstance().getData();
            // The short add button shows when at least one beach is chosen, the long one
            // otherwise.
            if (mSettingsData != null && mSettingsData.locations != null && mSettingsData.locations.size() > 0) {
                addMyBeachesLong.setVisibility(View.GONE);
                addmybeaches.setVisibility(View.VISIBLE);
            } else {
                addmybeaches.setVisibility(View.GONE);
                addMyBeachesLong.setVisibility(View.VISIBLE);
            }
            // Each chosen beach is inserted into the local store on top of what is already there;
            // saveSettings' server callback later empties the store and inserts the list again.
            if (mSettingsData != null && mSettingsData.locations != null && mSettingsData.locations.size() > 0) {
                for (BeachLocation location : mSettingsData.locations) {
                    SaveBeachLocation saveBeachLocation = new SaveBeachLocation();
                    // The id passes through its text form into a long, so any numeric id type is
                    // accepted.
                    saveBeachLocation.setId(Long.parseLong("" + location.id));
                    saveBeachLocation.setBeachName(location.beachName);
                    ModelManager.getInstance().insertSaveBeach(saveBeachLocation);
                }
            }
            // saveSettings sends the ids to the server and then reloads alerts through setByBeach.
            saveSettings();
        }
    }

    /**
     * Redraws every pin for the given items and moves the camera to fit them. The marker tap
     * listener is set anew on each call, and the list passed in becomes sources itself. mapAlert
     * must be ready; any exception, including one from a null map, goes to the outer catch.
     */
    public static void showMapPins(final Context c, ArrayList<AlertItem> alerts) {
        // createdDateFormat reads the alert date in the form the sort reads, and sdf writes it in
        // 24-hour form.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy HH:mm");
        SimpleDateFormat createdDateFormat = new SimpleDateFormat("dd-MM-yyyy h:mm aa");
        try {

            System.out.println("Total No of markers: " + alerts.size());

            // Clearing the map and mMarkerArrayAlert together keeps the marker list matching the
            // pins on screen.
            mapAlert.clear();

            sources = alerts;

            mMarkerArrayAlert.clear();

            // A pin tap fills the detail panel from the tapped marker's snippet, with the same
            // field layout selectMarkerAlert reads but a space instead of " - " between beach name
            // and date.
            mapAlert.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    detailLinear.setVisibility(View.VISIBLE);
                    final String[] contents = marker.getSnippet().split("=====");
                    detailTitleText.setText(contents[0]);
                    description.setText(Html.fromHtml(contents[1], Html.FROM_HTML_MODE_COMPACT));
                    if (contents[2].split(" ").length == 3) {
                        if (contents[2].equalsIgnoreCase(""))
                            detailDateText.setText("--");
                        else
                            detailDateText.setText(contents[3] + " " + contents[2].split(" ")[0] + " " + contents[2].split(" ")[1]);
                    } else {
                        if (contents[2].equalsIgnoreCase(""))
                            detailDateText.setText("--");
                        else
                            detailDateText.setText(contents[3] + " " + contents[2]);
                    }
                    close_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailLinear.setVisibility(View.GONE);
                        }
                    });
                    // Returning true consumes the tap, so the map does not run its default of
                    // centring on the pin and opening an info window.
                    return true;
                }
            });

            // One pass per item; a pin is added only inside one of the branches below, so
            // mMarkerArrayAlert can end with fewer entries than sources.
            for (int i = 0; i < sources.size(); i++) {

                AlertItem item = sources.get(i);

                MapItem m = item.getMapItem();

                System.out.println("Map item pos: " + i + " lat: " + m.getLat() + " long: " + m.getLon());

                // A marker is added only when the item's lat and lon are present and the nested
                // location has non-zero coordinates. The pin is placed at the nested location, not
                // at the item's own lat/lon. Items that fail this check, or have no location, are
                // skipped with no marker.
                if (m.getLat() != null && m.getLon() != null && !m.getLat().equalsIgnoreCase("null") && !m.getLon().equalsIgnoreCase("null") && m.getlocation() != null && m.getlocation().getlat() != 0 && m.getlocation().getlon() != 0) {


                    // A type title that is null, empty or the text "null" takes the default pin
                    // below; any other title is matched case-insensitively against seven known
                    // titles, and a title matching none of them adds no pin.
                    if (m.getsharkAlertType() != null && m.getsharkAlertType().getTitleShark() != null && !(m.getsharkAlertType().getTitleShark().equalsIgnoreCase("null")) && !(m.getsharkAlertType().getTitleShark().equalsIgnoreCase(""))) {


                        if (sources.get(i).getMapItem().getsharkAlertType().getTitleShark().equalsIgnoreCase("Tagged Shark detection")) {

                            // The drawable is painted onto an ARGB_8888 bitmap of its intrinsic
                            // size so that drawables other than plain bitmap files can become a
                            // marker icon; two titles below use fromResource on the resource
                            // directly instead.
                            Drawable mDrawable = c.getResources().getDrawable(R.drawable.vr_pin);
                            Canvas canvas = new Canvas();
                            Bitmap mutableBitmap = Bitmap.createBitmap(mDrawable.getIntrinsicWidth(), mDrawable
                                    .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                            canvas.setBitmap(mutableBitmap);
                            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable
                                    .getIntrinsicHeight());
                            mDrawable.draw(canvas);

                            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(mutableBitmap);
                            // Snippet layout: type title, message, date reformatted from
                            // "dd-MM-yyyy h:mm aa" to "dd/MMM/yyyy HH:mm", beach name and id,
                            // joined by "=====", with null fields written as empty. Text that
                            // contains the separator shifts the fields read back. A date that
                            // fails to parse throws ParseException, which ends the whole loop in
                            // the outer catch.
                            MarkerOptions options = new MarkerOptions()
                                    .position(new LatLng(m.getlocation().getlat(), m.getlocation().getlon()))
                                    .snippet(
                                            (sources.get(i).getMapItem().getsharkAlertType().getTitleShark() == null ? "" : sources.get(i).getMapItem().getsharkAlertType().getTitleShark()) + "=====" +
                                                    (item.getMessage() == null ? "" : item.getMessage()) + "=====" +
                                                    (m.getCreatedDate() == null ? "" : sdf.format(createdDateFormat.parse(m.getCreatedDate())) + "") + "=====" + (m.getlocation().getbeachName() == null ? "" : m.getlocation().getbeachName() + "") + "=====" +
                                                    (item.getId() == null ? "" : item.getId() + ""))
                                    .icon(markerIcon);
                            Marker marker = mapAlert.addMarker(options);
                            mMarkerArrayAlert.add(marker);

                        } else if (sources.get(i).getMapItem().getsharkAlertType().getTitleShark().equalsIgnoreCase("SMART drumline")) {


                            // Same bitmap painting and snippet layout as the tagged branch above;
                            // only the drawable differs.
                            Drawable mDrawable = c.getResources().getDrawable(R.drawable.sspro_drum_pin);
                            Canvas canvas = new Canvas();
                            Bitmap mutableBitmap = Bitmap.createBitmap(mDrawable.getIntrinsicWidth(), mDrawable
                                    .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                            canvas.setBitmap(mutableBitmap);
                            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable
                                    .getIntrinsicHeight());
                            mDrawable.draw(canvas);

                            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(mutableBitmap);

                            MarkerOptions options = new MarkerOptions()
                                    .position(new LatLng(m.getlocation().getlat(), m.getlocation().getlon()))
                                    .snippet(
                                            (sources.get(i).getMapItem().getsharkAlertType().getTitleShark() == null ? "" : sources.get(i).getMapItem().getsharkAlertType().getTitleShark()) + "=====" +
                                                    (item.getMessage() == null ? "" : item.getMessage()) + "=====" +
                                                    (m.getCreatedDate() == null ? "" : sdf.format(createdDateFormat.parse(m.getCreatedDate())) + "") + "=====" + (m.getlocation().getbeachName() == null ? "" : m.getlocation().getbeachName() + "") + "=====" +
                                                    (item.getId() == null ? "" : item.getId() + ""))
                                    .icon(markerIcon);
                            Marker marker = mapAlert.addMarker(options);
                            mMarkerArrayAlert.add(marker);

                        } else if (sources.get(i).getMapItem().getsharkAlertType().getTitleShark().equalsIgnoreCase("Surfing NSW")) {


                            // Same painting and snippet layout as the branches above, with its own
                            // drawable.
                            Drawable mDrawable = c.getResources().getDrawable(R.drawable.icon_surfing_nsw_pin);
                            Canvas canvas = new Canvas();
                            Bitmap mutableBitmap = Bitmap.createBitmap(mDrawable.getIntrinsicWidth(), mDrawable
                                    .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                            canvas.setBitmap(mutableBitmap);
                            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable
                                    .getIntrinsicHeight());
                            mDrawable.draw(canvas);

                            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(mutableBitmap);

                            MarkerOptions options = new MarkerOptions()
                                    .position(new LatLng(m.getlocation().getlat(), m.getlocation().getlon()))
                                    .snippet(
                                            (sources.get(i).getMapItem().getsharkAlertType().getTitleShark() == null ? "" : sources.get(i).getMapItem().getsharkAlertType().getTitleShark()) + "=====" +
                                                    (item.getMessage() == null ? "" : item.getMessage()) + "=====" +
                                                    (m.getCreatedDate() == null ? "" : sdf.format(createdDateFormat.parse(m.getCreatedDate())) + "") + "=====" + (m.getlocation().getbeachName() == null ? "" : m.getlocation().getbeachName() + "") + "=====" +
                                                    (item.getId() == null ? "" : item.getId() + ""))
                                    .icon(markerIcon);
                            Marker marker = mapAlert.addMarker(options);
                            mMarkerArrayAlert.add(marker);
                        } else if (sources.get(i).getMapItem().getsharkAlertType().getTitleShark().equalsIgnoreCase("DPIRD Fisheries")) {


                            // This title uses the image resource as the icon directly, with no
                            // bitmap painting.
                            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.dpi_fish);
                            MarkerOptions options = new MarkerOptions()
                                    .position(new LatLng(m.getlocation().getlat(), m.getlocation().getlon()))
                                    .snippet(
                                            (sources.get(i).getMapItem().getsharkAlertType().getTitleShark() == null ? "" : sources.get(i).getMapItem().getsharkAlertType().getTitleShark()) + "=====" +
                                                    (item.getMessage() == null ? "" : item.getMessage()) + "=====" +
                                                    (m.getCreatedDate() == null ? "" : sdf.format(createdDateFormat.parse(m.getCreatedDate())) + "") + "=====" + (m.getlocation().getbeachName() == null ? "" : m.getlocation().getbeachName() + "") + "=====" +
                                                    (item.getId() == null ? "" : item.getId() + ""))
                                    .icon(markerIcon);
                            Marker marker = mapAlert.addMarker(options);
                            mMarkerArrayAlert.add(marker);

                        } else if (sources.get(i).getMapItem().getsharkAlertType().getTitleShark().equalsIgnoreCase("Aerial Detection")) {

                            // Same painting and snippet layout as above, with the aerial drawable.
                            Drawable mDrawable = c.getResources().getDrawable(R.drawable.aerial_pin);
                            Canvas canvas = new Canvas();
                            Bitmap mutableBitmap = Bitmap.createBitmap(mDrawable.getIntrinsicWidth(), mDrawable
                                    .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                            canvas.setBitmap(mutableBitmap);
                            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable
                                    .getIntrinsicHeight());
                            mDrawable.draw(canvas);

                            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(mutableBitmap);

                            MarkerOptions options = new MarkerOptions()
                                    .position(new LatLng(m.getlocation().getlat(), m.getlocation().getlon()))
                                    .snippet(
                                            (sources.get(i).getMapItem().getsharkAlertType().getTitleShark() == null ? "" : sources.get(i).getMapItem().getsharkAlertType().getTitleShark()) + "=====" +
                                                    (item.getMessage() == null ? "" : item.getMessage()) + "=====" +
                                                    (m.getCreatedDate() == null ? "" : sdf.format(createdDateFormat.parse(m.getCreatedDate())) + "") + "=====" + (m.getlocation().getbeachName() == null ? "" : m.getlocation().getbeachName() + "") + "=====" +
                                                    (item.getId() == null ? "" : item.getId() + "")).icon(markerIcon);
                            Marker marker = mapAlert.addMarker(options);
                            mMarkerArrayAlert.add(marker);

                        } else if (sources.get(i).getMapItem().getsharkAlertType().getTitleShark().equalsIgnoreCase("Shark incidents")) {


                            // Like the branch above, this title uses the image resource directly
                            // as the icon.
                            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.shark_inci);
                            MarkerOptions options = new MarkerOptions()
                                    .position(new LatLng(m.getlocation().getlat(), m.getlocation().getlon()))
                                    .snippet(
                                            (sources.get(i).getMapItem().getsharkAlertType().getTitleShark() == null ? "" : sources.get(i).getMapItem().getsharkAlertType().getTitleShark()) + "=====" +
                                                    (item.getMessage() == null ? "" : item.getMessage()) + "=====" +
                                                    (m.getCreatedDate() == null ? "" : sdf.format(createdDateFormat.parse(m.getCreatedDate())) + "") + "=====" + (m.getlocation().getbeachName() == null ? "" : m.getlocation().getbeachName() + "") + "=====" +
                                                    (item.getId() == null ? "" : item.getId() + ""))
                                    .icon(markerIcon);
                            Marker marker = mapAlert.addMarker(options);
                            mMarkerArrayAlert.add(marker);
                        } else if (sources.get(i).getMapItem().getsharkAlertType().getTitleShark().equalsIgnoreCase("SLS NSW")) {

                            // Last known title; a title that reaches past this branch adds no pin.
                            Drawable mDrawable = c.getResources().getDrawable(R.drawable.sls_marker);
                            Canvas canvas = new Canvas();
                            Bitmap mutableBitmap = Bitmap.createBitmap(mDrawable.getIntrinsicWidth(), mDrawable
                                    .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                            canvas.setBitmap(mutableBitmap);
                            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable
                                    .getIntrinsicHeight());
                            mDrawable.draw(canvas);

                            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(mutableBitmap);

                            MarkerOptions options = new MarkerOptions()
                                    .position(new LatLng(m.getlocation().getlat(), m.getlocation().getlon()))
                                    .snippet(
                                            (sources.get(i).getMapItem().getsharkAlertType().getTitleShark() == null ? "" : sources.get(i).getMapItem().getsharkAlertType().getTitleShark()) + "=====" +
                                                    (item.getMessage() == null ? "" : item.getMessage()) + "=====" +
                                                    (m.getCreatedDate() == null ? "" : sdf.format(createdDateFormat.parse(m.getCreatedDate())) + "") + "=====" + (m.getlocation().getbeachName() == null ? "" : m.getlocation().getbeachName() + "") + "=====" +
                                                    (item.getId() == null ? "" : item.getId() + ""))
                                    .icon(markerIcon);
                            Marker marker = mapAlert.addMarker(options);
                            mMarkerArrayAlert.add(marker);
                        }

                    } else {


                        // Default pin for an item without a usable alert type; its snippet tests
                        // the type again so the title field comes out empty.
                        Drawable mDrawable = c.getResources().getDrawable(R.drawable.alerts_pin);
                        Canvas canvas = new Canvas();
                        Bitmap mutableBitmap = Bitmap.createBitmap(mDrawable.getIntrinsicWidth(), mDrawable
                                .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        canvas.setBitmap(mutableBitmap);
                        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable
                                .getIntrinsicHeight());
                        mDrawable.draw(canvas);

                        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(mutableBitmap);

                        MarkerOptions options = new MarkerOptions()
                                .position(new LatLng(m.getlocation().getlat(), m.getlocation().getlon()))
                                .snippet(
                                        (m.getsharkAlertType() == null || m.getsharkAlertType().getTitleShark() == null ? "" : m.getsharkAlertType().getTitleShark()) + "=====" +
                                                (item.getMessage() == null ? "" : item.getMessage()) + "=====" +
                                                (m.getCreatedDate() == null ? "" : sdf.format(createdDateFormat.parse(m.getCreatedDate())) + "") + "=====" + (m.getlocation().getbeachName() == null ? "" : m.getlocation().getbeachName() + "") + "=====" +
                                                (item.getId() == null ? "" : item.getId() + ""))
                                .icon(markerIcon);
                        Marker marker = mapAlert.addMarker(options);
                        mMarkerArrayAlert.add(marker);


                    }
                } else {
                    System.out.println("Lat long seems null");
                }
            }

            System.out.println("No of markers added: " + mMarkerArrayAlert.size());

            // One pin gets a zoom 5 view centred on it; two or more are fitted inside bounds with
            // 100 pixels of padding; none centres the fixed point at zoom 5.
            if (mMarkerArrayAlert != null && mMarkerArrayAlert.size() != 0) {
                if (mMarkerArrayAlert.size() == 1) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mMarkerArrayAlert.get(0).getPosition(), 5);
                    mapAlert.animateCamera(cameraUpdate);
                } else {
                    // newLatLngBounds without a view size throws when the map has not been laid
                    // out yet; the catch then uses the fixed point at zoom 5.
                    try {
                        System.out.println("*****************zooming camera to level covering the markers!***************************");
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (Marker m : mMarkerArrayAlert) {
                            System.out.println("Marker pos: " + m.getPosition());
                            builder.include(m.getPosition());
                        }
                        final LatLngBounds bounds = builder.build();
                        int padding = 100; // offset from edges of the map in pixels
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                        mapAlert.animateCamera(cu);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LatLng latlng = new LatLng(Double.parseDouble("-33.8688"), Double
                                .parseDouble("151.2093"));
                        CameraUpdate cameraUpdate = CameraUpdateFactory
                                .newLatLngZoom(latlng, 5);
                        mapAlert.animateCamera(cameraUpdate);
                    }
                }
            } else {

                LatLng latlng = new LatLng(Double.parseDouble("-33.8688"), Double
                        .parseDouble("151.2093"));
                CameraUpdate cameraUpdate = CameraUpdateFactory
                        .newLatLngZoom(latlng, 5);
                mapAlert.animateCamera(cameraUpdate);
            }


            // The panel may still show an alert from the previous pins, so it is closed after
            // every redraw.
            if (detailLinear.getVisibility() == View.VISIBLE)
                detailLinear.setVisibility(View.GONE);

            hideLoader();
        } catch (Exception ex) {
            // Any exception while building markers ends up here, such as a bad date. Markers
            // already added stay on the map, and the camera moves to the last known device
            // location, or to the fixed point if that fails.
            ex.printStackTrace();
            try {
                // getBestProvider with false may name a disabled provider, and
                // getLastKnownLocation can return null; that null throws on getLatitude and lands
                // in the inner catch, which uses the fixed point.
                LocationManager mLocationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();

                // Without either location permission, this hides the loader and returns before the
                // detail panel is hidden.
                if (ActivityCompat.checkSelfPermission(c, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(c, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    hideLoader();
                    return;
                }
                Location location = mLocationManager.getLastKnownLocation(mLocationManager.getBestProvider(criteria, false));
                LatLng latlng1 = new LatLng(location.getLatitude(), location
                        .getLongitude());
                CameraUpdate cameraUpdate = CameraUpdateFactory
                        .newLatLngZoom(latlng1, 5);
                if (mapAlert != null)
                    mapAlert.animateCamera(cameraUpdate);
            } catch (Exception ex1) {
                LatLng latlng1 = new LatLng(Double.parseDouble("-33.8688"), Double
                        .parseDouble("151.2093"));
                CameraUpdate cameraUpdate = CameraUpdateFactory
                        .newLatLngZoom(latlng1, 5);
                if (mapAlert != null)
                    mapAlert.animateCamera(cameraUpdate);
            }

            if (detailLinear.getVisibility() == View.VISIBLE)
                detailLinear.setVisibility(View.GONE);

            hideLoader();
        }
    }

    /**
     * The map goes with the screen, so a screen made later, as after a rotation, gets its own.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapAlert = null;
    }

    /**
     * Called for each view the inflater creates through the activity; view is overwritten every
     * time with whatever the superclass returns.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        view = super.onCreateView(name, context, attrs);
        return view;
    }

    /**
     * Binds every view into the static fields before anything reads them, builds the list adapter,
     * starts the settings request, sets up the map and finally requests alerts. The settings and
     * alert requests run at the same time, and either may finish first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_beaches);
        detailLinear = findViewById(R.id.detail);
        detailTitleText = findViewById(R.id.detail_title);
        detailDateText = findViewById(R.id.detail_time);
        close_detail = findViewById(R.id.close_detail);
        toggle = findViewById(R.id.toggle);
        listviewindicator = findViewById(R.id.listviewindicator);
        mapviewindicator = findViewById(R.id.mapviewindicator);
        emptyList = findViewById(R.id.emptyList);
        listview = findViewById(R.id.listview);
        mainview = findViewById(R.id.mainview);
        description = findViewById(R.id.description);
        progressBar_cyclic = findViewById(R.id.progressBar_cyclic);
        overlay = findViewById(R.id.overlay);
        // A new alerts list is made on each create and handed to the adapter; setByBeach later
        // fills this same object.
        alerts = new ArrayList<Alert>();
        // alertItemLists may still be null here, or hold the list left by an earlier screen, since
        // it is static.
        adapter = new AlertAdapter(this, alerts, alertItemLists);
        listview.setAdapter(adapter);
        addmybeaches = findViewById(R.id.addmybeaches);
        addMyBeachesLong = findViewById(R.id.add_my_beaches_long);
        MainFrameActivity.hideFilter();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Alert_fragment.itemAt picks the AlertItem for the tapped row from alerts and
                // alertItemLists as they stand at tap time.
                AlertItem tapped = Alert_fragment.itemAt(alerts, alertItemLists, position);
                // The same both-"null" check is repeated inside selectMarkerAlert.
                if (tapped.getMapItem().getLat().equalsIgnoreCase("null") && tapped.getMapItem().getLon().equalsIgnoreCase("null")) {
                    Toast.makeText(MyBeachesActivity.this, "Sorry, There is no latitude & longitude for this item", Toast.LENGTH_SHORT).show();
                } else
                    MyBeachesActivity.selectMarkerAlert(tapped, MyBeachesActivity.this);
            }
        });
        loadSettingsData();
        fm = getSupportFragmentManager();
        try {
            fragment = ((SupportMapFragment) fm.findFragmentById(R.id.map0));
            mapviewindicator.setSelected(true);
            mapviewindicator.setTextColor(Color.parseColor("#009DA3"));
            // List mode closes the detail panel, hides the map, shows the list and picks the empty
            // message by whether any beaches are saved.
            listviewindicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (detailLinear.getVisibility() == View.VISIBLE) {
                        detailLinear.setVisibility(View.GONE);
                    }
                    listviewindicator.setSelected(true);
                    listviewindicator.setTextColor(Color.parseColor("#009DA3"));
                    mapviewindicator.setSelected(false);
                    mapviewindicator.setTextColor(Color.WHITE);
                    listview.setVisibility(View.VISIBLE);
                    mainview.setVisibility(View.GONE);
                    if (ModelManager.getInstance().getSaveBeachLocation() != null) {
                        emptyList.setText("Currently there are no alerts available for your\nfavourite beaches.");
                    } else {
                        emptyList.setText("Looks like you haven’t saved your favourite beaches yet. To receive alerts for your favourite beaches, start adding them using the search bar above.");
                    }
                    // The empty message's visibility is set only when MapsActivity reports tab 2
                    // or 0; with any other tab it keeps its last state.
                    if (MapsActivity.getTabId() == 2) {
                        if (adapter.getCount() == 0)
                            emptyList.setVisibility(View.VISIBLE);
                        else
                            emptyList.setVisibility(View.GONE);
                    } else if (MapsActivity.getTabId() == 0) {
                        if (adapter.getCount() == 0)
                            emptyList.setVisibility(View.VISIBLE);
                        else
                            emptyList.setVisibility(View.GONE);
                    }
                }
            });
            mapviewindicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listviewindicator.setSelected(false);
                    mapviewindicator.setTextColor(Color.parseColor("#009DA3"));
                    mapviewindicator.setSelected(true);
                    listviewindicator.setTextColor(Color.WHITE);
                    emptyList.setVisibility(View.GONE);
                    listview.setVisibility(View.GONE);
                    mainview.setVisibility(View.VISIBLE);
                }
            });
            // Running the map handler once makes the screen start in map mode.
            mapviewindicator.performClick();
            Log.d("called", "Alert_fragment");
            // If the layout holds no map fragment at R.id.map0, a new one is created and put
            // there.
            if (fragment == null) {

                fragment = SupportMapFragment.newInstance();
                fm.beginTransaction().replace(R.id.map0, fragment).commit();

            }
            // mapAlert is static and let go in onDestroy, so each screen asks its own map fragment
            // for its map once.
            if (mapAlert == null) {
                System.out.println("Calling fragment.getMapAsync");
                fragment.getMapAsync(new OnMapReadyCallback() {


                    @Override
                    public void onMapReady(GoogleMap googleMap) {

                        mapAlert = googleMap;
                        System.out.println("Received onMapReady!!");
                        if (mapAlert != null) {

                            mapAlert.getUiSettings().setZoomControlsEnabled(false);
                            mapAlert.getUiSettings().setMapToolbarEnabled(false);
                            // Without fine location permission it asks for it with request code 0
                            // and leaves the my-location layer off; with it, the layer and its
                            // button are turned on.
                            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission
                                    .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(MyBeachesActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                            } else {
                                mapAlert.setMyLocationEnabled(true);
                            }
                            // The first view is a fixed point at zoom 5 until showMapPins moves
                            // the camera.
                            LatLng latlng = new LatLng(-33.866906, 151.208896);
                            CameraUpdate cameraUpdate = CameraUpdateFactory
                                    .newLatLngZoom(latlng, 5);
                            mapAlert.animateCamera(cameraUpdate);
                        }

                        // Tapping empty map closes the detail panel.
                        mapAlert.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                            @Override
                            public void onMapClick(LatLng latLng) {
                                detailLinear.setVisibility(View.GONE);
                            }
                        });

                        mapAlert
                                .setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                                    @Override
                                    public boolean onMyLocationButtonClick() {


                                        // Without either location permission it returns false,
                                        // letting the map run its default button behaviour;
                                        // otherwise it returns true and moves the camera itself.
                                        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                        Criteria criteria = new Criteria();

                                        if (ActivityCompat.checkSelfPermission(MyBeachesActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MyBeachesActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                                            return false;
                                        }
                                        Location location = mLocationManager.getLastKnownLocation(mLocationManager.getBestProvider(criteria, false));


                                        // With GPS off, the settings dialog is shown and the
                                        // camera stays put, even if a last known location was
                                        // found.
                                        if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                            showGPSDisabledAlertToUser();
                                        } else {
                                            if (location != null) {


                                                LatLng latlng = new LatLng(location.getLatitude(), location
                                                        .getLongitude());
                                                CameraUpdate cameraUpdate = CameraUpdateFactory
                                                        .newLatLngZoom(latlng, 5);
                                                mapAlert.animateCamera(cameraUpdate);
                                            }
                                        }
                                        return true;
                                    }
                                });

                    }
                });
            }

        } catch (Exception e) {
            // Any exception while setting up the map lands here; the camera moves only if a map
            // was already there.
            LatLng latlng = new LatLng(-33.866906, 151.208896);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latlng, 5);
            if (mapAlert != null)
                mapAlert.animateCamera(cameraUpdate);
        }
        // Alerts are requested even if the map is not ready yet; showMapPins needs mapAlert once
        // the response arrives.
        setByBeach(this);
    }

    /**
     * Opens the beach picker; its result returns to onActivityResult under BEACH_ACTIVITY.
     */
    public void gotoMyBeaches(View v) {
        Intent i = new Intent(MyBeachesActivity.this, SettingsBeachActivity.class);
        startActivityForResult(i, BEACH_ACTIVITY);

    }

    /**
     * Fetches this device's settings by the udid and device token from AppState. A usable response
     * sets mSettingsData, picks which add button shows and stores the data in SettingsStore for
     * onActivityResult; any exception is dropped silently, and a network failure does nothing.
     */
    private void loadSettingsData() {
        String udid = AppState.getInstance(getApplicationContext()).getUdid();
        String deviceToken = AppState.getInstance(getApplicationContext()).getDeviceToken();


        mApiService = RestAPIUtils.getService();

        Call<SettingsResponse> call = mApiService.getSettings(udid, deviceToken);
        call.enqueue(new Callback<SettingsResponse>() {
            @Override
            public void onResponse(Call<SettingsResponse> call, Response<SettingsResponse> response) {
                try {
                    // Retrofit's body() is null for an error status, so this line throws and the
                    // empty catch leaves mSettingsData and the buttons as they were.
                    mSettingsData = response.body().data;
                    if (mSettingsData != null && mSettingsData.locations != null && mSettingsData.locations.size() > 0) {
                        addMyBeachesLong.setVisibility(View.GONE);
                        addmybeaches.setVisibility(View.VISIBLE);
                    } else {
                        addmybeaches.setVisibility(View.GONE);
                        addMyBeachesLong.setVisibility(View.VISIBLE);
                    }
                    SettingsStore.getInstance().setData(mSettingsData);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<SettingsResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the chosen beach ids to the server when the device is registered, then rebuilds the
     * local saved-beach store and reloads alerts; an unregistered device gets a toast, and nothing
     * is sent or reloaded.
     */
    private void saveSettings() {
        // Mode 0 is MODE_PRIVATE; is_registered reads as false when it was never written.
        SharedPreferences pref = getSharedPreferences("REGISTRATION", 0); // 0 - for private mode
        boolean registered = pref.getBoolean("is_registered", false);

        String udid = AppState.getInstance(getApplicationContext()).getUdid();
        String deviceToken = AppState.getInstance(getApplicationContext()).getDeviceToken();

        if (registered) {

            // Ids are joined without a trailing comma, unlike setByBeach: ids 12 and 40 give
            // "12,40", and no locations give an empty string.
            String locations = "";
            if (mSettingsData != null && mSettingsData.locations != null) {
                for (int i = 0; i < mSettingsData.locations.size(); i++) {
                    locations += Integer.toString(mSettingsData.locations.get(i).id.intValue());

                    if (i != mSettingsData.locations.size() - 1)
                        locations += ",";
                }
            }
            locations = locations.trim();
            Call<SettingsResponse> call = mApiService.saveSettings(udid, deviceToken, locations);
            call.enqueue(new Callback<SettingsResponse>() {
                @Override
                public void onResponse(Call<SettingsResponse> call, Response<SettingsResponse> response) {


                    // This runs for any server answer, error status included: the local store is
                    // emptied and refilled from mSettingsData so it matches the ids just sent.
                    ModelManager.getInstance().removeSaveBeachLocation();

                    if (mSettingsData != null && mSettingsData.locations != null && mSettingsData.locations.size() > 0) {
                        for (BeachLocation location : mSettingsData.locations) {
                            SaveBeachLocation saveBeachLocation = new SaveBeachLocation();
                            saveBeachLocation.setId(Long.parseLong("" + location.id));
                            saveBeachLocation.setBeachName(location.beachName);
                            ModelManager.getInstance().insertSaveBeach(saveBeachLocation);
                        }
                    }
                    setByBeach(MyBeachesActivity.this);

                }

                @Override
                public void onFailure(Call<SettingsResponse> call, Throwable t) {
                    // On network failure the store is left as onActivityResult filled it, and
                    // alerts are still reloaded.
                    setByBeach(MyBeachesActivity.this);
                }
            });
        } else {
            Toast.makeText(MyBeachesActivity.this, "Please register your device before save this by enabling your GPS", Toast.LENGTH_SHORT).show();
        }
    }
}
