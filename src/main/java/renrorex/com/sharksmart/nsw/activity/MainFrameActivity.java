/*
 * Hosts the main screen: a TabHost of child activities switched by a bottom menu, plus a filter
 * drawer that slides in. The drawer has four collapsible sections (around me, by time, by region,
 * by type) that push filter choices into Alert_fragment. On create the activity starts a settings
 * fetch, registers the device for push messages, fills the region and type lists from REST calls,
 * builds the tabs, registers one broadcast receiver, and counts launches to trigger an in-app
 * review. Many views and flags are static so static helpers such as closeDrawer, doFirstTime and
 * doAPICallForBeachDB can be called from other classes; they only work after onCreate has assigned
 * those fields.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import renrorex.com.sharksmart.nsw.Model.MobiCoreDAO.SaveBeachLocation;
import renrorex.com.sharksmart.nsw.ModelManager.ModelManager;
import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.Config.AppConstant;
import renrorex.com.sharksmart.nsw.activity.Gallery.GalleryActivity;
import renrorex.com.sharksmart.nsw.activity.HTTP.BeachLocation;
import renrorex.com.sharksmart.nsw.activity.HTTP.DepartmentDataResponse;
import renrorex.com.sharksmart.nsw.activity.HTTP.DepartmentResponse;
import renrorex.com.sharksmart.nsw.activity.HTTP.DeviceRegistrationAsync;
import renrorex.com.sharksmart.nsw.activity.HTTP.RegionData;
import renrorex.com.sharksmart.nsw.activity.HTTP.RegionResponse;
import renrorex.com.sharksmart.nsw.activity.HTTP.RegistrationResponse;
import renrorex.com.sharksmart.nsw.activity.HTTP.RestAPIUtils;
import renrorex.com.sharksmart.nsw.activity.HTTP.RestService;
import renrorex.com.sharksmart.nsw.activity.HTTP.SettingsData;
import renrorex.com.sharksmart.nsw.activity.HTTP.SettingsResponse;
import renrorex.com.sharksmart.nsw.activity.Model.AlertItem;
import renrorex.com.sharksmart.nsw.activity.settings.SettingsActivity;
import renrorex.com.sharksmart.nsw.activity.settings.SettingsStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainFrameActivity extends ActivityGroup {
    /**
     * Delay before the review flow is requested, in milliseconds: 15000 ms means the request
     * starts 15 seconds after the qualifying launch's onCreate.
     */
    private static final long IN_APP_REVIEW_DELAY = 15000L;
    /**
     * Stored launch count at which the review is requested. The count reads 1 when missing and
     * rises by one per onCreate, so the fourth launch reads 4; later launches read 5 and up and
     * never match again.
     */
    private static final int IN_APP_REVIEW_LAUNCH_THRESHOLD = 4;

    /**
     * The drawer, overlay and close button are static so closeDrawer and openDrawer can be static;
     * they are null until onCreate assigns them, so calling those helpers earlier fails.
     */
    public static DrawerLayout drawer_layout;
    public static RelativeLayout overlay;
    public static RelativeLayout close_btn;

    /**
     * Each bottom-menu item has an "on" and an "off" image. menuButtonListener shows the on image
     * for the selected tab and the off image for the rest, and only the off images receive click
     * listeners.
     */
    ImageView sharksmartid_on;
    ImageView sharksmartid_off;
    ImageView mybeaches_on;
    ImageView mybeaches_off;
    ImageView maps_on;
    ImageView maps_off;
    ImageView about_on;
    ImageView about_off;

    TextView map_tv, species_tv,beaches_tv, about_tv;

    private RelativeLayout custom_menu;
    TextView notificationTextInMenu;

    /**
     * One receiver instance is registered for eight actions in onCreate and removed by a single
     * unregisterReceiver call in onDestroy.
     */
    private ToggleListener listener = null;

    /**
     * Set up in onCreate with the local activity manager. Tabs 0 to 5 are Maps, Species, My
     * Beaches, a second Maps, About and Gallery, in the order initializeTabs adds them; callers
     * select them by these indices.
     */
    public static TabHost mTabHost;
    public static ImageButton filter;
    public static Typeface robotoRegular;
    public static Typeface robotoLight;
    /**
     * Last settings body received by loadSettingsData. It keeps its previous value when a later
     * fetch returns no body, and doAPICallForBeachDB reads it before saving.
     */
    public static SettingsData mSettingsData;
    /**
     * Reassigned from RestAPIUtils.getService() before each request made in this class.
     */
    public static RestService mApiService;
    public static RelativeLayout clearFilter;
    public static TextView clearFiltertv;

    public static RelativeLayout aroundMeLayout;
    public static RelativeLayout aroundEdit;
    public static RelativeLayout aroundEditButton;
    public static RelativeLayout byTimeLayout;
    public static RelativeLayout regionLayout;
    public static RelativeLayout typeLayout;
    /**
     * Record which filter kind was last applied. Each filter choice sets its own flag and clears
     * the other two, while around-me and the beach helpers clear all three. Section headers read
     * them to decide whether to wipe stale highlighting when a section reopens.
     */
    public static boolean isBytime =false;
    public static boolean isByRegion=false;
    public static boolean isByType=false;


    /**
     * Assigned by aroundMeFilter, byTimeFilter, byRegionFilter and alertFilter, but read by every
     * section header, because opening one section collapses the others and resets their icon and
     * text colours.
     */
    public static ImageView clock,compass,alert,location,editBtn;
    public static EditText textKmsTv;
    public static TextView today,yesterday,lastWeek,lastMonth,thisYear,byTime,byRegion,byType,caption,aroundMeTv,northCoast,centralCoast,hunter,Illawarra,midNorth,sydney,southCoast;


    public static View divider2;

    public static LinearLayout regionLayoutItem,typeLayoutItem,ByTimeItemLayout;
    public static LinearLayout  northCoastLayout,centralCoastLayout,hunterLayout,illawaraLayout,midNorthLayout,sydneyLayout,southCoastLayout;
    public static LinearLayout  todayLayout,yesterdayLayout,lastWeekLayout,lastMonthLayout,thisYearLayout;


    ListView regionlistView,typelistView;
    TypeListAdapter typeListAdapter;
    RegionListAdapter regionListAdapter;
    /**
     * Backing list for the region adapter. Each successful region response replaces its contents,
     * and region clicks index into it by row position.
     */
    List<RegionData> newRegionList;


    /**
     * Kept as a field rather than a local so the delayed review runnable can read it for its log
     * line.
     */
    int launchCount = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_frame);

        // Loaded before the filter builders run, since aroundMeFilter, byTimeFilter,
        // byRegionFilter and alertFilter all apply robotoRegular to their views.
        robotoRegular = Typeface.createFromAsset(getAssets(), "roboto_regular.ttf");
        robotoLight = Typeface.createFromAsset(getAssets(), "roboto_light.ttf");

        // Starts the settings fetch early. Its callback clears and refills the locally saved
        // beaches whenever it returns, independent of the rest of onCreate.
        loadSettingsData(this);


        clearFilter=(RelativeLayout)findViewById(R.id.clearFilter);
        // The clear-filter row resets the alert list through Alert_fragment.resetLastMonth.
        clearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alert_fragment.resetLastMonth(MainFrameActivity.this);
            }
        });



        // These lookups must precede aroundMeFilter and the other builders, whose listeners read
        // these static layouts to collapse one section when another opens.
        aroundMeLayout =(RelativeLayout)findViewById(R.id.aroundMeLayout);
        aroundEdit=(RelativeLayout)findViewById(R.id.aroundEdit);

        aroundEditButton=(RelativeLayout)findViewById(R.id.aroundEditButton);
        byTimeLayout=(RelativeLayout)findViewById(R.id.byTimeLayout);
        regionLayout=(RelativeLayout)findViewById(R.id.regionLayout);
        typeLayout=(RelativeLayout)findViewById(R.id.typeLayout);
        ByTimeItemLayout=(LinearLayout) findViewById(R.id.ByTimeItemLayout);
        regionLayoutItem = (LinearLayout) findViewById(R.id.regionLayoutItem);
        typeLayoutItem = (LinearLayout) findViewById(R.id.typeLayoutItem);

        String deviceToken = AppState.getInstance(getApplicationContext()).getDeviceToken();
        // Without a stored token, the FCM token is fetched first and the device is registered from
        // that callback. With a token already stored, registration is retried only when AppState
        // reports it has not succeeded.
        if(deviceToken == null) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            // On failure nothing is stored, so the next onCreate still sees a null
                            // token and fetches again.
                            if (!task.isSuccessful()) {
                                Log.w("MainframeActivity", "Fetching FCM registration token failed", task.getException());
                                return;
                            }

                            // Get new FCM registration token
                            String deviceToken = task.getResult();

                            // Stored before the registration request, so a later launch takes the
                            // else branch even if this request fails, and relies on the registered
                            // flag for a retry.
                            AppState.getInstance(getApplicationContext()).setDeviceToken(deviceToken);

                            try {
                                final String uuid = AppState.getInstance(getApplicationContext()).getUdid();
                                final String deviceType = "ANDROID";
                                String deviceModel = Build.BRAND + " " + Build.MODEL;
                                PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                                String appVersion = "SharkSmart: " + pInfo.versionName;
                                String lat, lng;

                                // A location of exactly 0.0, 0.0 is treated as unknown and sent as
                                // two empty strings; any other pair is sent as its decimal text,
                                // for example -33.8 and 151.2 become "-33.8" and "151.2".
                                if(AppConstant.LAT == 0.0 && AppConstant.LNG == 0.0) {
                                    lat = "";
                                    lng = "";
                                } else {
                                    lat = "" + AppConstant.LAT;
                                    lng = "" + AppConstant.LNG;
                                }

                                mApiService = RestAPIUtils.getService();
                                mApiService.deviceRegister(uuid, deviceToken, deviceType, deviceModel, appVersion, lat, lng)
                                        .enqueue(new retrofit2.Callback<RegistrationResponse>() {
                                            @Override
                                            public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                                                // The outcome goes into the "REGISTRATION"
                                                // preferences under "is_registered": true for a
                                                // success status, false for an error status. A
                                                // network failure reaches onFailure instead and
                                                // leaves the stored value untouched.
                                                if(response.isSuccessful()) {
                                                    System.out.println("deviceRegistration: Device registration was successful!!!");

                                                    SharedPreferences prefs = getApplicationContext().getSharedPreferences("REGISTRATION", MODE_PRIVATE);
                                                    SharedPreferences.Editor edit = prefs.edit();
                                                    edit.putBoolean("is_registered", true);
                                                    edit.apply();
                                                } else {
                                                    System.out.println("deviceRegistration: Device registration failed");

                                                    SharedPreferences prefs = getApplicationContext().getSharedPreferences("REGISTRATION", MODE_PRIVATE);
                                                    SharedPreferences.Editor edit = prefs.edit();
                                                    edit.putBoolean("is_registered", false);
                                                    edit.apply();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                                                System.out.println("deviceRegistration: Device registration failed :-(");
                                            }
                                        });
                            } catch (PackageManager.NameNotFoundException e) {
                                // getPackageInfo looks up this app's own package. If it throws,
                                // registration is skipped for this launch and only the stack trace
                                // is printed.
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            boolean isDeviceRegistered = AppState.getInstance(getApplicationContext()).getIsDeviceRegistered();

            // Only an unregistered device with an existing token reaches this path; a registered
            // device does no registration work at all.
            if(!isDeviceRegistered) {
                final String deviceTok = AppState.getInstance(getApplicationContext()).getDeviceToken();
                // A dedicated HandlerThread runs the runnable off the main thread. It hands the
                // token and the register path to DeviceRegistrationAsync.
                HandlerThread handlerThread = new HandlerThread("registerThread");
                handlerThread.start();

                Handler handler = new Handler(handlerThread.getLooper());
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        new DeviceRegistrationAsync(MainFrameActivity.this).execute("/api/v1/device/register", deviceTok);
                        // The thread has done its one job once the request is handed on.
                        handlerThread.quitSafely();
                    }
                };
                handler.post(runnable);
            }
        }

        // aroundMeFilter must run first because it assigns location and divider2, which the other
        // sections' header listeners use. byRegionFilter and alertFilter start their list requests
        // here; their callbacks fill the lists later.
        aroundMeFilter();
        byTimeFilter();
        byRegionFilter();

        alertFilter();

        clearFiltertv=(TextView) findViewById(R.id.clearFiltertv);
        clearFiltertv.setTypeface(robotoRegular);
        filter = (ImageButton) findViewById(R.id.filter);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);

        // setup with the activity manager must precede addTab in initializeTabs, because each
        // tab's content is an activity started through that manager.
        mTabHost.setup(getLocalActivityManager());

        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        overlay = (RelativeLayout) findViewById(R.id.overlay);
        close_btn = (RelativeLayout) findViewById(R.id.close_btn);
        sharksmartid_on = (ImageView) findViewById(R.id.shark_id_on);
        sharksmartid_off = (ImageView) findViewById(R.id.shark_id_off);
        mybeaches_on = (ImageView) findViewById(R.id.my_beaches_on);
        mybeaches_off = (ImageView) findViewById(R.id.my_beaches_off);
        maps_on = (ImageView) findViewById(R.id.menu_maps);
        maps_off = (ImageView) findViewById(R.id.menu_maps_off);
        about_on = (ImageView) findViewById(R.id.menu_about);
        about_off = (ImageView) findViewById(R.id.menu_about_off);
        listener = new ToggleListener();
        
        custom_menu = (RelativeLayout) findViewById(R.id.custom_menu);
        // The badge text is looked up inside custom_menu rather than the whole window, so the id
        // resolves within that menu's layout.
        notificationTextInMenu = (TextView) custom_menu.findViewById(R.id.alert_badge_button);
        // The empty listener makes custom_menu clickable, so taps on it are consumed by the menu
        // and do not fall through to views beneath it.
        custom_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        
        initializeTabs();

        SharedPreferences prefs = getSharedPreferences("sharksmart", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();

        // All eight actions go to the same ToggleListener, which branches on the action string.
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching it.
        this.registerReceiver(this.listener, new IntentFilter("com.sharksmart.toggle"), Context.RECEIVER_NOT_EXPORTED);
        this.registerReceiver(this.listener, new IntentFilter("com.sharksmart.sightings"), Context.RECEIVER_NOT_EXPORTED);
        this.registerReceiver(this.listener, new IntentFilter("com.sharksmart.detail"), Context.RECEIVER_NOT_EXPORTED);
        this.registerReceiver(this.listener, new IntentFilter("com.sharksmart.web"), Context.RECEIVER_NOT_EXPORTED);
        this.registerReceiver(this.listener, new IntentFilter("com.sharksmart.where"), Context.RECEIVER_NOT_EXPORTED);
        this.registerReceiver(this.listener, new IntentFilter("com.sharksmart.loading"), Context.RECEIVER_NOT_EXPORTED);
        this.registerReceiver(this.listener, new IntentFilter("com.sharksmart.unloading"), Context.RECEIVER_NOT_EXPORTED);
        this.registerReceiver(this.listener, new IntentFilter("com.sharksmart.notification"), Context.RECEIVER_NOT_EXPORTED);

        map_tv = (TextView) findViewById(R.id.map_tv);
        species_tv = (TextView) findViewById(R.id.species_tv);
        beaches_tv = (TextView) findViewById(R.id.beaches_tv);
        about_tv = (TextView) findViewById(R.id.about_tv);
        // Must run after the four label views are looked up, since setOnClickListener attaches
        // forwarding listeners to them.
        setOnClickListener();

        // The drawer's visibility is its open or closed state, with VISIBLE meaning open. The
        // filter button and the close button both toggle it the same way.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(drawer_layout.getVisibility() == View.VISIBLE) {
                   closeDrawer();
                } else {
                    openDrawer();
                }
            }
        });
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(drawer_layout.getVisibility() == View.VISIBLE) {
                   closeDrawer();
                } else {
                    openDrawer();
                }
            }
        });

        // The drawer starts closed on every create, whatever visibility the layout declares, and
        // the tab host is left clickable.
        closeDrawer();

         // increase the app launch count every time the app is opened
        SharedPreferences launchPrefs = getSharedPreferences("LAUNCH_COUNT", MODE_PRIVATE);
        SharedPreferences.Editor launchEdit = launchPrefs.edit();

        // A missing key reads as 1. Trace: first launch reads 1 and stores 2, second stores 3,
        // third stores 4; the fourth reads 4, schedules the review and stores 5.
        launchCount = launchPrefs.getInt("LAUNCH_COUNT", 1);
        if (launchCount == IN_APP_REVIEW_LAUNCH_THRESHOLD) {
            System.out.println("In in app review hit the threshold launch count: " + launchCount);
            // Posted on the main looper with the 15 second delay, and the runnable uses this
            // activity as the host for the review flow.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.out.println("In in app review task. launchCount: " + launchCount);
                    final ReviewManager manager = ReviewManagerFactory.create(MainFrameActivity.this);
                    // requestReviewFlow supplies a ReviewInfo that launchReviewFlow needs. Google
                    // Play decides whether a dialog actually appears, and both outcomes are only
                    // logged here.
                    Task<ReviewInfo> task = manager.requestReviewFlow();
                    task.addOnCompleteListener(task1 -> {
                        if(task1.isSuccessful()) {
                            final ReviewInfo reviewInfo = task1.getResult();
                            System.out.println("In in app review task. task has been successful " + task1.getResult().toString());
                            Task<Void> flow = manager.launchReviewFlow(MainFrameActivity.this, reviewInfo);
                            flow.addOnCompleteListener(task2 -> System.out.println("review request task completed!"));
                        } else {
                            System.out.println("review request task failed");
                        }
                    });
                }
            }, IN_APP_REVIEW_DELAY);

            System.out.println("In in app review. launchCount: " + launchCount);

            // Both branches increment and store the count. commit writes synchronously, so the new
            // count is persisted before onCreate returns.
            launchCount++;
            launchEdit.putInt("LAUNCH_COUNT", launchCount);
            launchEdit.commit();
        } else {
            // increase the app launch count
            launchCount++;

            // store the count back in the shared preferences
            launchEdit.putInt("LAUNCH_COUNT", launchCount);
            launchEdit.commit();
        }
    }

    /**
     * Builds the "by type" section: fetches the department list into typelistView, highlights a
     * tapped row, and sends that department's id to Alert_fragment.setByType. The header row opens
     * and closes the section.
     */
    private void alertFilter() {
        alert= (ImageView) findViewById(R.id.alert);
        byType=(TextView)findViewById(R.id.byType);
        byType.setTypeface(robotoRegular);
        typelistView=(ListView)findViewById(R.id.listviewType);
        // A final local captured by both the response callback and the item listener, so clicks
        // index into whatever the last successful response put there.
        final List<DepartmentDataResponse> departmentResponses = new ArrayList<>();
        mApiService = RestAPIUtils.getService();
        Call<DepartmentResponse> listResponseCall = mApiService.getDepartmentList();
        listResponseCall.enqueue(new retrofit2.Callback<DepartmentResponse>() {
            @Override
            public void onResponse(Call<DepartmentResponse> call, Response<DepartmentResponse> response) {
                if (response.isSuccessful()) {
                    if (departmentResponses != null) {
                        // removeAll on the list itself empties it before new data is added, so a
                        // repeated response does not duplicate rows.
                        departmentResponses.removeAll(departmentResponses);
                    }
                    departmentResponses.addAll(response.body().data);
                    // A fresh adapter is built per response, then the ListView height is fixed to
                    // the total of its rows so every row is laid out at once.
                    typeListAdapter = new TypeListAdapter(MainFrameActivity.this, departmentResponses);
                    typelistView.setAdapter(typeListAdapter);
                    setListViewHeightBasedOnChildren(typelistView);
                }
            }

            @Override
            public void onFailure(Call<DepartmentResponse> call, Throwable t) {

            }
        });
        // A one-element array lets the anonymous listener replace the remembered row, since
        // captured locals cannot be reassigned.
        final View[] previousSelectedItem = {null};
        typelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isBytime = false;
                isByRegion = false;
                isByType = true;

                // Remove previous selected item from list if exists
                if (previousSelectedItem[0] != null) {
                    // The previously tapped row is restored to a white background and
                    // highlight-coloured text before the new row is marked, so only one row looks
                    // selected.
                    previousSelectedItem[0].setBackgroundColor(Color.WHITE);
                    TextView tvName = (TextView) previousSelectedItem[0].findViewById(R.id.northCoast);
                    tvName.setTextColor(Color.parseColor("#009DA3"));
                }
                previousSelectedItem[0] = view;

                // Set selected item's background color teal and text color white
                TextView tvName = (TextView) view.findViewById(R.id.northCoast);
                view.setBackgroundColor(Color.parseColor("#009DA3"));
                tvName.setTextColor(Color.parseColor("#FFFFFF"));

                // The department id is sent as text, for example id 3 becomes "3", and the label
                // reads "Showing <name> alerts" with the department's name.
                Alert_fragment.setByType(MainFrameActivity.this, departmentResponses.get(position).id+"");
                Alert_fragment.setFilterLabel("Showing " + departmentResponses.get(position).name + " alerts");
            }
        });
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening this section first collapses any other open section, resetting its icon
                // to grey, its text to black and its background to white.
                if(ByTimeItemLayout.getVisibility()==View.VISIBLE){
                    clock.setColorFilter(Color.parseColor("#727272"));
                    byTime.setTextColor(Color.parseColor("#000000"));
                    byTimeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    ByTimeItemLayout.setVisibility(View.GONE);
                }
                if(regionLayoutItem.getVisibility()==View.VISIBLE){
                    regionLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    compass.setColorFilter(Color.parseColor("#727272"));
                    byRegion.setTextColor(Color.parseColor("#000000"));
                    regionLayoutItem.setVisibility(View.GONE);
                }
                if(aroundEdit.getVisibility()==View.VISIBLE){
                    divider2.setVisibility(View.GONE);
                    aroundMeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    location.setColorFilter(Color.parseColor("#727272"));
                    aroundMeTv.setTextColor(Color.parseColor("#000000"));
                    aroundEdit.setVisibility(View.GONE);
                }
                // If this section is open it closes with the same grey and black reset; otherwise
                // it opens with its icon and text in the highlight colour.
                if(typeLayoutItem.getVisibility()==View.VISIBLE){

                    alert.setColorFilter(Color.parseColor("#727272"));
                    byType.setTextColor(Color.parseColor("#000000"));
                    typeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    typeLayoutItem.setVisibility(View.GONE);
                }


                else{
                    alert.setColorFilter(Color.parseColor("#009DA3"));
                    byType.setTextColor(Color.parseColor("#009DA3"));
                    typeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    typeLayoutItem.setVisibility(View.VISIBLE);
                    // When the type filter is not the active one, detaching and reattaching the
                    // adapter rebuilds the rows, dropping any highlight left from an earlier type
                    // choice.
                    if (!isByType){
                        typelistView.setAdapter(null);
                        typelistView.setAdapter(typeListAdapter);
                    }
                }
            }
        });

    }
    /**
     * Sets a ListView's height to the sum of its measured row heights plus dividers, so the list
     * shows every row. Example: 3 rows of 48 px with 2 px dividers give 3 × 48 + 2 × 2 = 148 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter yet, for example before a list response arrives, the height is left
        // unchanged.
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // The width spec carries the list's current width in UNSPECIFIED mode, and the same spec
        // is used to measure each row.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing the previous view back as convertView lets an adapter that recycles views
            // measure every row with one view.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                // Only the first view gets explicit layout params; later iterations may receive
                // that same view back from the adapter.
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, (int) ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Add dividers height.
         totalHeight += (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        params.height = totalHeight;
        listView.setLayoutParams(params);

    }
    /**
     * Builds the "by region" section the same way as the type section: fetches regions, highlights
     * a tapped row, sends its id to Alert_fragment.setByRegion, and toggles the section from its
     * header.
     */
    private void byRegionFilter() {
        regionlistView=(ListView)findViewById(R.id.listview);


        newRegionList = new ArrayList<>();
        mApiService = RestAPIUtils.getService();
        Call<RegionResponse> listResponseCall = mApiService.getRegionList();
        listResponseCall.enqueue(new retrofit2.Callback<RegionResponse>() {
            @Override
            public void onResponse(Call<RegionResponse> call, Response<RegionResponse> response) {
                if (response.isSuccessful()) {
                    if (newRegionList != null) {
                        // Empties the list in place before adding the new regions, so repeated
                        // responses replace rather than append.
                        newRegionList.removeAll(newRegionList);
                    }
                    newRegionList.addAll(response.body().data);
                    regionListAdapter = new RegionListAdapter(MainFrameActivity.this, newRegionList);
                    // Height is then fixed to the total of all rows, as for the type list.
                    regionlistView.setAdapter(regionListAdapter);
                    setListViewHeightBasedOnChildren(regionlistView);
                }
            }

            @Override
            public void onFailure(Call<RegionResponse> call, Throwable t) {

            }
        });
        // One-element array holding the last tapped region row, replaceable from inside the
        // listener.
        final View[] previousSelectedItem = {null};
        regionlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isBytime = false;
                isByRegion = true;
                isByType = false;
                // Remove previous selected item from list if exists
                if (previousSelectedItem[0] != null) {
                    previousSelectedItem[0].setBackgroundColor(Color.WHITE);
                    TextView tvName = (TextView) previousSelectedItem[0].findViewById(R.id.northCoast);
                    tvName.setTextColor(Color.parseColor("#009DA3"));
                }
                previousSelectedItem[0] = view;

                // Set selected item's background color teal and text color white
                TextView tvName = (TextView) view.findViewById(R.id.northCoast);
                view.setBackgroundColor(Color.parseColor("#009DA3"));
                tvName.setTextColor(Color.parseColor("#FFFFFF"));

                // The region id as text, for example 2 becomes "2", with a label naming the
                // region.
                Alert_fragment.setByRegion(MainFrameActivity.this,newRegionList.get(position).id+"");
                Alert_fragment.setFilterLabel("Showing "+newRegionList.get(position).name+" alerts");
            }
        });
        compass= (ImageView) findViewById(R.id.compass);
        byRegion=(TextView)findViewById(R.id.byRegion);
        byRegion.setTypeface(robotoRegular);


        regionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Collapses the type, around-me and time sections if open, resetting their
                // colours, before toggling this one.
                if(typeLayoutItem.getVisibility()==View.VISIBLE){
                    typeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    alert.setColorFilter(Color.parseColor("#727272"));
                    byType.setTextColor(Color.parseColor("#000000"));
                    typeLayoutItem.setVisibility(View.GONE);
                }
                if(aroundEdit.getVisibility()==View.VISIBLE){
                    divider2.setVisibility(View.GONE);
                    aroundMeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    location.setColorFilter(Color.parseColor("#727272"));
                    aroundMeTv.setTextColor(Color.parseColor("#000000"));
                    aroundEdit.setVisibility(View.GONE);
                }
                if(ByTimeItemLayout.getVisibility()==View.VISIBLE){
                    clock.setColorFilter(Color.parseColor("#727272"));
                    byTime.setTextColor(Color.parseColor("#000000"));
                    byTimeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    ByTimeItemLayout.setVisibility(View.GONE);
                }
                if(regionLayoutItem.getVisibility()==View.VISIBLE){

                    regionLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    compass.setColorFilter(Color.parseColor("#727272"));
                    byRegion.setTextColor(Color.parseColor("#000000"));
                    regionLayoutItem.setVisibility(View.GONE);
                }
                else{

                    compass.setColorFilter(Color.parseColor("#009DA3"));
                    byRegion.setTextColor(Color.parseColor("#009DA3"));
                    regionLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    regionLayoutItem.setVisibility(View.VISIBLE);
                    // When the region filter is not the active one, reattaching the adapter
                    // rebuilds rows and clears any old highlight.
                    if (!isByRegion){
                        regionlistView.setAdapter(null);
                        regionlistView.setAdapter(regionListAdapter);
                    }
                }


            }
        });

    }

    /**
     * Static and taking a Context so other screens can call it. Fetches settings for this device's
     * uuid and token, stores the body, then rebuilds the local saved-beach table from the
     * settings' locations.
     */
    public static void loadSettingsData(final Context context) {
        final String uuid = AppState.getInstance(context).getUdid();
        String deviceToken = AppState.getInstance(context).getDeviceToken();

        mApiService = RestAPIUtils.getService();
        mApiService.getSettings(uuid, deviceToken)
                .enqueue(new retrofit2.Callback<SettingsResponse>() {
                    @Override
                    public void onResponse(Call<SettingsResponse> call, Response<SettingsResponse> response) {
                        // A missing body makes this throw inside the try, and the exception is
                        // ignored, so mSettingsData keeps whatever the previous fetch set.
                        try {
                            mSettingsData = response.body().data;
                            SettingsStore.getInstance().setData(mSettingsData);
                        } catch (Exception e) {
                        }
                        // The local table is cleared on every response and refilled from
                        // mSettingsData; after a response without a body it is refilled from the
                        // previous settings, or stays empty if there were none.
                        ModelManager.getInstance().removeSaveBeachLocation();
                        if (mSettingsData != null && mSettingsData.locations != null && mSettingsData.locations.size() > 0) {
                            for (BeachLocation beach : mSettingsData.locations) {
                                SaveBeachLocation saveBeachLocation = new SaveBeachLocation();
                                // The id is converted through its text form to a long, for example
                                // 42 becomes "42" and then 42L.
                                saveBeachLocation.setId(Long.parseLong(beach.id + ""));
                                saveBeachLocation.setBeachName(beach.beachName);
                                ModelManager.getInstance().insertSaveBeach(saveBeachLocation);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SettingsResponse> call, Throwable t) {
                        // A network failure only logs; the local saved-beach table is left as it
                        // was.
                        Log.d("MainFrameActivity", "settings API faile.");
                    }
                });
    }

    //Bottom menu click handling
    View.OnClickListener menuButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case selects a tab index, sets the chosen label's alpha to 1.0 and the others
            // to 0.7, and swaps the on and off images. Maps → 0, Species → 1, My Beaches → 2,
            // About → 4; onResume selects tab 3.
            switch (v.getId()) {
                case R.id.menu_maps_off:
                    map_tv.setAlpha(1.0f);
                    species_tv.setAlpha(0.7f);
                    beaches_tv.setAlpha(0.7f);
                    about_tv.setAlpha(0.7f);
                    mTabHost.setCurrentTab(0);
                    sharksmartid_on.setVisibility(View.GONE);
                    sharksmartid_off.setVisibility(View.VISIBLE);
                    mybeaches_on.setVisibility(View.GONE);
                    mybeaches_off.setVisibility(View.VISIBLE);
                    maps_on.setVisibility(View.VISIBLE);
                    maps_off.setVisibility(View.GONE);
                    about_on.setVisibility(View.GONE);
                    about_off.setVisibility(View.VISIBLE);
                    break;
                case R.id.shark_id_off:
                    map_tv.setAlpha(0.7f);
                    species_tv.setAlpha(1.0f);
                    beaches_tv.setAlpha(0.7f);
                    about_tv.setAlpha(0.7f);
                    mTabHost.setCurrentTab(1);
                    sharksmartid_on.setVisibility(View.VISIBLE);
                    sharksmartid_off.setVisibility(View.GONE);
                    mybeaches_on.setVisibility(View.GONE);
                    mybeaches_off.setVisibility(View.VISIBLE);
                    maps_on.setVisibility(View.GONE);
                    maps_off.setVisibility(View.VISIBLE);
                    about_on.setVisibility(View.GONE);
                    about_off.setVisibility(View.VISIBLE);
                    break;
                case R.id.my_beaches_off:
                    map_tv.setAlpha(0.7f);
                    species_tv.setAlpha(0.7f);
                    beaches_tv.setAlpha(1.0f);
                    about_tv.setAlpha(0.7f);
                    mTabHost.setCurrentTab(2);
                    mybeaches_on.setVisibility(View.VISIBLE);
                    mybeaches_off.setVisibility(View.GONE);
                    sharksmartid_on.setVisibility(View.GONE);
                    sharksmartid_off.setVisibility(View.VISIBLE);
                    maps_on.setVisibility(View.GONE);
                    maps_off.setVisibility(View.VISIBLE);
                    about_on.setVisibility(View.GONE);
                    about_off.setVisibility(View.VISIBLE);
                    break;
                case R.id.menu_about_off:
                    map_tv.setAlpha(0.7f);
                    species_tv.setAlpha(0.7f);
                    beaches_tv.setAlpha(0.7f);
                    about_tv.setAlpha(1.0f);
                    mTabHost.setCurrentTab(4);
                    about_on.setVisibility(View.VISIBLE);
                    about_off.setVisibility(View.GONE);
                    maps_on.setVisibility(View.GONE);
                    maps_off.setVisibility(View.VISIBLE);
                    mybeaches_on.setVisibility(View.GONE);
                    mybeaches_off.setVisibility(View.VISIBLE);
                    sharksmartid_on.setVisibility(View.GONE);
                    sharksmartid_off.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    View.OnClickListener menuButtonListener_connect = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(getBaseContext(), "toggleQuestion", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Closes the drawer and hides the filter button. showFilter only shows the button again; the
     * drawer stays closed until the button is tapped.
     */
    public static void hideFilter() {
        closeDrawer();
        filter.setVisibility(View.GONE);
    }

    public static void showFilter() {
        filter.setVisibility(View.VISIBLE);
    }

    /**
     * Adds six tabs in a fixed order; the order matters because menuButtonListener and onResume
     * select tabs by index. Tabs 0 and 3 both use the tag "Maps" and MapsActivity.
     */
    public void initializeTabs() {
        Intent intent = new Intent().setClass(this, MapsActivity.class);
        TabHost.TabSpec spec = mTabHost.newTabSpec("Maps");
        spec.setContent(intent);
        spec.setIndicator(createTabView(R.drawable.ic_launcher, "Maps"));
        mTabHost.addTab(spec);

        Intent intent1 = new Intent().setClass(this, SpeciesActivity.class);
        TabHost.TabSpec spec1 = mTabHost.newTabSpec("Species");
        spec1.setContent(intent1);
        spec1.setIndicator(createTabView(R.drawable.ic_launcher, "Species"));
        mTabHost.addTab(spec1);

        Intent intent2 = new Intent().setClass(this, MyBeachesActivity.class);
        TabHost.TabSpec spec2 = mTabHost.newTabSpec("My Beaches");
        spec2.setContent(intent2);
        spec2.setIndicator(createTabView(R.drawable.ic_launcher, "My Beaches"));
        mTabHost.addTab(spec2);

        Intent intent3 = new Intent().setClass(this, MapsActivity.class);
        TabHost.TabSpec spec3 = mTabHost.newTabSpec("Maps");
        spec3.setContent(intent3);
        spec3.setIndicator(createTabView(R.drawable.ic_launcher, "Maps"));
        mTabHost.addTab(spec3);

        Intent intent4 = new Intent().setClass(this, AboutActivity.class);
        TabHost.TabSpec spec4 = mTabHost.newTabSpec("About");
        spec4.setContent(intent4);
        spec4.setIndicator(createTabView(R.drawable.ic_launcher, "About"));
        mTabHost.addTab(spec4);

        Intent intent5 = new Intent().setClass(this, GalleryActivity.class);
        TabHost.TabSpec spec5 = mTabHost.newTabSpec("Gallery");
        spec5.setContent(intent5);
        spec5.setIndicator(createTabView(R.drawable.ic_launcher, "Gallery"));
        mTabHost.addTab(spec5);

    }

    /**
     * Inflates the tabs_icon layout with no parent and fills its icon and title; every tab here
     * passes the ic_launcher icon.
     */
    private View createTabView(int icon, String tabLabel) {
        View layout = LayoutInflater.from(this).inflate(R.layout.tabs_icon, null);
        ImageView imIcon = (ImageView) layout.findViewById(R.id.tab_icon);
        imIcon.setImageDrawable(getResources().getDrawable(icon));
        TextView tv = (TextView) layout.findViewById(R.id.tab_title);
        tv.setText(tabLabel);
        return layout;
    }
    //Close the filter drawer
    public static void closeDrawer() {
        // Reverses openDrawer: hides the drawer, close button and overlay, and makes the tab host
        // clickable again.
        drawer_layout.setVisibility(View.GONE);
        close_btn.setVisibility(View.GONE);
        overlay.setVisibility(View.GONE);
        mTabHost.setClickable(true);
    }
    //Open the filter drawer
    public static void openDrawer() {
        // While the drawer is open the overlay is shown and the tab host is marked non-clickable.
        overlay.setVisibility(View.VISIBLE);
        mTabHost.setClickable(false);
        close_btn.setVisibility(View.VISIBLE);
        drawer_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Selects the "yesterday" time filter by simulating a tap, which sets isBytime and sends a
     * two-day range to Alert_fragment, then opens the time section and collapses the others. It
     * needs onCreate to have assigned every static view used here.
     */
    public static void doFirstTime() {
        yesterdayLayout.performClick();
        ByTimeItemLayout.setVisibility(View.VISIBLE);
        clock.setColorFilter(Color.parseColor("#009DA3"));
        byTime.setTextColor(Color.parseColor("#009DA3"));
        byTimeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ByTimeItemLayout.setVisibility(View.VISIBLE);
        if(regionLayoutItem.getVisibility()==View.VISIBLE){
            regionLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            compass.setColorFilter(Color.parseColor("#727272"));
            byRegion.setTextColor(Color.parseColor("#000000"));
            regionLayoutItem.setVisibility(View.GONE);
        }
        if(typeLayoutItem.getVisibility()==View.VISIBLE){
            typeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            alert.setColorFilter(Color.parseColor("#727272"));
            byType.setTextColor(Color.parseColor("#000000"));
            typeLayoutItem.setVisibility(View.GONE);
        }
        if(aroundEdit.getVisibility()==View.VISIBLE){
            divider2.setVisibility(View.GONE);
            aroundMeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            location.setColorFilter(Color.parseColor("#727272"));
            aroundMeTv.setTextColor(Color.parseColor("#000000"));
            aroundEdit.setVisibility(View.GONE);
        }

    }

    /**
     * The off images share menuButtonListener. Each text label forwards its tap with performClick
     * on the matching off image, so label and image run the same switch case.
     */
    public void setOnClickListener() {
        findViewById(R.id.menu_maps_off).setOnClickListener(menuButtonListener);
        findViewById(R.id.shark_id_off).setOnClickListener(menuButtonListener);
        findViewById(R.id.my_beaches_off).setOnClickListener(menuButtonListener);
        findViewById(R.id.menu_about_off).setOnClickListener(menuButtonListener);

        map_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.menu_maps_off).performClick();
            }
        });
        species_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.shark_id_off).performClick();
            }
        });
        beaches_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.my_beaches_off).performClick();
            }
        });
        about_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.menu_about_off).performClick();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // hasInfoUpdated is only cleared here; nothing else on this screen reacts to it.
        if (AppConstant.hasInfoUpdated == true) {
            AppConstant.hasInfoUpdated = false;
        }
        // When returning from the alerts flow, AppConstant.alerts is passed through notifyAlerts,
        // the flag is cleared so this runs once, and tab 3 is shown.
        if (AppConstant.hasCalledfromAlerts == true){
            ArrayList<AlertItem> alerts = AppConstant.alerts;
            notifyAlerts(alerts);
            AppConstant.hasCalledfromAlerts = false;
            mTabHost.setCurrentTab(3);
        }
    }

    /**
     * Builds a comma list of saved beach ids with the trailing comma kept, for example ids 3 and 7
     * give "3,7,", and sends it to Alert_fragment.setByBeach. A null list sends nothing, but the
     * filter flags are cleared either way.
     */
    public static void doAPICallForBeachList(Context context) {
        if (ModelManager.getInstance().getSaveBeachLocation() != null) {
            String saveLocationIds = "";
            for (SaveBeachLocation location : ModelManager.getInstance().getSaveBeachLocation()) {
                try {
                    saveLocationIds += location.getId() + ",";
                } catch (Exception e) {
                    // If reading an id throws, the string restarts as "0" and any later ids are
                    // appended after it.
                    saveLocationIds = "0";
                }
            }
            Alert_fragment.setByBeach(context, saveLocationIds);
        }
        isBytime = false;
        isByRegion = false;
        isByType = false;
    }

    /**
     * Sends the current saved-beach id list to the server, then reloads settings so
     * loadSettingsData rebuilds the local table from the server's reply. Example: ids 3 and 7
     * build "3,7," and are sent as "3,7"; an empty table sends "".
     */
    public static void doAPICallForBeachDB(final Context context) {
        String saveLocationIds = "";
        List<SaveBeachLocation> saveLocation = ModelManager.getInstance().getSaveBeachLocation();
        if (saveLocation != null) {
            for (SaveBeachLocation location : ModelManager.getInstance().getSaveBeachLocation()) {
                try {
                    saveLocationIds += location.getId() + ",";
                } catch (Exception e) {
                    saveLocationIds = "0";
                }
            }
        }
        mApiService = RestAPIUtils.getService();
        String uuid = AppState.getInstance(context).getUdid();
        String deviceToken = AppState.getInstance(context).getDeviceToken();
        // Drops the single trailing comma left by the loop.
        if (saveLocationIds.endsWith(",")) {
            saveLocationIds = saveLocationIds.substring(0, saveLocationIds.length() - 1);
        }

        // Both branches send the same request with the same callback. The reload happens only on a
        // response; a network failure changes nothing.
        if (mSettingsData != null) {
            mApiService.saveSettings(uuid, deviceToken, saveLocationIds.trim()).enqueue(new retrofit2.Callback<SettingsResponse>() {
                @Override
                public void onResponse(Call<SettingsResponse> call, Response<SettingsResponse> response) {
                    loadSettingsData(context);
                }

                @Override
                public void onFailure(Call<SettingsResponse> call, Throwable t) {

                }
            });
        } else {
            mApiService.saveSettings(uuid, deviceToken, saveLocationIds.trim()).enqueue(new retrofit2.Callback<SettingsResponse>() {
                @Override
                public void onResponse(Call<SettingsResponse> call, Response<SettingsResponse> response) {
                    loadSettingsData(context);
                }

                @Override
                public void onFailure(Call<SettingsResponse> call, Throwable t) {

                }
            });
        }
        // Saving beaches clears all three filter flags, so a reopened section shows no stale
        // highlight.
        isBytime = false;
        isByRegion = false;
        isByType = false;
    }

    /**
     * Builds the "by time" section: five rows, each highlighting itself, resetting the others,
     * setting isBytime, and sending a start and end date in yyyy-MM-dd form to
     * Alert_fragment.setTime with a label. The header toggles the section.
     */
    private void byTimeFilter() {
        todayLayout=(LinearLayout)findViewById(R.id.todayLayout);
        yesterdayLayout=(LinearLayout)findViewById(R.id.yesterdayLayout);
        lastWeekLayout=(LinearLayout)findViewById(R.id.lastWeekLayout);
        lastMonthLayout=(LinearLayout)findViewById(R.id.lastMonthLayout);
        thisYearLayout=(LinearLayout)findViewById(R.id.thisYearLayout);
        today=(TextView)findViewById(R.id.today);
        yesterday=(TextView)findViewById(R.id.yesterday);
        lastWeek=(TextView)findViewById(R.id.LastWeek);
        lastMonth=(TextView)findViewById(R.id.LastMonth);
        thisYear=(TextView)findViewById(R.id.thisYear);
        today.setTypeface(robotoRegular);
        yesterday.setTypeface(robotoRegular);
        lastWeek.setTypeface(robotoRegular);
        lastMonth.setTypeface(robotoRegular);
        thisYear.setTypeface(robotoRegular);
        todayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBytime = true;
                isByRegion = false;
                isByType = false;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                todayLayout.setBackgroundColor(Color.parseColor("#009DA3"));
                yesterdayLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                lastWeekLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                lastMonthLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                thisYearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                today.setTextColor(Color.parseColor("#ffffff"));
                yesterday.setTextColor(Color.parseColor("#009DA3"));
                lastWeek.setTextColor(Color.parseColor("#009DA3"));
                lastMonth.setTextColor(Color.parseColor("#009DA3"));
                thisYear.setTextColor(Color.parseColor("#009DA3"));

                // Zeroing the time does not change the formatted text, since the pattern keeps
                // only the date; the end is always today's date.
                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(new Date());
                cal2.set(Calendar.HOUR_OF_DAY, 0);
                cal2.set(Calendar.MINUTE, 0);
                cal2.set(Calendar.SECOND, 0);
                cal2.set(Calendar.MILLISECOND, 0);
                String todayEndDate = sdf.format(cal2.getTime());

                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                // The start is one day back, so on day D the range sent is D−1 to D.
                cal.add(Calendar.DAY_OF_YEAR, -1);

                String dayBeforeDate = sdf.format(cal.getTime());

                Alert_fragment.setTime(MainFrameActivity.this, dayBeforeDate, todayEndDate);
                Alert_fragment.setFilterLabel("Showing Today's alerts");
            }
        });
        yesterdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBytime = true;
                isByRegion = false;
                isByType = false;
                todayLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                yesterdayLayout.setBackgroundColor(Color.parseColor("#009DA3"));
                lastWeekLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                lastMonthLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                thisYearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                today.setTextColor(Color.parseColor("#009DA3"));
                yesterday.setTextColor(Color.parseColor("#ffffff"));
                lastWeek.setTextColor(Color.parseColor("#009DA3"));
                lastMonth.setTextColor(Color.parseColor("#009DA3"));
                thisYear.setTextColor(Color.parseColor("#009DA3"));

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                final Calendar cal = Calendar.getInstance();
                // Two days back, so on day D the range sent is D−2 to D. Adding negative days
                // crosses month and year boundaries.
                cal.add(Calendar.DATE, -2);

               String day_before = sdf.format(cal.getTime());

                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(new Date());
                cal2.set(Calendar.HOUR_OF_DAY, 0);
                cal2.set(Calendar.MINUTE, 0);
                cal2.set(Calendar.SECOND, 0);
                cal2.set(Calendar.MILLISECOND, 0);
                String todayEndDate = sdf.format(cal2.getTime());

                Alert_fragment.setTime(MainFrameActivity.this,day_before,todayEndDate);
                Alert_fragment.setFilterLabel("Showing Yesterday's alerts");
            }
        });
        lastWeekLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBytime = true;
                isByRegion = false;
                isByType = false;
                todayLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                yesterdayLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                lastWeekLayout.setBackgroundColor(Color.parseColor("#009DA3"));
                lastMonthLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                thisYearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                today.setTextColor(Color.parseColor("#009DA3"));
                yesterday.setTextColor(Color.parseColor("#009DA3"));
                lastWeek.setTextColor(Color.parseColor("#ffffff"));
                lastMonth.setTextColor(Color.parseColor("#009DA3"));
                thisYear.setTextColor(Color.parseColor("#009DA3"));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(new Date());
                cal2.set(Calendar.HOUR_OF_DAY, 0);
                cal2.set(Calendar.MINUTE, 0);
                cal2.set(Calendar.SECOND, 0);
                cal2.set(Calendar.MILLISECOND, 0);
                String todayEndDate = sdf.format(cal2.getTime());

                final Calendar cal1 = GregorianCalendar.getInstance();
                cal1.setTime(new Date());
                // Seven days back: the range on day D is D−7 to D.
                cal1.add(Calendar.DAY_OF_YEAR, -7);


                String beforeAWeekDate = sdf.format(cal1.getTime());

                Alert_fragment.setTime(MainFrameActivity.this,beforeAWeekDate,todayEndDate);
                Alert_fragment.setFilterLabel("Showing Last Week's alerts");

            }
        });
        lastMonthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBytime = true;
                isByRegion = false;
                isByType = false;
                todayLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                yesterdayLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                lastWeekLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                lastMonthLayout.setBackgroundColor(Color.parseColor("#009DA3"));
                thisYearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                today.setTextColor(Color.parseColor("#009DA3"));
                yesterday.setTextColor(Color.parseColor("#009DA3"));
                lastWeek.setTextColor(Color.parseColor("#009DA3"));
                lastMonth.setTextColor(Color.parseColor("#ffffff"));
                thisYear.setTextColor(Color.parseColor("#009DA3"));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(new Date());
                cal2.set(Calendar.HOUR_OF_DAY, 0);
                cal2.set(Calendar.MINUTE, 0);
                cal2.set(Calendar.SECOND, 0);
                cal2.set(Calendar.MILLISECOND, 0);
                String todayEndDate = sdf.format(cal2.getTime());

                final Calendar cal1 = GregorianCalendar.getInstance();
                cal1.setTime(new Date());
                // A fixed 30 days rather than the previous calendar month: the range on day D is
                // D−30 to D.
                cal1.add(Calendar.DAY_OF_YEAR, -30);

                String beforeAMonthDate = sdf.format(cal1.getTime());
                Alert_fragment.setTime(MainFrameActivity.this,beforeAMonthDate,todayEndDate);
                Alert_fragment.setFilterLabel("Showing Last Month's alerts");
            }
        });
        thisYearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBytime = true;
                isByRegion = false;
                isByType = false;
                todayLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                yesterdayLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                lastWeekLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                lastMonthLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                thisYearLayout.setBackgroundColor(Color.parseColor("#009DA3"));
                today.setTextColor(Color.parseColor("#009DA3"));
                yesterday.setTextColor(Color.parseColor("#009DA3"));
                lastWeek.setTextColor(Color.parseColor("#009DA3"));
                lastMonth.setTextColor(Color.parseColor("#009DA3"));
                thisYear.setTextColor(Color.parseColor("#ffffff"));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(new Date());
                cal2.set(Calendar.HOUR_OF_DAY, 0);
                cal2.set(Calendar.MINUTE, 0);
                cal2.set(Calendar.SECOND, 0);
                cal2.set(Calendar.MILLISECOND, 0);
                String todayEndDate = sdf.format(cal2.getTime());

                final Calendar cal1 = GregorianCalendar.getInstance();
                cal1.setTime(new Date());
                // A fixed 365 days back from today rather than the start of the calendar year: the
                // range on day D is D−365 to D.
                cal1.add(Calendar.DAY_OF_YEAR, -365);

                String beforeAYearDate = sdf.format(cal1.getTime());
                Alert_fragment.setTime(MainFrameActivity.this,beforeAYearDate,todayEndDate);
                Alert_fragment.setFilterLabel("Showing This Year's alerts");
            }
        });
        clock= (ImageView) findViewById(R.id.clock);

        byTime=(TextView)findViewById(R.id.byTime);
        byTime.setTypeface(robotoRegular);
        byTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the region, type and around-me sections if open before toggling this
                // one.
                if(regionLayoutItem.getVisibility()==View.VISIBLE){
                    regionLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    compass.setColorFilter(Color.parseColor("#727272"));
                    byRegion.setTextColor(Color.parseColor("#000000"));
                    regionLayoutItem.setVisibility(View.GONE);
                }

                if(typeLayoutItem.getVisibility()==View.VISIBLE){
                    typeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    alert.setColorFilter(Color.parseColor("#727272"));
                    byType.setTextColor(Color.parseColor("#000000"));
                    typeLayoutItem.setVisibility(View.GONE);
                }

                if(aroundEdit.getVisibility()==View.VISIBLE){
                    divider2.setVisibility(View.GONE);
                    aroundMeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    location.setColorFilter(Color.parseColor("#727272"));
                    aroundMeTv.setTextColor(Color.parseColor("#000000"));
                    aroundEdit.setVisibility(View.GONE);
                }
                if(ByTimeItemLayout.getVisibility()==View.VISIBLE){

                    clock.setColorFilter(Color.parseColor("#727272"));
                    byTime.setTextColor(Color.parseColor("#000000"));
                    byTimeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    ByTimeItemLayout.setVisibility(View.GONE);
                }
                else{
                    clock.setColorFilter(Color.parseColor("#009DA3"));
                    byTime.setTextColor(Color.parseColor("#009DA3"));
                    byTimeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    ByTimeItemLayout.setVisibility(View.VISIBLE);

                }
                // When the time filter is not the active one, all five rows are reset to white
                // with highlight-coloured text, so no earlier choice appears selected.
                if(!isBytime) {
                    todayLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    yesterdayLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    lastWeekLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    lastMonthLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    thisYearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    today.setTextColor(Color.parseColor("#009DA3"));
                    yesterday.setTextColor(Color.parseColor("#009DA3"));
                    lastWeek.setTextColor(Color.parseColor("#009DA3"));
                    lastMonth.setTextColor(Color.parseColor("#009DA3"));
                    thisYear.setTextColor(Color.parseColor("#009DA3"));
                }

            }
        });

    }

    /**
     * Builds the "around me" section. textKmsTv holds a distance with a suffix, such as "10 kms"
     * or "5 km". Opening the section re-applies that distance, the edit button lets the user
     * change it, and the keyboard action validates and applies it.
     */
    private void aroundMeFilter() {
        location=(ImageView) findViewById(R.id.location);
        textKmsTv=(EditText)findViewById(R.id.textKmsTv);
        editBtn=(ImageView)findViewById(R.id.editBtn);
        caption=(TextView)findViewById(R.id.caption);
        aroundMeTv=(TextView)findViewById(R.id.aroundMeTv);
        caption.setTypeface(robotoRegular);
        aroundMeTv.setTypeface(robotoRegular);
        textKmsTv.setTypeface(robotoRegular);

        // The caption starts hidden; it is also handed to Alert_fragment.setSurroundData with each
        // distance.
        caption.setVisibility(View.GONE);
        divider2=findViewById(R.id.divider2);
        aroundMeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(ByTimeItemLayout.getVisibility()==View.VISIBLE){
                     byTimeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    ByTimeItemLayout.setVisibility(View.GONE);
                    byTime.setTextColor(Color.parseColor("#000000"));
                    clock.setColorFilter(Color.parseColor("#727272"));

                }
                if(regionLayoutItem.getVisibility()==View.VISIBLE){
                    regionLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    compass.setColorFilter(Color.parseColor("#727272"));
                    byRegion.setTextColor(Color.parseColor("#000000"));
                    regionLayoutItem.setVisibility(View.GONE);
                }

                if(typeLayoutItem.getVisibility()==View.VISIBLE){
                    typeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    alert.setColorFilter(Color.parseColor("#727272"));
                    byType.setTextColor(Color.parseColor("#000000"));
                    typeLayoutItem.setVisibility(View.GONE);
                }

                // An open section closes with its colours reset; a closed one opens, shows
                // divider2 and applies the current distance.
                if (aroundEdit.getVisibility()==View.VISIBLE){
                    aroundEdit.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    aroundMeTv.setTextColor(Color.parseColor("#000000"));
                    location.setColorFilter(Color.parseColor("#727272"));
                    aroundMeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                else {

                    divider2.setVisibility(View.VISIBLE);
                    aroundMeTv.setTextColor(Color.parseColor("#009DA3"));
                    location.setColorFilter(Color.parseColor("#009DA3"));
                    aroundMeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    aroundEdit.setVisibility(View.VISIBLE);
                    // Around-me clears all three flags, so reopening the other sections clears
                    // their highlights.
                    isBytime =false;
                    isByRegion =false;
                    isByType =false;
                    // "kms" is tested before "km" because "kms" contains "km": removing "km" from
                    // "10 kms" would leave "10 s". Text with neither suffix applies no filter.
                    if (textKmsTv.getText().toString().contains("kms")) {
                        String kmsValue = textKmsTv.getText().toString().replace("kms", "").trim();
                        Alert_fragment.setSurroundData(MainFrameActivity.this, kmsValue, caption);
                        Alert_fragment.setFilterLabel("Showing Surrounding "+kmsValue+" kms alerts");

                    } else if(textKmsTv.getText().toString().contains("km")){
                        String kmsValue = textKmsTv.getText().toString().replace("km", "").trim();
                        Alert_fragment.setSurroundData(MainFrameActivity.this, kmsValue, caption);
                        Alert_fragment.setFilterLabel("Showing Surrounding "+kmsValue+" kms alerts");
                    }
                }
            }
        });
        // One-element array so the editor listener can keep the last applied distance.
        final String[] newValue = {""};
        aroundEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the edit button and icon and strips the suffix so only the number is
                // edited, for example "10 kms" becomes "10".
                aroundEditButton.setVisibility(View.GONE);
                textKmsTv.setEnabled(true);
                String oldValue="";
                if (textKmsTv.getText().toString().contains("kms")){
                    oldValue = textKmsTv.getText().toString().replace("kms","");
                }else if (textKmsTv.getText().toString().contains("km")){
                    oldValue = textKmsTv.getText().toString().replace("km","");
                }

                textKmsTv.setText(oldValue.trim());

                editBtn.setVisibility(View.GONE);

                caption.setVisibility(View.GONE);

                // Requesting focus triggers the focus listener, which shows the keyboard and moves
                // the cursor to the end.
                textKmsTv.requestFocus();
            }
        });

        textKmsTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) MainFrameActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(textKmsTv, InputMethodManager.SHOW_IMPLICIT);
                    textKmsTv.setSelection(textKmsTv.getText().length());
                }
            }

        });


        textKmsTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any keyboard action bits, such as Done or Go, count as submit; an actionId of 0
                // does not and returns false for default handling.
                if ((actionId & EditorInfo.IME_MASK_ACTION) != 0) {
                    //Clear focus here from edittext
                    textKmsTv.clearFocus();

                    aroundEditButton.setVisibility(View.VISIBLE);

                    editBtn.setVisibility(View.VISIBLE);
                    String value = "";
                    // Empty text or a value under 5 becomes "5 kms"; exactly 5 becomes "5 km";
                    // anything over 5 gets " kms". Examples: "12" → "12 kms", "3" → "5 kms", "5" →
                    // "5 km".
                    if (textKmsTv.getText().toString().length() != 0 && Integer.parseInt(textKmsTv.getText().toString().trim()) >= 5) {
                       if (Integer.parseInt(textKmsTv.getText().toString().trim())>5){
                        value = textKmsTv.getText() + " kms";
                      }else{
                           value = textKmsTv.getText() + " km";

                       }
                    } else {
                        value = "5 kms";
                    }
                    caption.setVisibility(View.GONE);
                    textKmsTv.setText(value.trim());

                    // The field is disabled again until the edit button is tapped.
                    textKmsTv.setEnabled(false);
                    if (textKmsTv.getText().toString().contains("kms")) {
                        newValue[0] = textKmsTv.getText().toString().replace("kms", "").trim();
                        // The number without its suffix is sent, and the label always says "kms",
                        // including for "5 km".
                        Alert_fragment.setSurroundData(MainFrameActivity.this, newValue[0], caption);
                        Alert_fragment.setFilterLabel("Showing Surrounding "+newValue[0]+" kms alerts");
                    } else if(textKmsTv.getText().toString().contains("km")){
                        newValue[0] = textKmsTv.getText().toString().replace("km", "").trim();
                        Alert_fragment.setSurroundData(MainFrameActivity.this, newValue[0], caption);
                        Alert_fragment.setFilterLabel("Showing Surrounding "+newValue[0]+" kms alerts");
                    }
                    // Returning true consumes the action so no default handling follows.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver removes this receiver from all eight filters it was registered with.
        this.unregisterReceiver(listener);
        // The location updates that around-me searches asked for on this screen end with it.
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(Alert_fragment.locationListener);
    }

    /**
     * Has the public void (View) shape that layout onClick handlers need. Opens SettingsActivity
     * with a slide-up transition.
     */
    public void openNotification(View view) {
        Intent i = new Intent(MainFrameActivity.this, SettingsActivity.class);
        startActivity(i);
        overridePendingTransition(R.animator.slide_in_bottom, R.animator.slide_out_up);
    }

    /**
     * The drawer's "My beaches" row: picks the saved beaches whose alerts are shown.
     */
    public void showBeachAlertPopUp(View view) {
        // Shown through the framework fragment manager under the tag "beaches".
        new BeachAlertPopUp().show(getFragmentManager(), "beaches");
    }

    public void notifyAlerts(ArrayList<AlertItem> alerts) {

        // Only stores the list in the shared AppConstant.alerts field; onResume passes that same
        // field back in.
        AppConstant.alerts = alerts;
    }

    /**
     * Registered in onCreate without a Handler, so onReceive runs on the main thread and each new
     * Handler() posts to the main looper. Each filter names one action, so every intent matches
     * one branch.
     */
    protected class ToggleListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // The notification broadcast opens the alert list over this screen. Toggle needs no
            // action here.
            if (intent.getAction().equals("com.sharksmart.notification")) {
                startActivity(new Intent(MainFrameActivity.this, NotificationListActivity.class));
            } else if (intent.getAction().equals("com.sharksmart.toggle")) {


            } else if (intent.getAction().equals("com.sharksmart.sightings")) {
                // Sightings only applies the slide transition 100 ms later; no activity is started
                // here.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        overridePendingTransition(R.animator.slide_in_bottom, R.animator.slide_out_up);
                    }
                }, 100);
            } else if (intent.getAction().equals("com.sharksmart.detail")) {
                // Detail only applies the slide transition 100 ms later, the same as sightings.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        overridePendingTransition(R.animator.slide_in_bottom, R.animator.slide_out_up);
                    }
                }, 100);
            } else if (intent.getAction().equals("com.sharksmart.web")) {
                // Web starts WebviewActivity 100 ms later and applies the same slide transition.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(MainFrameActivity.this, WebviewActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.animator.slide_in_bottom, R.animator.slide_out_up);
                    }
                }, 100);
            } else if (intent.getAction().equals("com.sharksmart.where")) {
                // Where only applies the slide transition 100 ms later.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        overridePendingTransition(R.animator.slide_in_bottom, R.animator.slide_out_up);
                    }
                }, 100);
            } else if (intent.getAction().equals("com.sharksmart.loading")) {
                // Loading and unloading each post an empty runnable, so they have no visible
                // effect.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                    }
                }, 100);
            } else if (intent.getAction().equals("com.sharksmart.unloading")) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                    }
                }, 100);
            }
        }
    }

}
