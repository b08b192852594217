/*
 * Drives the main screen's filter drawer and checks which alert rows and which label the maps tab
 * then shows. Each test opens the main screen, takes the list from the current tab and taps the
 * filter button. pick opens a drawer section and taps a row once that section's list has loaded,
 * and expect polls until the titles match before checking the label.
 */
package renrorex.com.sharksmart.nsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renrorex.com.sharksmart.nsw.ModelManager.ModelManager;
import renrorex.com.sharksmart.nsw.activity.Alert_fragment;
import renrorex.com.sharksmart.nsw.activity.AppState;
import renrorex.com.sharksmart.nsw.activity.MainFrameActivity;
import renrorex.com.sharksmart.nsw.host.Host;

@RunWith(RobolectricTestRunner.class)
public class FilterDrawerTest {
    /**
     * These fields are set by openDrawerOnTheMainScreen, which one test calls a second time after
     * switching servers.
     */
    private MainFrameActivity main;
    private Activity maps;
    private ListView alerts;

    @Before
    public void openDrawer() throws Exception {
        AppRun.freshProcess();
        openDrawerOnTheMainScreen();
    }

    private void openDrawerOnTheMainScreen() throws Exception {
        main = AppRun.mainScreen();
        maps = AppRun.tab(main);
        alerts = (ListView) maps.findViewById(R.id.listview);
        main.findViewById(R.id.filter).performClick();
    }

    private void expect(String label, String... rows) {
        List<String> expected = Arrays.asList(rows);
        // The titles are compared as a list, so order and duplicates count: two rows with the same
        // title mean two alerts.
        assertTrue(Host.waitFor(() -> AppRun.titles(alerts).equals(expected)));
        assertEquals(label, AppRun.text(maps, R.id.filterName));
    }

