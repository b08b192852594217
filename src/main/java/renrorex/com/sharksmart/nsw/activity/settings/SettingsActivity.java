/*
 * Runs the notification settings screen. onCreate binds the views and builds a custom action bar
 * with a Close/Save button. It then sends a screen-view hit, fetches this device's saved favourite
 * beaches from the REST service, and syncs the push switch with the system notification
 * permission. Beaches are picked in SettingsBeachActivity, with the list handed over and back
 * through the SettingsStore singleton; on return hasEdited flips the button to Save. Saving posts
 * the favourite IDs as a comma-joined string and leaves the screen on success. The static
 * closeButton and hasEdited are reachable without an instance, but relabeling needs setUpActionBar
 * to have run first.
 */
package renrorex.com.sharksmart.nsw.activity.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.AnalyticsApplication;
import renrorex.com.sharksmart.nsw.activity.AppState;
import renrorex.com.sharksmart.nsw.activity.HTTP.RestAPIUtils;
import renrorex.com.sharksmart.nsw.activity.HTTP.RestService;
import renrorex.com.sharksmart.nsw.activity.HTTP.SettingsData;
import renrorex.com.sharksmart.nsw.activity.HTTP.SettingsResponse;
import renrorex.com.sharksmart.nsw.activity.IntroActivitySetting;
import renrorex.com.sharksmart.nsw.activity.MyRiskActivity;
import renrorex.com.sharksmart.nsw.activity.WebviewActivity;
import renrorex.com.sharksmart.nsw.activity.utils.NotificationCheck;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsActivity extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Whether the favourites changed since the screen opened (or through change()); true turns the
     * close button into "Save" and makes its click save instead of going back.
     */
    public static boolean hasEdited = false;
    /**
     * Built only in loadBeaches, for an unregistered device with GPS on; null until then.
     */
    GoogleApiClient mGoogleApiClient;
    String regId;
    /**
     * Latest alert from showAlert; onResume dismisses it after the user comes back from phone
     * Settings.
     */
    AlertDialog dialog;
    @BindView(R.id.numberOfSelectedBeaches)
    TextView numberOfSelectedBeaches;
    @BindView(R.id.fromScheduledTime)
    TextView fromScheduledTime;
    @BindView(R.id.scheduledToTime)
    TextView scheduledToTime;
    @BindView(R.id.scheduledOptionIV)
    ImageView scheduledOptionIV;
    @BindView(R.id.pushnotificationSwitch)
    Switch pushnotificationSwitch;
    @BindView(R.id.beaches_option)
    RelativeLayout beaches_option;
    @BindView(R.id.appVersion)
    TextView appVersion;
    @BindView(R.id.favouriteCard)
    CardView favouriteCard;
    private RestService mApiService;
    /**
     * Server copy of this device's settings; null until getSettings answers, and replaced by
     * SettingsStore's data when the beach picker returns. Its locations list is what saveSettings
     * sends.
     */
    private SettingsData mSettingsData;
    /**
     * When true, saveSettings sends an empty ID string and loadBeaches opens no picker.
     */
    private boolean isAllLocationsSelected;
    private boolean isScheduled;
    private boolean hasEnabledFavouriteLocations;
    /**
     * Request code for the beach picker; onActivityResult matches it with the literal 777, so both
     * must change together.
     */
    private static int BEACH_ACTIVITY = 777;

    /**
     * Static so the static updateCloseEditButton can relabel it; it holds the button from the most
     * recent setUpActionBar, and relabeling before that throws NullPointerException.
     */
    public static Button closeButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static flag outlives any one screen, so it is reset to show Close on open.
        hasEdited = false;
        setContentView(R.layout.new_notification_activity);
        // Must run before any @BindView field below is touched.
        ButterKnife.bind(this);
        setUpActionBar();
        // The service must exist before loadSettingsData enqueues its call.
        mApiService = RestAPIUtils.getService();

        sendAnalytics();
        // The listener is attached before checkToggle, which detaches it around its own setChecked
        // so the first sync shows no alert.
        setCheckedListener();
        loadSettingsData();
        checkToggle();
        setappVersion();


    }

    /**
     * Shows the installed versionName; if the package lookup fails the label keeps its layout
     * text.
     */
    public void setappVersion() {
        String versionName = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            appVersion.setText("App Version : " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The switch cannot change the permission itself. Whatever the user toggles, the listener
     * forces it back to the system's real state, shows or hides the favourites card to match, and
     * opens showAlert pointing at phone Settings.
     */
    private void setCheckedListener() {
        pushnotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (NotificationCheck.isNotificationEnabled(getApplicationContext())) {
                    pushnotificationSwitch.setChecked(true);
                    favouriteCard.setVisibility(View.VISIBLE);
                    showAlert(true);
                } else {
                    pushnotificationSwitch.setChecked(false);
                    favouriteCard.setVisibility(View.GONE);
                    showAlert(false);
                }
            }
        });
    }


    /**
     * Syncs the switch silently by removing the listener around setChecked, so it opens no alert.
     * Runs from onCreate and onResume to pick up permission changes made in phone Settings.
     */
    private void checkToggle() {
        if (NotificationCheck.isNotificationEnabled(this)) {
            pushnotificationSwitch.setOnCheckedChangeListener(null);
            pushnotificationSwitch.setChecked(true);
            setCheckedListener();
            favouriteCard.setVisibility(View.VISIBLE);
        } else {
            pushnotificationSwitch.setOnCheckedChangeListener(null);
            pushnotificationSwitch.setChecked(false);
            setCheckedListener();
            favouriteCard.setVisibility(View.GONE);
        }

    }

    /**
     * Reports the current state and the opposite action, e.g. allow=true gives "turned on" and "To
     * turn off"; both branches overwrite the starting values.
     */
    public void showAlert(boolean allow) {
        String allow_str = "on";
        String allow_goto = "off";
        if (allow) {
            allow_str = "on";
            allow_goto = "off";
        } else {
            allow_str = "off";
            allow_goto = "on";
        }

        dialog = new AlertDialog.Builder(this)
                .setTitle("Push Notifications are turned " + allow_str + " for sharksmart")
                .setMessage("To turn " + allow_goto + " push notifications go to phone Settings.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings, where its
                        // notifications are switched.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        dialog.dismiss();

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Replaces the action bar content with the simple_navbar layout. The close button saves when
     * hasEdited is true and otherwise goes back.
     */
    private void setUpActionBar() {
        final ActionBar actionBar = getSupportActionBar();

        // Disable the default and enable the custom
        actionBar.setDisplayShowHomeEnabled(false);

        // Inflate your custom layout
        final View customNavView = getLayoutInflater().inflate(R.layout.simple_navbar, null);
        closeButton = (Button) customNavView.findViewById(R.id.closeButton);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasEdited) {
                    saveSettings();
                } else {
                    onBackPressed();
                    // close page
                }
            }
        });

        ImageButton settings_btn = (ImageButton) customNavView.findViewById(R.id.settings_btn);
        // The settings shortcut in the shared navbar layout is hidden on this screen.
        settings_btn.setVisibility(View.GONE);

        // Attach the custom view to the action bar
        actionBar.setCustomView(customNavView);
        // Passing only DISPLAY_SHOW_CUSTOM clears the other display flags, so only the custom view
        // is shown.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        final Toolbar parent = (Toolbar) customNavView.getParent();
        getSupportActionBar().setHomeButtonEnabled(false);

    }


    /**
     * Sends a screen view named "Notification" through the application's tracker; the cast throws
     * unless the application class is AnalyticsApplication.
     */
    private void sendAnalytics() {
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Notification");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    /**
     * Custom dialog from dialog_layout with a bold title; the transparent window background lets
     * the layout's own background show.
     */
    private void showAlertWithMessage(String title, String description) {
        View view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title_tv = (TextView) view.findViewById(R.id.title);
        title_tv.setTypeface(title_tv.getTypeface(), Typeface.BOLD);
        TextView description_tv = (TextView) view.findViewById(R.id.description);
        final Button ok_btn = (Button) view.findViewById(R.id.ok_btn);
        ok_btn.setText("OK");
        title_tv.setText(title);
        description_tv.setText(description);
        dialog.setContentView(view);
        dialog.show();
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Fetches this device's settings, keyed by udid and device token. On success loadUI fills the
     * beach row, and any exception there, such as a null body on an error status, is caught and
     * ignored. On transport failure setUpBeaches still runs and shows "None selected", since no
     * favourites are known.
     */
    private void loadSettingsData() {

        // Retrieve the saved notification settings for this device
        String udid = AppState.getInstance(getApplicationContext()).getUdid();
        String token = AppState.getInstance(getApplicationContext()).getDeviceToken();

        mApiService.getSettings(udid, token).enqueue(new Callback<SettingsResponse>() {
            @Override
            public void onResponse(Call<SettingsResponse> call, Response<SettingsResponse> response) {
                try {
                    mSettingsData = response.body().data;
                    loadUI();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<SettingsResponse> call, Throwable t) {
                setUpBeaches();
            }
        });
    }


    /**
     * Only a device whose REGISTRATION prefs hold is_registered=true can save; otherwise a toast
     * asks the user to register. Favourites go out as a comma-joined ID list, e.g. ids 3, 8 and 12
     * give "3,8,12". Null data or an empty list gives "", the same as the all-locations case.
     */
    private void saveSettings() {


        SharedPreferences flags = getSharedPreferences("REGISTRATION", MODE_PRIVATE);
        String udid = AppState.getInstance(getApplicationContext()).getUdid();
        String token = AppState.getInstance(getApplicationContext()).getDeviceToken();
        boolean hasRegistered = flags.getBoolean("is_registered", false);

        if (hasRegistered) {
            final String favoriteLocationID;


            if (isAllLocationsSelected) {
                favoriteLocationID = "";
            } else {
                String favouriteLocationID = "";
                // The null checks sit in the loop condition, so missing data leaves the string
                // empty instead of throwing.
                for (int i = 0; mSettingsData != null && mSettingsData.locations != null && i < mSettingsData.locations.size(); i++) {
                    favouriteLocationID += Integer.toString(mSettingsData.locations.get(i).id);
                    // Adds a comma between IDs but not after the last one.
                    if (i != mSettingsData.locations.size() - 1) {
                        favouriteLocationID += ",";
                    }
                }
                favoriteLocationID = favouriteLocationID;
            }

            mApiService.saveSettings(udid, token, favoriteLocationID.trim()).enqueue(new Callback<SettingsResponse>() {
                @Override
                public void onResponse(Call<SettingsResponse> call, Response<SettingsResponse> response) {
                    // A saved response closes the screen; an error status or a transport failure
                    // keeps it open with a toast.
                    if (response.isSuccessful()) {
                        onBackPressed();
                    } else {
                        showSaveError();
                    }
                }

                @Override
                public void onFailure(Call<SettingsResponse> call, Throwable t) {
                    showSaveError();
                }
            });
        } else {
            Toast.makeText(SettingsActivity.this, "Please register your device before save this by enabling your GPS", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Turns an epoch-milliseconds string into local HH:mm. It adds the zone offset at that instant
     * and then formats the shifted Date as UTC. For example, "0" in a +10:00 zone becomes
     * 36,000,000 ms and prints "10:00". A non-numeric string throws NumberFormatException.
     */
    public static String getLocalTime(String utcTime) {
        Date d = new Date(Long.parseLong(utcTime));
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        String tmz = tz.getID();

        Date local = new Date(d.getTime() + TimeZone.getTimeZone(tmz).getOffset(d.getTime()));
        // local already holds the zone's offset, so it is written as UTC to show the local time.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        return sdf.format(local);
    }


    /**
     * Pairs today's date, in the device zone, with an HH:mm time and returns that instant as epoch
     * milliseconds in a string. The first parse reads the text in the device zone, and formatting
     * and parsing again in UTC yields the same instant. For example, "07:30" in a +10:00 zone is
     * 21:30 UTC the previous day. Unparseable input returns null.
     */
    public static String getUtcTimestamp(String timeHHmm) {
        String result = null;

        // to date
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String dateString = simpleDateFormat.format(date);

        // append
        dateString = dateString + " " + timeHHmm;

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        try {

            Date parseDate = formatter.parse(dateString);
            //this point and below will handle utc

            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            dateString = formatter.format(parseDate);

            Date utcDate = formatter.parse(dateString);
            result = utcDate.getTime() + "";

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    private void showSaveError() {
        Toast.makeText(SettingsActivity.this, "Unable to save your notification settings at this time", Toast.LENGTH_LONG).show();
    }

    /**
     * Runs only after a successful fetch. It assumes locations is non-null; a NullPointerException
     * here ends in loadSettingsData's catch.
     */
    private void loadUI() {
        hasEnabledFavouriteLocations = mSettingsData.locations.size() > 0;
        setUpBeaches();
    }



    /**
     * Handles the beach picker whatever its resultCode, so leaving the picker also counts as an
     * edit. It reads the list back from SettingsStore, recounts favourites, refreshes the row, and
     * relabels the button as Save.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // See which child activity is calling us back.
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("L", "On Activity result");
        switch (requestCode) {
            case 777: {
                mSettingsData = SettingsStore.getInstance().getData();
                hasEnabledFavouriteLocations = mSettingsData != null && mSettingsData.locations != null && mSettingsData.locations.size() > 0;
                Log.v("L", "Setting up beaches...");
                setUpBeaches();

                hasEdited = true;
                updateCloseEditButton();
            }
        }

    }

    /**
     * An unregistered device needs GPS on. With GPS off, the user only gets the location-settings
     * prompt. With GPS on, a location client is connected first and the picker then opens. A
     * registered device goes straight to the picker, and when all locations are selected nothing
     * opens.
     */
    @OnClick(R.id.beaches_option)
    public void loadBeaches() {

        Log.v("L", "loadBeaches");

        SharedPreferences flags = getSharedPreferences("REGISTRATION", MODE_PRIVATE);
        boolean hasRegistered = flags.getBoolean("is_registered", false);

        if(!hasRegistered){
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE );
            boolean enabled = manager.isProviderEnabled( LocationManager.GPS_PROVIDER );

            if(!enabled){
                showGPSDisabledAlertToUser();
            } else {
                //Storing the GoogleAPIClient
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();
                //connecting to google API
                mGoogleApiClient.connect();


                if (!isAllLocationsSelected) {

                    // The list travels through the SettingsStore singleton, not the Intent;
                    // onActivityResult reads it back from the same place.
                    SettingsStore.getInstance().setData(mSettingsData);
                    startActivityForResult(new Intent(SettingsActivity.this, SettingsBeachActivity.class), BEACH_ACTIVITY);

                }
            }
        } else {
            if (!isAllLocationsSelected) {

                SettingsStore.getInstance().setData(mSettingsData);
                startActivityForResult(new Intent(SettingsActivity.this, SettingsBeachActivity.class), BEACH_ACTIVITY);

            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Shows the favourite count, e.g. three locations give "3 selected". With no favourites it
     * shows "None selected" and disables the card. The row stays visible either way.
     */
    private void setUpBeaches() {

        if (hasEnabledFavouriteLocations) {
            String favouriteLocations = mSettingsData != null && mSettingsData.locations != null ?
                    mSettingsData.locations.size() + " selected" : "0 selected";
            numberOfSelectedBeaches.setText(favouriteLocations);
            favouriteCard.setEnabled(true);
            beaches_option.setVisibility(View.VISIBLE);
        } else {
            numberOfSelectedBeaches.setText("None selected");
            favouriteCard.setEnabled(false);
            beaches_option.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the image between the active and inactive selector drawables.
     */
    private void shouldCheckIV(boolean isShouldCheck, ImageView imgview) {
        if (isShouldCheck) {
            imgview.setImageResource(R.drawable.selector_active);
        } else {
            imgview.setImageResource(R.drawable.selector_inactive);
        }
    }


    /**
     * Marks the screen edited and relabels the close button; closeButton must already be set by
     * setUpActionBar.
     */
    public static void change() {
        hasEdited = true;
        updateCloseEditButton();
    }

    public static void updateCloseEditButton() {
        closeButton.setText(hasEdited == true ? "Save" : "Close");
    }

    @Override
    public void onConnected(Bundle bundle) {

        LocationRequest mLocationRequest = new LocationRequest();
        // Intervals are in milliseconds: updates every 10 s, and no faster than every 5 s.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }


    @Override
    public void onConnectionSuspended(int i) {
    }


    /**
     * The user may have changed the notification permission in phone Settings, so the pending
     * alert is dismissed and the switch re-synced.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (dialog != null) {
            dialog.dismiss();
        }

        checkToggle();
    }





    /**
     * Non-cancelable, so only its buttons close it; the positive button opens system location
     * settings.
     */
    private void showGPSDisabledAlertToUser() {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(SettingsActivity.this);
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
        androidx.appcompat.app.AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * The website and social links open inside WebviewActivity, with the URL in the "sp" extra;
     * the video channel instead goes to any app that handles ACTION_VIEW.
     */
    @OnClick(R.id.sharksmartWebsite)
    public void onWebsiteClicked() {
        String url = "https://www.shark-safety.example/";
        Intent intent = new Intent().setClass(SettingsActivity.this, WebviewActivity.class);
        intent.putExtra("sp", url);
        startActivity(intent);
    }

    @OnClick(R.id.sharksmartFacebook)
    public void onFacebookClicked() {
        String url = "https://www.facebook.com/examplecoastalagency";
        Intent intent = new Intent().setClass(SettingsActivity.this, WebviewActivity.class);
        intent.putExtra("sp", url);
        startActivity(intent);
    }

    @OnClick(R.id.sharksmartTwitter)
    public void onTwitterClicked() {
        String url = "https://twitter.com/examplebeachalerts";
        Intent intent = new Intent().setClass(SettingsActivity.this, WebviewActivity.class);
        intent.putExtra("sp", url);
        startActivity(intent);
    }


    @OnClick(R.id.sharksmartYoutube)
    public void onYoutubeClicked() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/user/ExampleAgencyChannel"));
        startActivity(intent);
    }


    /**
     * Avoids repeating the maker when the model already starts with it (case-sensitive). Maker "X"
     * with model "X 10" gives "X 10"; with model "Y1" it gives "X Y1".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }


    @OnClick(R.id.helpScreen)
    public void onHelpScreenClicked() {
        Intent intent = new Intent(SettingsActivity.this, IntroActivitySetting.class);
        startActivity(intent);
    }


    @OnClick(R.id.riskScreen)
    public void onRiskScreenClicked() {
        Intent intent = new Intent(SettingsActivity.this, MyRiskActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a feedback email body with the app version, SDK level and device name. If the package
     * lookup fails, versionName stays null and prints as "null".
     */
    @OnClick(R.id.appFeedback)
    public void onappFeedbackClicked() {
        String versionName = null;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        String version = "App Version : " + versionName;
        int apiversion = android.os.Build.VERSION.SDK_INT;
        String osVersion = "OS Version : " + apiversion;
        String devicemodel = "Device Name : " + getDeviceName();
        this.composeEmail("feedback@support.example ", "App Feedback",
                "App Name : sharksmart\n" + version + "\n" + osVersion + "\n" + devicemodel + "\n\n" + "Send From my Android", SettingsActivity.this);
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits handlers to email apps, and recipient, subject
     * and body travel as extras. startActivity throws ActivityNotFoundException when no email app
     * is installed.
     */
    public void composeEmail(String address, String subject, String emailtext, Context mContext) {

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_TEXT, emailtext);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        mContext.startActivity(intent);

    }
}
