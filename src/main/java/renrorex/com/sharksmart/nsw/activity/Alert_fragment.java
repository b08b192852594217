/*
 * Shows shark-related alerts as pins on a Google map or as rows in a list, with a second mode for
 * VR4G entries and a third for meshing items. Views, data lists, the map and the dialog builder
 * all sit in static fields, so the static request methods (by time, department, beach, region,
 * distance around the device, and the VR4G list) can be called from other screens and refill the
 * same page. Each request shows the loader and enqueues a Retrofit call. On success it refills
 * alerts in place, sorted newest first for the list, and replaces alertItemLists with items in
 * server order. It then calls showMapPins, which packs each pin's fields into a "=====" separated
 * snippet that the click and selection handlers split back apart. onCreateView must bind the
 * views, and onActivityCreated must create alerts, the adapter and the map, before any request
 * method runs, since those methods use these fields directly.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import renrorex.com.sharksmart.nsw.Model.MobiCoreDAO.ERROR;
import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.Config.AppConstant;
import renrorex.com.sharksmart.nsw.activity.HTTP.Alert;
import renrorex.com.sharksmart.nsw.activity.HTTP.AlertResponse;
import renrorex.com.sharksmart.nsw.activity.HTTP.MapAsyncMeshing;
import renrorex.com.sharksmart.nsw.activity.HTTP.RestAPIUtils;
import renrorex.com.sharksmart.nsw.activity.HTTP.RestService;
import renrorex.com.sharksmart.nsw.activity.HTTP.VR4GDataResponse;
import renrorex.com.sharksmart.nsw.activity.HTTP.VR4GResponse;
import renrorex.com.sharksmart.nsw.activity.Model.AlertItem;
import renrorex.com.sharksmart.nsw.activity.Model.AlertLocation;
import renrorex.com.sharksmart.nsw.activity.Model.MapItem;
import renrorex.com.sharksmart.nsw.activity.Model.SharkAlertType;
import renrorex.com.sharksmart.nsw.activity.Model.SharkId;
import renrorex.com.sharksmart.nsw.activity.utils.OnItemClickListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the marker-click listener for VR4G and meshing pins (showMapPins_v4 and getMapInfo
 * install it), while showMapPins installs its own listener for alert pins. It is also passed twice
 * to AlertAdapter in onActivityCreated, and its onItemClicked resolves a row through itemAt.
 */