    private void pick(int section, int list, int row) {
        main.findViewById(section).performClick();
        // The type section's list has its own id, while the other sections reuse listview. The
        // lookup is scoped to the section's layout first so it cannot find the tab's list of the
        // same id.
        ListView rows = (ListView) main.findViewById(list).findViewById(list == R.id.typeLayoutItem ? R.id.listviewType : R.id.listview);
        // The wait lasts until the wanted row index exists, since a section's rows load after it
        // is opened.
        assertTrue(Host.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > row));
        // Passing the row's view with the same number as position and id drives the list's click
        // listener as a tap would.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
    }

    @Test
    public void timeRowAsksForItsDateRange() {
        main.findViewById(R.id.lastWeekLayout).performClick();
        expect("Showing Last Week's alerts", "Tagged Shark detection", "Tagged Shark detection",
                "SMART drumline", "Surfing NSW", "Aerial Detection", "DPIRD Fisheries");
    }

    @Test
    public void thisYearRowShowsItsLabel() {
        main.findViewById(R.id.thisYearLayout).performClick();
        expect("Showing This Year's alerts", "Tagged Shark detection", "Tagged Shark detection", "SMART drumline",
                "Surfing NSW", "Aerial Detection", "DPIRD Fisheries", "SLS NSW", "Shark incidents");
    }

    @Test
    public void regionRowAsksForTheRegionsAlerts() {
        pick(R.id.regionLayout, R.id.regionLayoutItem, 0);
        // Row 0 of the region list gives the North Coast label and two alerts.
        expect("Showing North Coast alerts", "SMART drumline", "DPIRD Fisheries");
    }

    @Test
    public void typeRowAsksForThatTypesAlerts() {
        pick(R.id.typeLayout, R.id.typeLayoutItem, 4);
        // Row 4 of the type list is Aerial Detection.
        expect("Showing Aerial Detection alerts", "Aerial Detection");
    }

    @Test
    public void aroundMeAsksAroundTheDeviceWithinTheRadius() {
        // The permission is granted before the tap so that the fragment can register for GPS
        // updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location bondi = new Location(LocationManager.GPS_PROVIDER);
        bondi.setLatitude(-33.8908);
        bondi.setLongitude(151.2743);
        // This puts the device at Bondi, where a radius of 5 km takes in two alerts.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(bondi);

        main.findViewById(R.id.aroundMeLayout).performClick();
        expect("Showing Surrounding 5 kms alerts", "Tagged Shark detection", "Aerial Detection");

        main.findViewById(R.id.aroundEditButton).performClick();
        EditText radius = (EditText) main.findViewById(R.id.textKmsTv);
        assertEquals("5", radius.getText().toString());
        radius.setText("20");
        InputMethodManager keyboard = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(radius.getWindowToken(), 0);
        radius.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // After Done, the field shows the number with its unit, turning 20 into 20 kms.
        assertEquals("20 kms", radius.getText().toString());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // Widening the radius to 20 km adds the Surfing NSW alert.
        expect("Showing Surrounding 20 kms alerts", "Tagged Shark detection", "Surfing NSW", "Aerial Detection");

        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // The listener is a static field of Alert_fragment. The check after recreate confirms it
        // is no longer registered for GPS updates.
        assertTrue(shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(Alert_fragment.locationListener));
        Host.recreate(main);
        assertFalse(shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(Alert_fragment.locationListener));
    }

    @Test
    public void typeRowPinsEachPlacedAlertAtItsTime() throws Exception {
        // A second freshProcess resets what the Before method set up, because this test needs a
        // server with extra alerts.
        AppRun.freshProcess();
        // Alert 301 is five hours old and has type id 3 and beach id 99; alertsAround also appends
        // alert 302 at Bondi.
        AppRun.serverWith(data -> AppRun.alertsAround(data, "{\"id\": 301, \"hoursAgo\": 5, \"title\": \"Offshore report\", "
                + "\"message\": \"A shark was seen offshore.\", \"sharkAlertTypeId\": 3, \"locationId\": 99, \"lat\": -33.9, \"lon\": 151.3}"));
        openDrawerOnTheMainScreen();
        pick(R.id.typeLayout, R.id.typeLayoutItem, 2);
        expect("Showing Surfing NSW alerts", "Surfing NSW", "Surfing NSW", "Surfing NSW");

        List<TextView> pins = AppRun.shown(Alert_fragment.view.findViewById(R.id.map0), "Surfing NSW");
        // The three rows give two Surfing NSW pins on the map, and the second pin opens the Bondi
        // alert.
        assertEquals(2, pins.size());
        pins.get(1).performClick();
        // The server's date 2026-12-01 15:45 is shown as 01/Dec/2026 15:45 after the beach name.
        assertEquals("Bondi Beach 01/Dec/2026 15:45", AppRun.text(maps, R.id.detail_time));
    }

    @Test
    public void clearFilterGoesBackToYesterday() {
        pick(R.id.typeLayout, R.id.typeLayoutItem, 4);
        expect("Showing Aerial Detection alerts", "Aerial Detection");
        main.findViewById(R.id.clearFilter).performClick();
        // Clearing returns to the Yesterday view, with four rows from the sample data.
        expect("Showing Yesterday's alerts", "Tagged Shark detection", "Tagged Shark detection", "SMART drumline", "Surfing NSW");
    }

    @Test
    public void myBeachesPopUpSavesTheTickedBeachesAndShowsTheirAlerts() throws Exception {
        AppState state = AppState.getInstance(main);
        // Registration is awaited before the pop-up opens, as the last check reads the saved beach
        // back from the server for this device.
        assertTrue(Host.waitFor(() -> state.getIsDeviceRegistered()));
        main.findViewById(R.id.myBeachesLayout).performClick();
        // Idling lets the pop-up fragment be added before it is looked up by its tag.
        Host.idle();
        View popUp = main.getFragmentManager().findFragmentByTag("beaches").getView();
        EditText search = (EditText) popUp.findViewById(R.id.search_location);
        search.setText("bondi");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) popUp.findViewById(R.id.listView);
        assertTrue(Host.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1));
        View bondi = found.getAdapter().getView(0, null, found);
        bondi.performClick();
        // The tap shows the tick at once, before anything is saved.
        assertEquals(View.VISIBLE, bondi.findViewById(R.id.ticked).getVisibility());

        // Closing the pop-up applies the choice. The list then shows Bondi's one alert from
        // yesterday, beach id 21 is stored locally, and the server's settings list Bondi Beach.
        popUp.findViewById(R.id.close_icon).performClick();
        expect("Showing Yesterday's alerts", "Tagged Shark detection");
        assertTrue(Host.waitFor(() -> ModelManager.getInstance().getBeachLocation(21L)));
        assertTrue(AppRun.call("GET", "/api/v1/setting/get?udid=" + state.getUdid()).contains("\"beachName\":\"Bondi Beach\""));
    }
}