public class Alert_fragment extends Fragment implements GoogleMap.OnMarkerClickListener
	,OnItemClickListener {

	/**
	 * Inflated again on every onCreateView instead of kept like view, so the introduction dialog
	 * in onActivityCreated gets a layout that has no parent yet.
	 */
	View dialoglayout;
	/**
	 * Static, so the constructor's writes reach every page and every static method. isMeshing
	 * hides the filter toggle. isVr4G picks which list the list button shows and how onMarkerClick
	 * reads a snippet; resetLastMonth sets it false and the VR4G loadAlerts sets it true.
	 */
	public static boolean isMeshing;
	public static boolean isVr4G;
	public static LinearLayout detailLinear;
	public static TextView detailTitleText;
	public static TextView detailDateText;
	public static ImageView close_detail;
	/**
	 * Copied from MapsActivity.pref in onCreateView; it holds the "alertflag" boolean that limits
	 * the introduction dialog to one showing.
	 */
	static SharedPreferences pref;
	/**
	 * Shared by every dialog in the class: each path builds a new builder and dialog and
	 * overwrites both fields, so they refer to the most recent dialog only.
	 */
	public static AlertDialog.Builder alertDialogBuilder;
	public static AlertDialog alert;
	public static TextView description;
	public static FragmentManager fm;
	public static SupportMapFragment fragment;
	/**
	 * Null until onMapReady delivers the map, and set back to null in onDestroy. The pin, clear
	 * and camera calls use it directly, so they assume the map has arrived.
	 */
	public static GoogleMap mapAlert;
	/**
	 * The list AlertAdapter receives in onActivityCreated. The request methods clear and refill
	 * this same object instead of assigning a new one, so the object handed to the adapter is the
	 * one that gets refilled. It is sorted newest first, unlike alertItemLists.
	 */
	public static ArrayList<Alert> alerts;
	/**
	 * Rebuilt as a new list on each successful load, in the order the server sent, with one
	 * AlertItem per alert carrying its MapItem. Rows are matched to these items by id through
	 * itemAt, because alerts is re-sorted.
	 */
	public static ArrayList<AlertItem> alertItemLists;
	public static ListView listview;
	public static ListView listviewVr4g;
	public static TextView emptyList;
	public static Button listviewindicator;
	public static Button mapviewindicator;
	public static AlertAdapter adapter;
	public static RelativeLayout mainview;
	/**
	 * Alert pins in the order showMapPins added them; selectMarkerAlert scans it for the marker
	 * whose snippet field 4 equals an item's id.
	 */
	public static ArrayList<Marker> mMarkerArrayAlert = new ArrayList<>();
	public static ArrayList<SharkId> sourcesShark = new ArrayList<>();
	/**
	 * Points at the list last passed to showMapPins, which after an alert load is the same object
	 * as alertItemLists, so clearing one of them empties the other. In VR4G mode it is emptied and
	 * refilled to run parallel to the response data.
	 */
	public static ArrayList<AlertItem> sources = new ArrayList<AlertItem>();
	public static RestService mApiService;
	/**
	 * Written only by locationListener and read by setSurroundData when it sends its request. Both
	 * start at 0.0 and stay there until a fix reaches the listener.
	 */
	public static double latitude, longitude;
	public static LinearLayout toggle;
	public static TextView filterName;

	public static ProgressWheel progressBar_cyclic;
	public static RelativeLayout overlay;


	/**
	 * Only onLocationChanged acts: it stores the fix in latitude and longitude and mirrors it into
	 * AppConstant.LAT and AppConstant.LNG. setSurroundData both calls it by hand with the last
	 * known fix and registers it for GPS updates.
	 */
	public static LocationListener locationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onLocationChanged(Location location) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			AppConstant.LAT = latitude;
			AppConstant.LNG = longitude;
		}
	};
	/**
	 * VR4G entries in response order. The VR4G list's rows and selectMarkerVr4g index into it, so
	 * after a VR4G load it must stay parallel to alertItemLists and sources.
	 */
	public static ArrayList<VR4GDataResponse> alerts_v4 = new ArrayList<>();
	/**
	 * Kept from onCreateView so the static VR4G loadAlerts can inflate the list header without a
	 * fragment reference.
	 */
	public static LayoutInflater inflater;
	/**
	 * VR4G pins in the order showMapPins_v4 added them; selectMarkerVr4g matches them by snippet
	 * field 4.
	 */
	public static ArrayList<Marker> mMarkerArrayVR4G = new ArrayList<>();
	public static Marker lastClicked;
	public static ArrayList<MapItem> meshingItems = new ArrayList<MapItem>();
	public static View view;

	/**
	 * Because both fields are static, this.isMeshing and this.isVr4G write the class-wide values.
	 * Making any instance switches the mode for every reader, including a page already on screen.
	 */
	@SuppressLint("ValidFragment")
	public Alert_fragment(boolean isMeshing, boolean isvr4g) {
		super();
		this.isMeshing = isMeshing;
		this.isVr4G = isvr4g;
	}

	/**
	 * The form the system uses to recreate the page; it is the alerts page MapsActivity makes.
	 */
	public Alert_fragment() {
		this(false, false);
	}
	/**
	 * Binds every static view field to the retained root, records the screen view with the
	 * application's analytics tracker, and calls resetLastMonth, which leaves isVr4G false. The
	 * toggle is hidden when isMeshing is set. The data lists, adapter and map are not touched
	 * here; onActivityCreated sets them up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Alert_fragment.inflater = inflater;

		// The root view is kept while the page lives, so a view the pager builds again reuses the
		// same hierarchy and the map child fragment inside it.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_alert, container, false);
		}
		dialoglayout = inflater.inflate(R.layout.dialog_layout, container, false);
		
		pref = MapsActivity.pref;
		detailLinear  = view.findViewById(R.id.detail);
		detailTitleText  = view.findViewById(R.id.detail_title);
		detailDateText  = view.findViewById(R.id.detail_time);
		close_detail = view.findViewById(R.id.close_detail);
		toggle = view.findViewById(R.id.toggle);
		filterName = view.findViewById(R.id.filterName);
		listviewindicator = view.findViewById(R.id.listviewindicator);
		mapviewindicator = view.findViewById(R.id.mapviewindicator);
		emptyList = view.findViewById(R.id.emptyList);
		listview = view.findViewById(R.id.listview);
		listviewVr4g = view.findViewById(R.id.listviewVr4g);
		mainview = view.findViewById(R.id.mainview);
		description = view.findViewById(R.id.description);
		progressBar_cyclic = view.findViewById(R.id.progressBar_cyclic);
		overlay = view.findViewById(R.id.overlay);

		// Obtain the shared Tracker instance.
		AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("MAPS Alert");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		resetLastMonth(getActivity());
		if(isMeshing){
			toggle.setVisibility(View.GONE);
		}else {
			toggle.setVisibility(View.VISIBLE);
		}


		return view;
	}

	/**
	 * Non-cancelable dialog raised from the my-location button when the GPS provider is off. Its
	 * positive button opens the system location source settings, and Cancel just closes it. An
	 * exception from show() is printed and no dialog appears.
	 */
	private void showGPSDisabledAlertToUser() {
		alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setMessage("GPS is disabled in your device. Please enable it for this app.")
				.setCancelable(false)
				.setPositiveButton("Go to Settings Page To Enable GPS",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {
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
		alert = alertDialogBuilder.create();
		if (!alert.isShowing()){
			try {
				alert.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the data side once the views exist: a new alerts list and adapter, the row tap
	 * handler, the list/map toggle, the one-time introduction dialog and the map. The request
	 * methods depend on everything set here, so they must not run before this returns. Any
	 * exception inside the try falls back to centering mapAlert on a fixed point.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A fresh list on every call, handed straight to the new adapter; from then on the request
		// methods only clear and refill it. alertItemLists may still be null here on a first
		// visit.
		alerts = new ArrayList<>();
		adapter = new AlertAdapter(getContext(), alerts, alertItemLists,this,this);

		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Row i indexes the sorted alerts, not alertItemLists, so itemAt resolves the item
				// by the alert's id. The lat/lon strings were built with ""+value, so a missing
				// coordinate reads as the text "null".
				AlertItem tapped = itemAt(alerts, alertItemLists, i);
				if(tapped.getMapItem().getLat().equalsIgnoreCase("null")&&
						tapped.getMapItem().getLon().equalsIgnoreCase("null")){
					Toast.makeText(getActivity(), "Sorry, There is no latitude & longitude for this item", Toast.LENGTH_SHORT).show();
				}else {
					selectMarkerAlert(tapped, getActivity());
				}
			}
		});

		// The map fragment lives inside this page's layout, so it is found and added through the
		// child fragment manager, not the activity's.
		fm = getChildFragmentManager();
		try{
			// Null unless the layout or an earlier replace has already put a SupportMapFragment at
			// map0; the null branch below creates one.
			fragment = (SupportMapFragment) fm
					.findFragmentById(R.id.map0);
			mapviewindicator.setSelected(true);
			mapviewindicator.setTextColor(Color.parseColor("#009DA3"));

			// Switches to list mode: closes the detail panel, styles this button as selected,
			// shows the VR4G list or the alert list according to isVr4G, and hides the map
			// container.
			listviewindicator.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (detailLinear.getVisibility()== View.VISIBLE){
						detailLinear.setVisibility(View.GONE);
					}

					listviewindicator.setSelected(true);
					listviewindicator.setTextColor(Color.parseColor("#009DA3"));
					mapviewindicator.setSelected(false);
					mapviewindicator.setTextColor(Color.WHITE);

					if (isVr4G){
						listviewVr4g.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}else{
						listviewVr4g.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
					}

					mainview.setVisibility(View.GONE);
					// The empty label is set only when MapsActivity reports tab 2 or tab 0; on
					// other tabs it keeps whatever visibility it had. Both cases count the rows of
					// the alert adapter.
					if (MapsActivity.getTabId() == 2) {

						if (adapter.getCount() == 0) {
							emptyList.setVisibility(View.VISIBLE);
						} else {
							emptyList.setVisibility(View.GONE);
						}
					}else if(MapsActivity.getTabId() == 0){

						if (adapter.getCount() == 0) {
							emptyList.setVisibility(View.VISIBLE);
						} else {
							emptyList.setVisibility(View.GONE);
						}
					}
				}
			});

			// Switches back to map mode: reverses the button styling, hides both lists and the
			// empty label, and shows the map container.
			mapviewindicator.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listviewindicator.setSelected(false);
					mapviewindicator.setTextColor(Color.parseColor("#009DA3"));
					mapviewindicator.setSelected(true);
					listviewindicator.setTextColor(Color.WHITE);
					emptyList.setVisibility(View.GONE);
					listviewVr4g.setVisibility(View.GONE);
					listview.setVisibility(View.GONE);
					mainview.setVisibility(View.VISIBLE);
				}
			});
			// Starting through performClick gives the page exactly the map-mode state the button
			// sets, without repeating those visibility calls.
			mapviewindicator.performClick();
			resetLastMonth(getActivity());

			Log.d("called","Alert_fragment");
		// When no map fragment exists yet, a new one is committed and the introduction dialog is
		// skipped on this pass. The dialog branch runs only when the fragment was already present.
		if (fragment == null) {

			fragment = SupportMapFragment.newInstance();
			fm.beginTransaction().replace(R.id.map0, fragment).commit();

		} else {
				// The flag is written right after show(), before the user taps OK, so the dialog
				// appears once even if it is dismissed some other way. If building the dialog
				// throws before that point, the empty catch leaves the flag unset and the next
				// pass tries again.
				if (!pref.getBoolean("alertflag", false)) {

					try {
						final Dialog dialog = new Dialog(getActivity());
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						TextView title = dialoglayout
								.findViewById(R.id.title);
						title.setTypeface(title.getTypeface(), Typeface.BOLD);
						TextView description = (TextView) dialoglayout
								.findViewById(R.id.description);
						title.setText("Alerts");
						description.setText("We will pin alerts on this map to let users know if there are any shark-related problems nearby.");
						dialog.setContentView(dialoglayout);
						dialog.show();
						dialoglayout.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.dismiss();
							}
						});

						SharedPreferences.Editor editor = pref.edit();
						editor.putBoolean("alertflag", true);
						editor.commit();
					}catch (Exception e){

					}
			}
		}
			// mapAlert is static and assigned once per page. The map listeners below are therefore
			// attached only the first time the page receives the map.
			if (mapAlert == null) {
				System.out.println("Calling fragment.getMapAsync");
				// Runs once the map is ready. It stores the map in mapAlert, turns off the zoom
				// buttons and map toolbar, and either asks for fine location or turns on the
				// my-location layer. The camera then moves to a fixed point at zoom 5.
				fragment.getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap googleMap) {
						mapAlert = googleMap;
						System.out.println("Received onMapReady!!");
						if (mapAlert != null) {
							mapAlert.getUiSettings().setZoomControlsEnabled(false);
							mapAlert.getUiSettings().setMapToolbarEnabled(false);
							if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
									PackageManager.PERMISSION_GRANTED) {
								ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},0);
							}else {
								mapAlert.setMyLocationEnabled(true);
							}
							// Zoom 5 is the same level that the single-pin and fallback cases in
							// showMapPins use.
							CameraUpdate center =
									CameraUpdateFactory.newLatLngZoom(new LatLng(-33.866906, 151.208896),
											5);
							mapAlert.animateCamera(center);
						}
						// A tap on empty map closes the detail panel; marker taps go to the marker
						// listener instead.
						mapAlert.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
							@Override
							public void onMapClick(LatLng latLng) {
								detailLinear.setVisibility(View.GONE);
							}
						});

						// Returning false when neither location permission is held lets the map
						// run its default button behaviour. Otherwise the click is consumed. With
						// the GPS provider off the settings dialog is shown, and with a last known
						// fix the camera moves there at zoom 5. When that fix is null nothing
						// moves.
						mapAlert.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
							@Override
							public boolean onMyLocationButtonClick() {
								LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
								Criteria criteria = new Criteria();
								if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
									return false;
								}
								// getBestProvider with enabledOnly false may name a provider that
								// is switched off; the GPS check below decides separately whether
								// to show the dialog.
								Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));
								if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
									showGPSDisabledAlertToUser();

								} else if (location != null) {
									CameraUpdate center =
											CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
													location.getLongitude()),
													5);
									mapAlert.animateCamera(center);
								}

								return true;
							}
						});

					}
				});

			}
		} catch (Exception e) {

			// Any exception from the setup above lands here and only re-centers the camera on the
			// fixed point at zoom 5.
			CameraUpdate center =
					CameraUpdateFactory.newLatLngZoom(new LatLng(-33.866906, 151.208896),
							5);
			mapAlert.animateCamera(center);
		}
	}

	/**
	 * Moves the page to map mode and opens the detail panel for one alert item. It scans
	 * mMarkerArrayAlert, splits each snippet into type, message, date, beach and id, and acts on
	 * the marker whose id parses to the same integer as the item's id. The camera goes to the
	 * item's own lat/lon strings at zoom 17, not to the marker position.
	 */
	public static void selectMarkerAlert(AlertItem item, Context context){
		for(Marker marker : mMarkerArrayAlert){
			String snipet = marker.getSnippet();
			String contents[] = snipet.split("=====");

			// Both ids go through Integer.parseInt, so "07" and "7" match; a non-numeric id throws
			// NumberFormatException out of the method.
			if(Integer.parseInt(item.getId()) == (Integer.parseInt(contents[4]))){
		        if(item.getMapItem().getLat().equalsIgnoreCase("null")&&
						item.getMapItem().getLon().equalsIgnoreCase("null")){
					Toast.makeText(context, "Sorry, There is no latitude & longitude for this item", Toast.LENGTH_SHORT).show();
				}else {

					mapviewindicator.setSelected(true);
					mapviewindicator.setTextColor(Color.parseColor("#009DA3"));
					listviewindicator.setSelected(false);
					listviewindicator.setTextColor(Color.WHITE);
					emptyList.setVisibility(View.GONE);
					listviewVr4g.setVisibility(View.GONE);
					listview.setVisibility(View.GONE);
					mainview.setVisibility(View.VISIBLE);
					Log.d("TESTTT", " contents[4] : " +  contents[4] + item.getId());
					mapAlert.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(item.getMapItem().getLat()),
							Double.parseDouble(item.getMapItem().getLon())), 17.0f));
					detailLinear.setVisibility(View.VISIBLE);
					detailTitleText.setText(contents[0]);
					// The message is rendered as HTML with FROM_HTML_MODE_COMPACT, so markup in it
					// shows as formatting rather than as literal text.
					description.setText(Html.fromHtml(contents[1], Html.FROM_HTML_MODE_COMPACT));
					// Dates packed by showMapPins follow dd/MMM/yyyy HH:mm, which has a single
					// space, so split gives two parts and the else branch shows "beach - date"
					// whole. Only a three-part date takes the first branch, which keeps the first
					// two parts and drops the third.
					if(contents[2].split(" ").length==3){

						if(contents[2].equalsIgnoreCase("")){
							detailDateText.setText("--");
						}else {
							detailDateText.setText(contents[3]+ " - " +contents[2].split(" ")[0] + " " +
									contents[2].split(" ")[1]);
						}

					}else{
						if(contents[2].equalsIgnoreCase("")){
							detailDateText.setText("--");
						}else {
							detailDateText.setText(contents[3]+ " - " +contents[2]);
						}

					}
					// setOnClickListener replaces the previous listener, so setting it on every
					// selection still leaves one close handler on the button.
					close_detail.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							detailLinear.setVisibility(View.GONE);
						}
					});

				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The page's view and map are let go, so a page made later (after a rotation, or when the app
	 * is opened again) builds its own.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		view = null;
		mapAlert = null;
	}


	/**
	 * The overlay is shown and hidden together with the wheel. Every success, error and failure
	 * callback below ends by calling hideLoader.
	 */
	public static void showLoader() {

		if(!progressBar_cyclic.isSpinning()) {
			progressBar_cyclic.spin();
		}
		progressBar_cyclic.setVisibility(View.VISIBLE);
		overlay.setVisibility(View.VISIBLE);

	}

	public static void hideLoader() {
		progressBar_cyclic.setVisibility(View.GONE);
		overlay.setVisibility(View.GONE);
	}

	/**
	 * Loads the alerts between start and end, which are passed to getByTimePeriod as given. On
	 * success alerts is refilled in place. Each response alert becomes an AlertItem whose MapItem
	 * holds the title, lat and lon as text, the department and the date, plus copies of the shark
	 * type and location when present. alerts is then sorted and the pins are redrawn. A non-2xx
	 * response shows the server's error message and a transport failure a fixed message; in both,
	 * OK empties alerts and clears the map. The other request methods repeat this pipeline with
	 * the differences noted on them.
	 */
	public static void setTime(final Context c, String start, String end) {
		showLoader();
		mApiService = RestAPIUtils.getService();
		Log.d("Alert_fragment","start :  " + start + " \n end date : " + end);
		mApiService.getByTimePeriod(start, end).enqueue(new Callback<AlertResponse>() {
			@Override
			public void onResponse(Call<AlertResponse> call, Response<AlertResponse> response) {

				if (response.isSuccessful()) {
					alerts.clear();
					alerts.addAll(response.body().data);
					// The previous item list is emptied before a new one replaces it. After an
					// earlier load it is the same object as sources, so sources is empty too until
					// showMapPins points it at the new list.
					if(alertItemLists!=null){
						alertItemLists.clear();
					}

					ArrayList<AlertItem> lists = new ArrayList<>();
					for(Alert item : response.body().data){

						MapItem mapItem = new MapItem();
						mapItem.setName(item.title);
						// String concatenation turns a null coordinate into the text "null", which
						// showMapPins and the tap handlers test for.
						mapItem.setLat(""+item.lat);
						mapItem.setLon(""+item.lon);


						mapItem.setDepartment(item.department);
						if(item.time == null) {
							mapItem.setCreatedDate(item.date);


						} else{

							mapItem.setCreatedDate(item.date);
						}

						AlertItem alertItem = new AlertItem();
						alertItem.setName(item.title);
						alertItem.setId(item.id+"");
						alertItem.setMessage(item.message);

						if(item.sharkAlertType!=null) {
							Log.d("Alert_fragment", "item.getsharkAlertType() :  " + item.sharkAlertType.getTitleShark());
						}
						// Copied into a new SharkAlertType only when the alert has one; otherwise
						// no type is set on the MapItem, and showMapPins treats it as untyped.
						SharkAlertType type = new SharkAlertType();
						if(item.sharkAlertType !=null) {
							type.setSharkTypeId(item.sharkAlertType.getSharkTypeId());
							type.setTitleShark(item.sharkAlertType.getTitleShark());
							mapItem.setSharkAlertType(type);
						}

						// The location is attached only when present. showMapPins places pins at
						// the location's lat/lon, so an alert without one is listed but gets no
						// pin.
						AlertLocation location = new AlertLocation();
						if(item.location!=null) {
							location.setbeachName(item.location.getbeachName());
							location.setlat(item.location.getlat());
							location.setSharkTypeId(item.location.getSharkTypeId());
							location.setlon(item.location.getlon());
							location.setsuburb(item.location.getsuburb());
							mapItem.setlocation(location);
						}
						alertItem.setMapItem(mapItem);

						lists.add(alertItem);

					}
					alertItemLists = lists;
					// Dates are parsed as dd-MM-yyyy h:mm aa in UTC with the default locale. The
					// comparator compares o2 to o1, so newer dates sort first: an alert at 9:00 AM
					// goes ahead of one at 8:00 AM the same day. A null date or a parse failure
					// returns 0, and that pair is treated as equal. Only alerts is sorted; the
					// items in lists keep server order.
					final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy h:mm aa", Locale.getDefault());
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					// newest first
					Collections.sort(alerts, new Comparator<Alert>() {
						@Override
						public int compare(Alert o1, Alert o2) {
							int i = 0;


							if (o1.date != null && o2.date != null) {


								try {
									i = sdf.parse(o2.date).compareTo(sdf.parse(o1.date));
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}


							return i;
						}
					});
					printList(alerts);
					// Among the request methods, only setTime updates the empty label after a
					// successful load; the others leave it as it was.
					if (adapter.getCount() == 0) {
						emptyList.setVisibility(View.VISIBLE);
					} else {
						emptyList.setVisibility(View.GONE);
					}
					//set markers to map
					showMapPins(c, lists);
					// Pins are drawn before the adapter is notified; showMapPins has already
					// replaced sources and mMarkerArrayAlert, which selectMarkerAlert reads when a
					// row is tapped.
					adapter.notifyDataSetChanged();
					hideLoader();
				} else {
					hideLoader();
					// A non-2xx response: the error body is read as JSON into ERROR. If reading
					// the body throws IOException, the empty catch keeps the default ERROR built
					// above, and its message is shown.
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
										public void onClick(DialogInterface dialog,
															int id) {
											// Until OK is tapped the list still shows the previous
											// load, since alerts was not touched on this path; OK
											// empties it, refreshes the adapter and clears the
											// map.
											alerts.removeAll(alerts);
											adapter.notifyDataSetChanged();
											mapAlert.clear();
										}
									});
					alert = alertDialogBuilder.create();

					if (!alert.isShowing()){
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
				hideLoader();
				// A transport failure, with no response at all, shows a fixed message instead of a
				// server one.
				alertDialogBuilder = new AlertDialog.Builder(c);
				alertDialogBuilder.setMessage("Sorry! Seems like there's some issue, please try again.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int id) {
										alerts.removeAll(alerts);
										// List mode is judged by the list button's selected state.
										// After removeAll the size is 0, so in list mode the label
										// is shown; in map mode it stays hidden.
										if(listviewindicator.isSelected()){

											if (alerts.size() == 0) {
												emptyList.setVisibility(View.VISIBLE);
											} else {
												emptyList.setVisibility(View.GONE);
											}
										}else{
											emptyList.setVisibility(View.GONE);
										}
										adapter.notifyDataSetChanged();
										mapAlert.clear();
									}
								});
				alert = alertDialogBuilder.create();

				if (!alert.isShowing()){
					try {
						alert.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**
	 * Same pipeline as setTime, keyed by department through getByDepartment. Address and created
	 * time are set to empty strings, and the empty label is not updated on success. On failure the
	 * label is set from the alert list's visibility before the dialog appears.
	 */
	public static void setByType(final Context c, String type) {
		showLoader();
		mApiService = RestAPIUtils.getService();
		mApiService.getByDepartment(type).enqueue(new Callback<AlertResponse>() {
			@Override
			public void onResponse(Call<AlertResponse> call, Response<AlertResponse> response) {
				if (response.isSuccessful()) {
					alerts.clear();
					alerts.addAll(response.body().data);
					if(alertItemLists!=null){
						alertItemLists.clear();
					}

					ArrayList<AlertItem> lists = new ArrayList<>();
					for(Alert item : response.body().data){
						MapItem mapItem = new MapItem();
						mapItem.setName(item.title);
						mapItem.setLat(""+item.lat);
						mapItem.setLon(""+item.lon);

						mapItem.setAddress("");
						mapItem.setDepartment(item.department);
						if(item.time == null) {
							mapItem.setCreatedDate(item.date);

						} else{

							mapItem.setCreatedDate(item.date);
						}
						mapItem.setCreatedTime("");

						AlertItem alertItem = new AlertItem();
						alertItem.setName(item.title);
						alertItem.setId(item.id+"");
						alertItem.setMessage(item.message);
						if(item.sharkAlertType!=null) {
							Log.d("Alert_fragment", "item.getsharkAlertType() :  " + item.sharkAlertType.getTitleShark());
						}
						SharkAlertType type = new SharkAlertType();
						if(item.sharkAlertType != null) {
							type.setSharkTypeId(item.sharkAlertType.getSharkTypeId());
							type.setTitleShark(item.sharkAlertType.getTitleShark());
							mapItem.setSharkAlertType(type);
						}

						AlertLocation location = new AlertLocation();
						if(item.location!=null) {
							location.setbeachName(item.location.getbeachName());
							location.setlat(item.location.getlat());
							location.setSharkTypeId(item.location.getSharkTypeId());
							location.setlon(item.location.getlon());
							location.setsuburb(item.location.getsuburb());
							mapItem.setlocation(location);
						}
						alertItem.setMapItem(mapItem);

						lists.add(alertItem);

					}
					alertItemLists = lists;
					final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy h:mm aa", Locale.getDefault());
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					Collections.sort(alerts, new Comparator<Alert>() {
						@Override
						public int compare(Alert o1, Alert o2) {
							int i = 0;


							if (o1.date != null && o2.date != null) {


								try {
									i = sdf.parse(o2.date).compareTo(sdf.parse(o1.date));
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}


							return i;
						}
					});
					printList(alerts);

					//set markers to map
					showMapPins(c, lists);

					adapter.notifyDataSetChanged();
					hideLoader();
				} else {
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
										public void onClick(DialogInterface dialog,
															int id) {
											alerts.removeAll(alerts);
											adapter.notifyDataSetChanged();
											mapAlert.clear();
										}
									});
					alert = alertDialogBuilder.create();

					if (!alert.isShowing()){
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

				hideLoader();
				if(listview.getVisibility() == View.VISIBLE){
					emptyList.setVisibility(View.VISIBLE);
				} else {
					emptyList.setVisibility(View.GONE);
				}

				alertDialogBuilder = new AlertDialog.Builder(c);
				alertDialogBuilder.setMessage("Sorry! Seems like there's some issue, please try again.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int id) {
										alerts.removeAll(alerts);
										adapter.notifyDataSetChanged();
										mapAlert.clear();

									}
								});
				alert = alertDialogBuilder.create();

				if (!alert.isShowing()){
					try {
						alert.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
	}

	/**
	 * Same pipeline as setByType, keyed by beach through getByLocation; alerts.removeAll(alerts)
	 * empties the list the same way clear() does.
	 */
	public static void setByBeach(final Context c, String beach) {
		showLoader();
		mApiService = RestAPIUtils.getService();
		mApiService.getByLocation(beach).enqueue(new Callback<AlertResponse>() {
			@Override
			public void onResponse(Call<AlertResponse> call, Response<AlertResponse> response) {
				if (response.isSuccessful()) {
					alerts.removeAll(alerts);
					alerts.addAll(response.body().data);
					if(alertItemLists!=null){
						alertItemLists.clear();
					}

					ArrayList<AlertItem> lists = new ArrayList<>();
					for(Alert item : response.body().data){

						MapItem mapItem = new MapItem();
						mapItem.setName(item.title);
						mapItem.setLat(""+item.lat);
						mapItem.setLon(""+item.lon);

						mapItem.setAddress("");
						mapItem.setDepartment(item.department);
						if(item.time == null) {
							mapItem.setCreatedDate(item.date);

						} else{

							mapItem.setCreatedDate(item.date);
						}
						mapItem.setCreatedTime("");

						AlertItem alertItem = new AlertItem();
						alertItem.setId(item.id+"");
						alertItem.setName(item.title);
						alertItem.setMessage(item.message);
						if(item.sharkAlertType!=null) {
							Log.d("Alert_fragment", "item.getsharkAlertType() :  " + item.sharkAlertType.getTitleShark());
						}
						SharkAlertType type = new SharkAlertType();
						if(item.sharkAlertType !=null) {
							type.setSharkTypeId(item.sharkAlertType.getSharkTypeId());
							type.setTitleShark(item.sharkAlertType.getTitleShark());
							mapItem.setSharkAlertType(type);
						}

						AlertLocation location = new AlertLocation();
						if(item.location!=null) {
							location.setbeachName(item.location.getbeachName());
							location.setlat(item.location.getlat());
							location.setSharkTypeId(item.location.getSharkTypeId());
							location.setlon(item.location.getlon());
							location.setsuburb(item.location.getsuburb());
							mapItem.setlocation(location);
						}
						alertItem.setMapItem(mapItem);

						lists.add(alertItem);

					}
					alertItemLists = lists;
					final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy h:mm aa", Locale.getDefault());
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					Collections.sort(alerts, new Comparator<Alert>() {
						@Override
						public int compare(Alert o1, Alert o2) {
							int i = 0;


							if (o1.date != null && o2.date != null) {


								try {
									i = sdf.parse(o2.date).compareTo(sdf.parse(o1.date));
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}


							return i;
						}
					});

					printList(alerts);

					//set markers to map
					showMapPins(c, lists);

					adapter.notifyDataSetChanged();
					hideLoader();
				} else {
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
										public void onClick(DialogInterface dialog,
															int id) {
											alerts.removeAll(alerts);
											adapter.notifyDataSetChanged();
											mapAlert.clear();
										}
									});
					alert = alertDialogBuilder.create();

					if (!alert.isShowing()){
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
				hideLoader();


				alertDialogBuilder = new AlertDialog.Builder(c);
				alertDialogBuilder.setMessage("Sorry! Seems like there's some issue, please try again.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int id) {
										alerts.removeAll(alerts);
										adapter.notifyDataSetChanged();
										mapAlert.clear();
									}
								});
				alert = alertDialogBuilder.create();

				if (!alert.isShowing()){
					try {
						alert.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
	}
	/**
	 * Makes the same getByLocation request as setByBeach and handles success identically. An error
	 * response or a failure only hides the loader: no dialog appears, and the alerts, items and
	 * pins from the previous load stay.
	 */
	public static void setByBeachonRemove(final Context c, String beach) {
		showLoader();
		mApiService = RestAPIUtils.getService();
		mApiService.getByLocation(beach).enqueue(new Callback<AlertResponse>() {
			@Override
			public void onResponse(Call<AlertResponse> call, Response<AlertResponse> response) {
				if (response.isSuccessful()) {
					alerts.clear();
					alerts.addAll(response.body().data);
					if(alertItemLists!=null){
						alertItemLists.clear();
					}

					ArrayList<AlertItem> lists = new ArrayList<>();
					for(Alert item : response.body().data){

						MapItem mapItem = new MapItem();
						mapItem.setName(item.title);
						mapItem.setLat(""+item.lat);
						mapItem.setLon(""+item.lon);

						mapItem.setAddress("");
						mapItem.setDepartment(item.department);
						if(item.time == null) {
							mapItem.setCreatedDate(item.date);

						} else{

							mapItem.setCreatedDate(item.date);
						}
						mapItem.setCreatedTime("");

						AlertItem alertItem = new AlertItem();
						alertItem.setId(item.id+"");
						alertItem.setName(item.title);
						alertItem.setMessage(item.message);
						if(item.sharkAlertType!=null) {
							Log.d("Alert_fragment", "item.getsharkAlertType() :  " + item.sharkAlertType.getTitleShark());
						}
						SharkAlertType type = new SharkAlertType();
						if(item.sharkAlertType !=null) {
							type.setSharkTypeId(item.sharkAlertType.getSharkTypeId());
							type.setTitleShark(item.sharkAlertType.getTitleShark());
							mapItem.setSharkAlertType(type);
						}

						AlertLocation location = new AlertLocation();
						if(item.location!=null) {
							location.setbeachName(item.location.getbeachName());
							location.setlat(item.location.getlat());
							location.setSharkTypeId(item.location.getSharkTypeId());
							location.setlon(item.location.getlon());
							location.setsuburb(item.location.getsuburb());
							mapItem.setlocation(location);
						}
						alertItem.setMapItem(mapItem);

						lists.add(alertItem);

					}
					alertItemLists = lists;
					final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy h:mm aa", Locale.getDefault());
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					Collections.sort(alerts, new Comparator<Alert>() {
						@Override
						public int compare(Alert o1, Alert o2) {
							int i = 0;


							if (o1.date != null && o2.date != null) {


								try {
									i = sdf.parse(o2.date).compareTo(sdf.parse(o1.date));
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}


							return i;
						}
					});

					printList(alerts);

					//set markers to map
					showMapPins(c, lists);

					adapter.notifyDataSetChanged();
					hideLoader();
				} else {
					hideLoader();
				}
			}

			@Override
			public void onFailure(Call<AlertResponse> call, Throwable t) {
					hideLoader();

			}
		});
	}
	/**
	 * Same pipeline, keyed by region name through getRegionListByName. The error dialog's OK also
	 * calls hideLoader, which has already run by then.
	 */
	public static void setByRegion(final Context c, String region) {
		showLoader();
		mApiService = RestAPIUtils.getService();
		mApiService.getRegionListByName(region).enqueue(new Callback<AlertResponse>() {
			@Override
			public void onResponse(Call<AlertResponse> call, Response<AlertResponse> response) {
				if (response.isSuccessful()) {
					alerts.clear();
					alerts.addAll(response.body().data);
					if(alertItemLists!=null){
						alertItemLists.removeAll(alertItemLists);
					}

					ArrayList<AlertItem> lists = new ArrayList<>();
					for(Alert item : response.body().data){

						MapItem mapItem = new MapItem();
						mapItem.setName(item.title);
						mapItem.setLat(""+item.lat);
						mapItem.setLon(""+item.lon);

						mapItem.setAddress("");
						mapItem.setDepartment(item.department);
						if(item.time == null) {
							mapItem.setCreatedDate(item.date);

						} else{

							mapItem.setCreatedDate(item.date);
						}
						mapItem.setCreatedTime("");

						AlertItem alertItem = new AlertItem();
						alertItem.setName(item.title);
						alertItem.setId(item.id+"");
						alertItem.setMessage(item.message);
						if(item.sharkAlertType!=null) {
							Log.d("Alert_fragment", "item.getsharkAlertType() :  " + item.sharkAlertType.getTitleShark());
						}
						SharkAlertType type = new SharkAlertType();
						if(item.sharkAlertType != null) {
							type.setSharkTypeId(item.sharkAlertType.getSharkTypeId());
							type.setTitleShark(item.sharkAlertType.getTitleShark());
							mapItem.setSharkAlertType(type);
						}

						AlertLocation location = new AlertLocation();
						if(item.location!=null) {
							location.setbeachName(item.location.getbeachName());
							location.setlat(item.location.getlat());
							location.setSharkTypeId(item.location.getSharkTypeId());
							location.setlon(item.location.getlon());
							location.setsuburb(item.location.getsuburb());
							mapItem.setlocation(location);
						}
						alertItem.setMapItem(mapItem);

						lists.add(alertItem);

					}

					alertItemLists = lists;

					final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy h:mm aa", Locale.getDefault());
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					Collections.sort(alerts, new Comparator<Alert>() {
						@Override
						public int compare(Alert o1, Alert o2) {
							int i = 0;


							if (o1.date != null && o2.date != null) {


								try {
									i = sdf.parse(o2.date).compareTo(sdf.parse(o1.date));
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}


							return i;
						}
					});
					printList(alerts);

					//set markers to map
					showMapPins(c, lists);

					adapter.notifyDataSetChanged();
					hideLoader();
				} else {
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
										public void onClick(DialogInterface dialog,
															int id) {
											alerts.removeAll(alerts);
											adapter.notifyDataSetChanged();
											hideLoader();
											mapAlert.clear();
										}
									});
					alert = alertDialogBuilder.create();

					if (!alert.isShowing()){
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

				alertDialogBuilder = new AlertDialog.Builder(c);

				hideLoader();
				alertDialogBuilder.setMessage("Sorry! Seems like there's some issue, please try again.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int id) {
										alerts.removeAll(alerts);
										adapter.notifyDataSetChanged();
										mapAlert.clear();
									}
								});
				alert = alertDialogBuilder.create();

				if (!alert.isShowing()){
					try {
						alert.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
	}
	/**
	 * Loads alerts within dist around the device. Without either location permission it opens the
	 * app-settings dialog and returns before the loader or any request. Otherwise GPS updates are
	 * registered and the request goes out with latitude and longitude as they stand at that
	 * moment. caption is hidden on success and shown on an error or a failure.
	 */
	public static void setSurroundData(final Context c, String dist, final TextView caption) {
		LocationManager locationManager = (LocationManager) c.getSystemService(c.LOCATION_SERVICE);

		if (ActivityCompat.checkSelfPermission(c, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(c, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			goToSettings(c, "Location");
			return;
		}
		// The last known fix, when there is one, is where the request below looks around. Later
		// fixes reach latitude and longitude through locationListener.
		Location lastKnown = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (lastKnown != null) {
			locationListener.onLocationChanged(lastKnown);
		}
		// Updates come no more often than every 100 ms and only after at least 1 m of movement.
		// Registering the same listener again replaces its earlier request rather than adding a
		// second one. Updates arrive asynchronously, after the request below has already been
		// sent.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 1, locationListener);
		showLoader();
		mApiService = RestAPIUtils.getService();
		mApiService.getSurroundArea(latitude, longitude, dist).enqueue(new Callback<AlertResponse>() {
			@Override
			public void onResponse(Call<AlertResponse> call, Response<AlertResponse> response) {
				// The loader is hidden before the status check, so it is hidden on both branches
				// of this callback.
				hideLoader();
				if (response.isSuccessful()) {
					alerts.clear();
					alerts.addAll(response.body().data);
					if(alertItemLists!=null){
						alertItemLists.clear();
					}


					ArrayList<AlertItem> lists = new ArrayList<>();
					for(Alert item : response.body().data){
						MapItem mapItem = new MapItem();
						mapItem.setName(item.title);
						mapItem.setLat(""+item.lat);
						mapItem.setLon(""+item.lon);

						mapItem.setAddress("");
						mapItem.setDepartment(item.department);
						if(item.time == null) {
							mapItem.setCreatedDate(item.date);

						} else{

							mapItem.setCreatedDate(item.date);
						}
						mapItem.setCreatedTime("");
						AlertItem alertItem = new AlertItem();
						alertItem.setName(item.title);
						alertItem.setMessage(item.message);
						alertItem.setId(item.id+"");
						if(item.sharkAlertType!=null) {
							Log.d("Alert_fragment", "item.getsharkAlertType() :  " + item.sharkAlertType.getTitleShark());
						}
						SharkAlertType type = new SharkAlertType();
						if(item.sharkAlertType!=null) {
							type.setSharkTypeId(item.sharkAlertType.getSharkTypeId());
							type.setTitleShark(item.sharkAlertType.getTitleShark());
							mapItem.setSharkAlertType(type);
						}

						AlertLocation location = new AlertLocation();
						if(item.location!=null) {
							location.setbeachName(item.location.getbeachName());
							location.setlat(item.location.getlat());
							location.setSharkTypeId(item.location.getSharkTypeId());
							location.setlon(item.location.getlon());
							location.setsuburb(item.location.getsuburb());
							mapItem.setlocation(location);
						}
						alertItem.setMapItem(mapItem);

						lists.add(alertItem);

					}
					alertItemLists = lists;
					final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy h:mm aa", Locale.getDefault());
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					Collections.sort(alerts, new Comparator<Alert>() {
						@Override
						public int compare(Alert o1, Alert o2) {
							int i = 0;


							if (o1.date != null && o2.date != null) {


								try {
									i = sdf.parse(o2.date).compareTo(sdf.parse(o1.date));
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}


							return i;
						}
					});
					printList(alerts);
					//set markers to map
					showMapPins(c, lists);
					caption.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				} else {
					hideLoader();
					caption.setVisibility(View.VISIBLE);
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
										public void onClick(DialogInterface dialog,
															int id) {
											alerts.removeAll(alerts);
											adapter.notifyDataSetChanged();
											mapAlert.clear();

										}
									});
					alert = alertDialogBuilder.create();

					if (!alert.isShowing()){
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
				hideLoader();
				caption.setVisibility(View.VISIBLE);
				alertDialogBuilder = new AlertDialog.Builder(c);
				alertDialogBuilder.setMessage("Sorry! Seems like there's some issue, please try again.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int id) {
										alerts.removeAll(alerts);
										adapter.notifyDataSetChanged();
									}
								});
				alert = alertDialogBuilder.create();
				// OK on this dialog empties alerts and refreshes the adapter but leaves the map's
				// pins in place.
				if (alert.isShowing())
					alert.dismiss();
				else{
					try {
						alert.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
	}

	private void loadAlerts(final String filter) {


		mApiService = RestAPIUtils.getService();
		mApiService.getAlerts(filter, "25").enqueue(new Callback<AlertResponse>() {
			@Override
			public void onResponse(Call<AlertResponse> call, Response<AlertResponse> response) {
				if (response.isSuccessful()) {
					alerts.addAll(response.body().data);
					Collections.sort(alerts, new Comparator<Alert>() {
						@Override
						public int compare(Alert o1, Alert o2) {
							int i = 0;
							if (o1.date != null && o2.date != null && o1.getCreateDateLocal() != null &&
									o2.getCreateDateLocal() != null) {
								i = o2.getCreateDateLocal().compareTo(o1.getCreateDateLocal());
							}
							return i;
						}
					});
					printList(alerts);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Call<AlertResponse> call, Throwable t) {
			}
		});
	}

	/**
	 * Offers to open this app's details page in system settings, where the named permission can be
	 * turned on. FLAG_ACTIVITY_NEW_TASK lets the intent start from a Context that is not an
	 * Activity.
	 */
	private static void goToSettings(final Context c, String permission) {

		alertDialogBuilder = new AlertDialog.Builder(c);
		alertDialogBuilder.setMessage("Please turn on your " + permission + " Permission in App setting")
				.setCancelable(false)
				.setPositiveButton("Go to Setting",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
										Uri.fromParts("package", c.getPackageName(), null));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								c.startActivity(intent);
							}
						});
		alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		alert = alertDialogBuilder.create();

		if (!alert.isShowing()){
			try {
				alert.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Marker listener for VR4G pins (set by showMapPins_v4) and meshing pins (set by getMapInfo);
	 * alert pins use the listener installed in showMapPins. In VR4G mode field 1 is read as
	 * seconds since the epoch, so "60" becomes 60000 ms, and is shown as dd/MMM-yyyy hh:mm under
	 * "Installed on:". Otherwise fields 1 and 2 fill the description and date. Returning true
	 * consumes the tap, so the map neither centers on the marker nor opens an info window.
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {

		Log.d("mac", "onMarkerClick "+marker.getTitle());
		detailLinear.setVisibility(View.VISIBLE);
		String snipet = marker.getSnippet();
		// The -1 limit keeps trailing empty fields, so a snippet ending in an empty field still
		// yields an element for it.
		String contents[] = marker.getSnippet().split("=====", -1);
		detailTitleText.setText(contents[0]);
		if (isVr4G){
			Calendar instance = Calendar.getInstance(Locale.ENGLISH);
			instance.setTimeInMillis(Long.parseLong(contents[1])*1000L);
			String date = DateFormat.format("dd/MMM-yyyy hh:mm", instance).toString();
			detailDateText.setText("Installed on:");
			description.setText(date);
		}else {
			description.setText(contents[1]);
			detailDateText.setText(contents[2]);
		}

		detailLinear.setTag(snipet);

		close_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				detailLinear.setVisibility(View.GONE);
			}
		});

		return true;
	}

	/**
	 * Writes each alert's title and date to standard output; each request method calls it right
	 * after sorting.
	 */
	private static void printList(ArrayList<Alert> alerts) {
		for (Alert s :
				alerts) {
			System.out.println(s.title + "time: " + s.date);
		}
	}

	//show map pins; each snippet is "type=====message=====date=====beach=====id"
	public static void showMapPins(Context c, @NonNull ArrayList<AlertItem> markers) {
		// createdDateFormat reads the stored created date and sdf re-emits it for the snippet.
		// "dd-MM-yyyy h:mm aa", the form the alert sort reads, becomes "dd/MMM/yyyy HH:mm" in
		// 24-hour form. The month name and the AM/PM marker follow the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy HH:mm");
		SimpleDateFormat createdDateFormat = new SimpleDateFormat("dd-MM-yyyy h:mm aa");
		try{
			System.out.println("Total No of markers: " + markers.size());
			// Redraws every alert pin from markers. The map is cleared, sources points at markers,
			// and mMarkerArrayAlert restarts empty so it holds only this pass's markers. The
			// listener set below replaces any earlier one, including the fragment installed in
			// VR4G mode. After the loop the camera fits the pins and the detail panel closes.
			mapAlert.clear();
			sources = markers;
			mMarkerArrayAlert.clear();
			// Reads the snippet in the same field order as selectMarkerAlert, but joins beach and
			// date with a plain space rather than " - ".
			mapAlert.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {

					detailLinear.setVisibility(View.VISIBLE);
					String contents[] = marker.getSnippet().split("=====");
					detailTitleText.setText(contents[0]);
					description.setText(Html.fromHtml(contents[1], Html.FROM_HTML_MODE_COMPACT));
					if(contents[2].split(" ").length==3){
						if(contents[2].equalsIgnoreCase("")){
							detailDateText.setText("--");
						}else {
							detailDateText.setText(contents[3]+ " " +contents[2].split(" ")[0] + " " +contents[2].split(" ")[1]);
						}

					}else{
						if(contents[2].equalsIgnoreCase("")){
							detailDateText.setText("--");
						}else {
							detailDateText.setText(contents[3]+ " " +contents[2]);
						}

					}

					close_detail.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							detailLinear.setVisibility(View.GONE);
						}
					});
					return true;
				}
			});
			// Any exception inside this loop, such as a created date that createdDateFormat cannot
			// parse, jumps to the outer catch. Pins not yet added are then never drawn, and the
			// camera falls back to the last known device location.
			for (int i = 0; i < sources.size(); i++) {
				AlertItem alertItem = sources.get(i);
				MapItem item = alertItem.getMapItem();
				System.out.println("Map item pos: " + i + " lat: " + item.getLat() + " long: " + item.getLon());

				// Lat and lon were built as ""+value, so a null coordinate arrives as the text
				// "null" and is rejected here. The pin is placed at getlocation()'s lat/lon, not
				// at these strings, so an item without a location, or with a zero value, gets no pin.
				if (item.getLat() != null && item.getLon() != null && !item.getLat().equalsIgnoreCase("null") && !item.getLon().equalsIgnoreCase("null") &&
						item.getlocation() != null && item.getlocation().getlat()!=0 && item.getlocation().getlon()!=0) {
					// A present, non-empty title that is not the text "null" picks the icon by a
					// case-insensitive match against seven fixed titles. A title matching none of
					// them adds no pin at all. Only a missing type, or a missing, "null" or empty
					// title, falls to the default alerts_pin below.
					if(item.getsharkAlertType()!=null && item.getsharkAlertType().getTitleShark()!=null &&
							!item.getsharkAlertType().getTitleShark().equalsIgnoreCase("null")&&
							!item.getsharkAlertType().getTitleShark().equalsIgnoreCase("")) {
							if (sources.get(i).getMapItem().getsharkAlertType().getTitleShark().equalsIgnoreCase("Tagged Shark detection")) {

								// The drawable is painted into an ARGB_8888 bitmap at its
								// intrinsic size because BitmapDescriptorFactory.fromResource
								// reads only bitmap images. The same steps repeat for each icon
								// drawn this way.
								Drawable drawable = c.getResources().getDrawable(R.drawable.vr_pin);
								Canvas canvas = new Canvas();
								Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
										drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
								canvas.setBitmap(bitmap);
								drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
										drawable.getIntrinsicHeight());
								drawable.draw(canvas);

								BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap);

								MarkerOptions marker = new MarkerOptions().position(
										new LatLng(item.getlocation().getlat(), item.getlocation().getlon()))
										.snippet(
												(sources.get(i).getMapItem().getsharkAlertType().getTitleShark() == null ? "" :
														sources.get(i).getMapItem().getsharkAlertType().getTitleShark()) + "=====" + (alertItem.getMessage()==null ? "" : alertItem.getMessage()) + "=====" +
														(item.getCreatedDate()==null ? "" : sdf.format(createdDateFormat.parse(item.getCreatedDate()))) + "=====" +
														(item.getlocation().getbeachName()==null ? "" : item.getlocation().getbeachName()) + "=====" + (alertItem.getId()==null ? "" : alertItem.getId()))
										.icon(markerIcon);
								Marker m = mapAlert.addMarker(marker);
								mMarkerArrayAlert.add(m);
							} else if (sources.get(i).getMapItem().getsharkAlertType().getTitleShark().equalsIgnoreCase("SMART drumline")) {
								Drawable drawable = c.getResources().getDrawable(R.drawable.sspro_drum_pin);
								Canvas canvas = new Canvas();
								Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
										drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
								canvas.setBitmap(bitmap);
								drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
										drawable.getIntrinsicHeight());
								drawable.draw(canvas);

								BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
								MarkerOptions marker = new MarkerOptions().position(
										new LatLng(item.getlocation().getlat(), item.getlocation().getlon()))
										.snippet(
												(sources.get(i).getMapItem().getsharkAlertType().getTitleShark() == null ? "" :
														sources.get(i).getMapItem().getsharkAlertType().getTitleShark()) + "=====" + (alertItem.getMessage()==null ? "" : alertItem.getMessage()) + "=====" +
														(item.getCreatedDate()==null ? "" : sdf.format(createdDateFormat.parse(item.getCreatedDate()))) + "=====" +
														(item.getlocation().getbeachName()==null ? "" : item.getlocation().getbeachName()) + "=====" + (alertItem.getId()==null ? "" : alertItem.getId()))
										.icon(markerIcon);
								Marker m = mapAlert.addMarker(marker);
								mMarkerArrayAlert.add(m);
							} else if (sources.get(i).getMapItem().getsharkAlertType().getTitleShark().equalsIgnoreCase("Surfing NSW")) {
								Drawable drawable = c.getResources().getDrawable(R.drawable.icon_surfing_nsw_pin);
								Canvas canvas = new Canvas();
								Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
										drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
								canvas.setBitmap(bitmap);
								drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
										drawable.getIntrinsicHeight());
								drawable.draw(canvas);

								BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
								MarkerOptions marker = new MarkerOptions().position(
										new LatLng(item.getlocation().getlat(), item.getlocation().getlon()))
										.snippet(
												(sources.get(i).getMapItem().getsharkAlertType().getTitleShark() == null ? "" :
														sources.get(i).getMapItem().getsharkAlertType().getTitleShark()) + "=====" + (alertItem.getMessage()==null ? "" : alertItem.getMessage()) + "=====" +
														(item.getCreatedDate()==null ? "" : sdf.format(createdDateFormat.parse(item.getCreatedDate()))) + "=====" +
														(item.getlocation().getbeachName()==null ? "" : item.getlocation().getbeachName()) + "=====" + (alertItem.getId()==null ? "" : alertItem.getId()))
										.icon(markerIcon);

								Marker m = mapAlert.addMarker(marker);
								mMarkerArrayAlert.add(m);
							}else if(sources.get(i).getMapItem().getsharkAlertType().getTitleShark().equalsIgnoreCase("DPIRD Fisheries")){
								// This case and the one for shark incidents pass the image
								// resource straight to fromResource instead of drawing it into a
								// bitmap.
								MarkerOptions markerOptions = new MarkerOptions().position(
										new LatLng(item.getlocation().getlat(), item.getlocation().getlon()))
										.snippet(
												(sources.get(i).getMapItem().getsharkAlertType().getTitleShark() == null ? "" :
														sources.get(i).getMapItem().getsharkAlertType().getTitleShark()) + "=====" + (alertItem.getMessage()==null ? "" : alertItem.getMessage()) + "=====" +
														(item.getCreatedDate()==null ? "" : sdf.format(createdDateFormat.parse(item.getCreatedDate()))) + "=====" +
														(item.getlocation().getbeachName()==null ? "" : item.getlocation().getbeachName()) + "=====" + (alertItem.getId()==null ? "" : alertItem.getId()))
										.icon(BitmapDescriptorFactory.fromResource(R.drawable.dpi_fish));

								Marker m = mapAlert.addMarker(markerOptions);
								mMarkerArrayAlert.add(m);
							}else if (sources.get(i).getMapItem().getsharkAlertType().getTitleShark().equalsIgnoreCase("Aerial Detection")) {
								Drawable drawable = c.getResources().getDrawable(R.drawable.aerial_pin);
								Canvas canvas = new Canvas();
								Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
										drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
								canvas.setBitmap(bitmap);
								drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
										drawable.getIntrinsicHeight());
								drawable.draw(canvas);

								BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
								MarkerOptions marker = new MarkerOptions().position(
										new LatLng(item.getlocation().getlat(), item.getlocation().getlon()))
										.snippet(
												(sources.get(i).getMapItem().getsharkAlertType().getTitleShark() == null ? "" :
														sources.get(i).getMapItem().getsharkAlertType().getTitleShark()) + "=====" + (alertItem.getMessage()==null ? "" : alertItem.getMessage()) + "=====" +
														(item.getCreatedDate()==null ? "" : sdf.format(createdDateFormat.parse(item.getCreatedDate()))) + "=====" +
														(item.getlocation().getbeachName()==null ? "" : item.getlocation().getbeachName()) + "=====" + (alertItem.getId()==null ? "" : alertItem.getId()))
										.icon(markerIcon);
								Marker m = mapAlert.addMarker(marker);
								mMarkerArrayAlert.add(m);
							}else if (sources.get(i).getMapItem().getsharkAlertType().getTitleShark().equalsIgnoreCase("Shark incidents")){
								MarkerOptions markerOptions = new MarkerOptions().position(
										new LatLng(item.getlocation().getlat(), item.getlocation().getlon()))
										.snippet(
												(sources.get(i).getMapItem().getsharkAlertType().getTitleShark() == null ? "" :
														sources.get(i).getMapItem().getsharkAlertType().getTitleShark()) + "=====" + (alertItem.getMessage()==null ? "" : alertItem.getMessage()) + "=====" +
														(item.getCreatedDate()==null ? "" : sdf.format(createdDateFormat.parse(item.getCreatedDate()))) + "=====" +
														(item.getlocation().getbeachName()==null ? "" : item.getlocation().getbeachName()) + "=====" + (alertItem.getId()==null ? "" : alertItem.getId()))
										.icon(BitmapDescriptorFactory.fromResource(R.drawable.shark_inci));

								Marker m = mapAlert.addMarker(markerOptions);
								mMarkerArrayAlert.add(m);

							}else if(sources.get(i).getMapItem().getsharkAlertType().getTitleShark().equalsIgnoreCase("SLS NSW")) {
								Drawable drawable = c.getResources().getDrawable(R.drawable.sls_marker);
								Canvas canvas = new Canvas();
								Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
										drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
								canvas.setBitmap(bitmap);
								drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
										drawable.getIntrinsicHeight());
								drawable.draw(canvas);

								BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
								MarkerOptions marker = new MarkerOptions().position(
										new LatLng(item.getlocation().getlat(), item.getlocation().getlon()))
										.snippet(
												(sources.get(i).getMapItem().getsharkAlertType().getTitleShark() == null ? "" :
														sources.get(i).getMapItem().getsharkAlertType().getTitleShark()) + "=====" + (alertItem.getMessage()==null ? "" : alertItem.getMessage()) + "=====" +
														(item.getCreatedDate()==null ? "" : sdf.format(createdDateFormat.parse(item.getCreatedDate()))) + "=====" +
														(item.getlocation().getbeachName()==null ? "" : item.getlocation().getbeachName()) + "=====" + (alertItem.getId()==null ? "" : alertItem.getId()))
										.icon(markerIcon);

								Marker m = mapAlert.addMarker(marker);
								mMarkerArrayAlert.add(m);
							}

					}else {
						// Default icon for an alert with no usable type title. Its snippet tests
						// the type for null again, because this branch is also reached when
						// getsharkAlertType() is null.
						Drawable drawable = c.getResources().getDrawable(R.drawable.alerts_pin);
						Canvas canvas = new Canvas();
						Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
						canvas.setBitmap(bitmap);
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight());
						drawable.draw(canvas);

						BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap);

						MarkerOptions marker = new MarkerOptions().position(
								new LatLng(item.getlocation().getlat(), item.getlocation().getlon()))
								.snippet(
										(sources.get(i).getMapItem().getsharkAlertType() == null || sources.get(i).getMapItem().getsharkAlertType().getTitleShark() == null ? "" :
												sources.get(i).getMapItem().getsharkAlertType().getTitleShark()) + "=====" + (alertItem.getMessage()==null ? "" : alertItem.getMessage()) + "=====" +
												(item.getCreatedDate()==null ? "" : sdf.format(createdDateFormat.parse(item.getCreatedDate()))) + "=====" +
												(item.getlocation().getbeachName()==null ? "" : item.getlocation().getbeachName()) + "=====" + (alertItem.getId()==null ? "" : alertItem.getId()))
								.icon(markerIcon);
						Marker m = mapAlert.addMarker(marker);
						mMarkerArrayAlert.add(m);
					}
				}else{
					System.out.println("Lat long seems null");
				}
			}
			System.out.println("No of markers added: " + mMarkerArrayAlert.size());
			// One pin: the camera centers on it at zoom 5. Several: the camera fits all of them.
			// None: it goes to the fixed point at zoom 5.
			if(mMarkerArrayAlert!=null&&mMarkerArrayAlert.size()!=0) {
				if (mMarkerArrayAlert.size() == 1) {
					CameraUpdate center =
							CameraUpdateFactory.newLatLngZoom(mMarkerArrayAlert.get(0).getPosition(),
									5);
					mapAlert.animateCamera(center);
				} else {
					// newLatLngBounds throws when the map has not been laid out yet, so that case
					// falls back to the fixed point. Example: three pins spread along a coast give
					// bounds containing all three, and the camera zooms until they fit inside a
					// 100 px margin.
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
						CameraUpdate center =
								CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble("-33.8688"),
												Double.parseDouble("151.2093")),
										5);
						mapAlert.animateCamera(center);
					}
				}

			}else {
				CameraUpdate center =
						CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble("-33.8688"),
										Double.parseDouble("151.2093")),
								5);
				mapAlert.animateCamera(center);
			}
			// A fresh set of pins closes any panel still open for an old pin.
			if (detailLinear.getVisibility() == View.VISIBLE){
				detailLinear.setVisibility(View.GONE);
			}

			hideLoader();
		}catch(Exception e){
			e.printStackTrace();

			// Fallback after a failure in the pin loop. With no location permission the method
			// ends with the loader hidden; otherwise the camera goes to the last known fix from
			// the best provider. A null fix makes the LatLng line throw, and the inner catch uses
			// the fixed point instead.
			try {
				LocationManager locationManager = (LocationManager) c.getSystemService(c.LOCATION_SERVICE);
				Criteria criteria = new Criteria();
				if (ActivityCompat.checkSelfPermission(c, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(c, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					hideLoader();
					return;
				}
				Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));
				CameraUpdate center =
						CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),location.getLongitude()),
								5);
				if (mapAlert != null) {
					mapAlert.animateCamera(center);
				}
			} catch (Exception e1) {
				CameraUpdate center =
						CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble("-33.8688"),
										Double.parseDouble("151.2093")),
								5);
				if (mapAlert != null) {
					mapAlert.animateCamera(center);
				}
			}



			if (detailLinear.getVisibility() == View.VISIBLE){
				detailLinear.setVisibility(View.GONE);
			}
			hideLoader();
		}

	}
	/**
	 * Puts the page back in alert mode by setting isVr4G false, then calls
	 * MainFrameActivity.doFirstTime.
	 */
	public static void resetLastMonth(Context c){

		isVr4G = false;
		MainFrameActivity.doFirstTime();
	}
	/**
	 * Switches to VR4G mode and loads the VR4G list. isVr4G is set before the request, so the list
	 * button and onMarkerClick already treat the page as VR4G while the request is pending. On
	 * success alerts_v4, sources and alertItemLists are emptied and refilled in response order,
	 * pins are drawn with showMapPins_v4, and a new VR4GAdapter is set on listviewVr4g. The try
	 * covers only the synchronous setup; Retrofit runs the callbacks later, outside it.
	 */
	public static void loadAlerts(final Context c, final Alert_fragment alert_fragment){

		try{
			isVr4G = true;
			showLoader();
			mApiService = RestAPIUtils.getService();
			mApiService.getVR4GList().enqueue(new Callback<VR4GResponse>() {
				@Override
				public void onResponse(Call<VR4GResponse> call, Response<VR4GResponse> response) {
					if (response.isSuccessful()) {
						if(alerts_v4 !=null){
							alerts_v4.removeAll(alerts_v4);
						}
						if(sources!=null){
							sources.removeAll(sources);
						}

						if(alertItemLists!=null){
							alertItemLists.removeAll(alertItemLists);
						}
						ArrayList<AlertItem> lists = new ArrayList<>();
						// Each entry becomes an AlertItem whose message is its location text and
						// whose MapItem takes installedDate as created date and dateCreated as
						// created time. No id is set on the item; showMapPins_v4 takes ids from
						// the response list at the same index.
						for(VR4GDataResponse item1: response.body().data){
							MapItem item = new MapItem();
							item.setName(item1.name);
							item.setLat(""+item1.lat);
							item.setLon(""+item1.lon);

							item.setAddress(item1.location);
							item.setCreatedDate(item1.installedDate);
							item.setCreatedTime(item1.dateCreated);
							AlertItem alertItem = new AlertItem();
							alertItem.setName(item1.name);
							alertItem.setMessage(item1.location);
							SharkAlertType type = new SharkAlertType();
							if(item.getsharkAlertType() != null && item.getsharkAlertType().getSharkTypeId() != null){
								type.setSharkTypeId(item.getsharkAlertType().getSharkTypeId());
								type.setTitleShark(item.getsharkAlertType().getSharkTypeId());
								item.setSharkAlertType(type);
							}
							alertItem.setMapItem(item);

							lists.add(alertItem);


						}
						alertItemLists = lists;
						// sources gets the same items in the same order as response.body().data,
						// so sources.get(i) and markers.get(i) in showMapPins_v4 describe the same
						// entry.
						sources.addAll(alertItemLists);
						alerts_v4.addAll(response.body().data);
						//set markers to map
						showMapPins_v4(alert_fragment,response.body().data);
						// A new adapter is built on each load, over alerts_v4 as refilled above.
						final VR4GAdapter adapterVr4g = new VR4GAdapter(c, alert_fragment, alerts_v4);
						// listview is passed only as the parent for layout parameters. With
						// attachToRoot false, the header joins listviewVr4g through addHeaderView
						// below.
						ViewGroup view = (ViewGroup)inflater.inflate(R.layout.vrg_header, listview, false);
						view.findViewById(R.id.findoutMore).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Opens WebviewActivity with the page address in the "sp" extra.
								Intent i = new Intent().setClass(c,WebviewActivity.class);
								i.putExtra("sp","https://www.sharksmart.nsw.gov.au/");
								c.startActivity(i);
							}
						});
						// The header is added only once. Re-adding it on every reload would stack
						// duplicate headers. It is not a row, so tapping it selects no unit.
						if(listviewVr4g.getHeaderViewsCount() !=1){
							listviewVr4g.addHeaderView(view, null, false);
						}
						listviewVr4g.setAdapter(adapterVr4g);

						hideLoader();
					}else{
						// Non-2xx response: the empty label follows list mode and the map is
						// cleared, while alerts_v4 and the lists keep their previous contents. No
						// dialog is shown.
						if(listviewindicator.isSelected()){
							emptyList.setVisibility(View.VISIBLE);
						}else{
							emptyList.setVisibility(View.GONE);
						}
						mapAlert.clear();
						hideLoader();
					}
					// Set after both branches, so the row handler is installed even when the
					// response was an error. The coordinate test reads alertItemLists and the
					// selection reads alerts_v4 at the same index, which works because both were
					// filled in response order.
					listviewVr4g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
							// Positions count the header, so row i shows unit i less the header count.
							i -= listviewVr4g.getHeaderViewsCount();
							if(alertItemLists.get(i).getMapItem().getLat().equalsIgnoreCase("null")&&
									alertItemLists.get(i).getMapItem().getLon().equalsIgnoreCase("null")){
								Toast.makeText(c, "Sorry, There is no latitude & longitude for this item", Toast.LENGTH_SHORT).show();
							}else {
								selectMarkerVr4g(alerts_v4.get(i), c);
							}
						}
					});
				}

				@Override
				public void onFailure(Call<VR4GResponse> call, Throwable t) {

					// A transport failure clears the pins and hides the loader without any
					// message.
					mapAlert.clear();
					hideLoader();
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Selects one VR4G entry on the map by matching item.id against snippet field 4. The match
	 * switches to map mode, zooms to the entry's lat/lon at zoom 17 and fills the panel: the name
	 * as title, the raw created date as description, and address with created time as the date
	 * line. Every other marker gets a freshly drawn vr_pin icon, while the matched one keeps its
	 * icon. Example: with markers for ids 3, 7 and 9 and item id 7, the first and third are
	 * re-iconed and the camera goes to id 7's position.
	 */
	public static void selectMarkerVr4g(VR4GDataResponse item, Context context){


		for(Marker marker : mMarkerArrayVR4G){
			String snipet = marker.getSnippet();
			String contents[] = snipet.split("=====");

			if(item.id==(Integer.parseInt(contents[4]))){
				if(item.lat==null && item.lon==null){
					Toast.makeText(context, "Sorry, There is no latitude & longitude for this item", Toast.LENGTH_SHORT).show();
				}else {
					mapviewindicator.setSelected(true);
					mapviewindicator.setTextColor(Color.parseColor("#009DA3"));
					listviewindicator.setSelected(false);
					listviewindicator.setTextColor(Color.WHITE);
					emptyList.setVisibility(View.GONE);
					listviewVr4g.setVisibility(View.GONE);
					listview.setVisibility(View.GONE);
					mainview.setVisibility(View.VISIBLE);
					Log.d("TESTTT", " contents[4] : " +  contents[4] + item.id);
					mapAlert.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
									item.lat,
									item.lon), 17.0f));
					detailLinear.setVisibility(View.VISIBLE);
					detailTitleText.setText(contents[0]);
					description.setText(contents[1]);
					if(contents[2].split(" ").length==3){

						if(contents[2].equalsIgnoreCase("")){
							detailDateText.setText("--");
						}else {
							detailDateText.setText(contents[3]+ " - " +contents[2].split(" ")[0] + " " +
									contents[2].split(" ")[1]);
						}

					}else{
						if(contents[2].equalsIgnoreCase("")){
							detailDateText.setText("--");
						}else {
							detailDateText.setText(contents[3]+ " - " +contents[2]);
						}

					}
					close_detail.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							detailLinear.setVisibility(View.GONE);
						}
					});
				}
			}else{
				Drawable drawable = context.getResources().getDrawable(R.drawable.vr_pin);
				Canvas canvas = new Canvas();
				Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				canvas.setBitmap(bitmap);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				drawable.draw(canvas);
				marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
			}


		}



	}
	/**
	 * Shows the label with new text. showFilterLabel shows it again with whatever text it last
	 * had, and hideFilterLabel hides it without clearing the text.
	 */
	public static void setFilterLabel(String s){
		filterName.setVisibility(View.VISIBLE);
		filterName.setText(s);
	}
	public static void showFilterLabel(){
		filterName.setVisibility(View.VISIBLE);
	}
	public static void hideFilterLabel(){
		filterName.setVisibility(View.GONE);
	}

	/**
	 * Redraws VR4G pins. The map and mMarkerArrayVR4G are cleared, and each item in sources with
	 * usable coordinates gets a vr_pin at its parsed lat/lon. The camera then fits all pins, and
	 * the fragment c becomes the marker listener so onMarkerClick decodes these snippets.
	 */
	public static void showMapPins_v4(Alert_fragment c, @NonNull List<VR4GDataResponse> markers) {

		try{
			mapAlert.clear();
			mMarkerArrayVR4G.clear();

			// The loop runs over sources but reads ids from markers, so both must be the same
			// length and order. A shorter markers list throws, and the catch below stops pin
			// drawing.
			for (int i = 0; i < sources.size(); i++) {
				AlertItem alertItem = sources.get(i);
				MapItem item = alertItem.getMapItem();
				// A unit without a position ("null" text) gets no pin; its row says so when tapped.
				if (item.getLat().equals("null") || item.getLon().equals("null")) {
					continue;
				}
				Drawable drawable = c.getResources().getDrawable(R.drawable.vr_pin);
				Canvas canvas = new Canvas();
				Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				canvas.setBitmap(bitmap);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				drawable.draw(canvas);
				BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap);

				Log.d("showMapPins"," e : VR4G");

				if (markerIcon == null) {
					MarkerOptions options = new MarkerOptions()
							.position(
									new LatLng(Double.parseDouble(item.getLat()),
											Double.parseDouble(item.getLon())))
							.title(alertItem.getMessage())
							.snippet(alertItem.getName() + "=====" + item.getCreatedDate() + "=====" + item.getCreatedTime() + "=====" + item.getAddress() + "=====" +markers.get(i).id);

					if(mapAlert!=null){
						Marker marker = mapAlert.addMarker(options);
						mMarkerArrayVR4G.add(marker);
					}



				} else {

					// The title holds the location text. The snippet fields, in order, are the
					// name, created date, created time, address and the response id at the same
					// index.
					MarkerOptions options = new MarkerOptions()
							.position(
									new LatLng(Double.parseDouble(item.getLat()),
											Double.parseDouble(item.getLon())))
							.title(alertItem.getMessage())
							.snippet(alertItem.getName() + "=====" + item.getCreatedDate() + "=====" + item.getCreatedTime() + "=====" + item.getAddress() + "=====" +markers.get(i).id)
							.icon(markerIcon);
					if(mapAlert!=null){

						Marker marker = mapAlert.addMarker(options);
						mMarkerArrayVR4G.add(marker);
					}

				}
			}
			// builder.build() throws IllegalStateException when no pin was added, for example when
			// every entry's lat is "null", and the catch then centers on the fixed point at zoom
			// 5. The same catch covers a map not yet laid out.
			try{
				System.out.println("*****************zooming camera to level covering the markers!***************************");
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (Marker m : mMarkerArrayVR4G) {
					System.out.println("Markerv pos: " + m.getPosition());
					builder.include(m.getPosition());
				}
				final LatLngBounds bounds = builder.build();

				// Zero padding lets the outermost pins sit right on the map's edge.
				int padding = 0; // offset from edges of the map in pixels
				CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
				mapAlert.animateCamera(cu);
			}catch (Exception r){
				r.printStackTrace();

				CameraUpdate center =
						CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble("-33.8688"),
										Double.parseDouble("151.2093")),
								5);
				mapAlert.animateCamera(center);
			}
			if (detailLinear.getVisibility() == View.VISIBLE){
				detailLinear.setVisibility(View.GONE);
			}
			mapAlert.setOnMarkerClickListener(c);
			hideLoader();

		}catch (Exception e){
			// Any other exception, such as a lat that Double.parseDouble rejects, stops drawing
			// and only hides the loader; pins added before it stay on the map.
			hideLoader();
		}
	}
	/**
	 * meshingItems is handed to MapAsyncMeshing together with the fragment. getMapInfo draws from
	 * that same list.
	 */
	public static void getMeshingMapData(Alert_fragment c){
		showLoader();
		new MapAsyncMeshing(c, meshingItems).execute("/api/v1/map/getMeshing");
	}

	/**
	 * Clears every pin and draws one meshing_pin per entry in meshingItems. Each entry's lat and
	 * lon must parse as doubles, or this method throws.
	 */
	public void getMapInfo() {

		// Removes every pin on the map, whichever mode drew it.
		mapAlert.clear();

		for (int i = 0; i < meshingItems.size(); i++) {

			MapItem item = meshingItems.get(i);

			// getResources is the fragment's own, so this method needs the fragment attached to an
			// activity when it runs.
			Drawable drawable = getResources().getDrawable(R.drawable.meshing_pin);
			Canvas canvas = new Canvas();
			Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			canvas.setBitmap(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap);


			MarkerOptions options = new MarkerOptions()
					.position(
							new LatLng(Double.parseDouble(item.getLat()),
									Double.parseDouble(item.getLon())))
					.title(item.getName()).snippet(item.getName())
					.icon(markerIcon);

			mapAlert.addMarker(options);
			// The fragment becomes the marker listener, so onMarkerClick handles meshing pins.
			// With an empty meshingItems no listener is set here and the previous one stays.
			mapAlert.setOnMarkerClickListener(this);
			// Only the first entry moves the camera, to its position at zoom 10; an empty
			// meshingItems leaves the camera where it was.
			if (i == 0) {
				CameraUpdate center =
						CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(item.getLat()),
										Double.parseDouble(item.getLon())),
								10);
				mapAlert.animateCamera(center);
			}
		}
		hideLoader();
	}

	/**
	 * The adapter-driven counterpart of the list's item click. pos is the row, whose item is found
	 * in alertItemLists, which the request methods replace on each successful load.
	 */
	@Override
	public void onItemClicked(int pos) {

		AlertItem tapped = itemAt(alerts, alertItemLists, pos);
		if(tapped.getMapItem().getLat().equalsIgnoreCase("null")&&
				tapped.getMapItem().getLon().equalsIgnoreCase("null")){
			Toast.makeText(getActivity(), "Sorry, There is no latitude & longitude for this item", Toast.LENGTH_SHORT).show();
		}else {
			selectMarkerAlert(tapped, getActivity());
		}

	}

	/**
	 * The item of the alert shown in a row. The rows show the alerts sorted newest first, while
	 * the items keep the server's order, so the two are matched by id.
	 */
	public static AlertItem itemAt(List<Alert> shown, List<AlertItem> items, int row) {
		// Ids are compared as text after ""+ on the alert's id. Example: rows sorted newest first
		// show ids 12 then 5, while the items hold 5 then 12; row 0 gives "12" and returns the
		// second item. No match returns null, and a row at or past shown.size() throws from get.
		String id = shown.get(row).id + "";
		for (AlertItem item : items) {
			if (id.equals(item.getId())) {
				return item;
			}
		}
		return null;
	}
}
