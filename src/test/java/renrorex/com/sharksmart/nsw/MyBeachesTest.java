/*
 * Checks the My Beaches tab: its empty state, the alerts of the beaches a device has saved on the
 * server, and the beach picker that adds and removes them. Each test starts a fresh process in
 * setUp and takes the AppState instance, whose udid keys the device's settings on the server.
 * openMyBeaches registers the device with a comma-separated list of beach ids and opens the main
 * screen. It then waits for the saved beaches to load unless the list is empty, and switches the
 * tab to its list view. Tests that change the saved beaches also read the server back through
 * AppRun.call or AppRun.savedOnServer.
 */
package renrorex.com.sharksmart.nsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import renrorex.com.sharksmart.nsw.ModelManager.ModelManager;
import renrorex.com.sharksmart.nsw.activity.AppState;
import renrorex.com.sharksmart.nsw.activity.MainFrameActivity;
import renrorex.com.sharksmart.nsw.activity.settings.SettingsBeachActivity;
import renrorex.com.sharksmart.nsw.host.Host;

@RunWith(RobolectricTestRunner.class)
public class MyBeachesTest {
    private AppState state;
    private MainFrameActivity main;
    /**
     * The activity in the My Beaches tab, set by openMyBeaches; expectAlerts and openPicker read
     * it, so openMyBeaches must run first.
     */
    private Activity myBeaches;

    @Before
    public void setUp() throws Exception {
        AppRun.freshProcess();
        state = AppState.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The main screen with this device's saved beaches on the server, then its My Beaches tab. */
    private void openMyBeaches(String savedBeachIds) throws Exception {
        AppRun.registerWithBeaches(state, savedBeachIds);
        main = AppRun.mainScreen();
        // With no ids the wait passes at once; otherwise it lasts until ModelManager's
        // getSaveBeachLocation is non-null.
        assertTrue(Host.waitFor(() -> savedBeachIds.isEmpty() || ModelManager.getInstance().getSaveBeachLocation() != null));
        main.findViewById(R.id.my_beaches_off).performClick();
        myBeaches = AppRun.tab(main);
        // Switches to the list view, which expectAlerts and the row tests read.
        myBeaches.findViewById(R.id.listviewindicator).performClick();
    }

    private void expectAlerts(String... rows) {
        List<String> expected = Arrays.asList(rows);
        ListView list = (ListView) myBeaches.findViewById(R.id.listview);
        // The titles must match in order and in number; the comparison is retried through
        // Host.waitFor until it holds.
        assertTrue(Host.waitFor(() -> AppRun.titles(list).equals(expected)));
    }

    private Activity openPicker(int button) throws Exception {
        // The add button must become visible before the tap, and the activity it opens must be the
        // beach picker.
        assertTrue(Host.waitFor(() -> myBeaches.findViewById(button).getVisibility() == View.VISIBLE));
        myBeaches.findViewById(button).performClick();
        Activity picker = Host.next();
        assertTrue(picker instanceof SettingsBeachActivity);
        return picker;
    }

    @Test
    public void withoutSavedBeachesItAsksToAddSome() throws Exception {
        openMyBeaches("");
        TextView empty = (TextView) myBeaches.findViewById(R.id.emptyList);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Only the start of the empty-list message is compared.
        assertTrue(empty.getText().toString().startsWith("Looks like you haven"));
        assertEquals(View.VISIBLE, myBeaches.findViewById(R.id.add_my_beaches_long).getVisibility());
    }

    @Test
    public void savedBeachesShowTheirAlerts() throws Exception {
        // Beaches 21 and 22 give one tagged detection and one Surfing NSW alert in the sample
        // data.
        openMyBeaches("21,22");
        expectAlerts("Tagged Shark detection", "Surfing NSW");
    }

    @Test
    public void savedBeachesPinEveryAlertAtItsTime() throws Exception {
        AppRun.serverWith(data -> {
            // Adds alert type 8, which has no name, and a four-hour-old alert of that type at
            // beach 21; the map must then show two pins titled Surfing NSW.
            data.getAsJsonArray("alertTypes").add(new JsonParser().parse("{\"id\": 8}"));
            AppRun.alertsAround(data, "{\"id\": 303, \"hoursAgo\": 4, \"title\": \"Untyped report\", \"message\": \"A report.\", "
                    + "\"sharkAlertTypeId\": 8, \"locationId\": 21, \"lat\": -33.8908, \"lon\": 151.2743}");
        });
        openMyBeaches("21,22");
        myBeaches.findViewById(R.id.mapviewindicator).performClick();
        View map = myBeaches.findViewById(R.id.map0);
        assertTrue(Host.waitFor(() -> AppRun.shown(map, "Surfing NSW").size() == 2));
        // The second matching pin is tapped, and its detail time line names the beach and gives
        // the alert's time.
        AppRun.shown(map, "Surfing NSW").get(1).performClick();
        assertEquals("Bondi Beach 01/Dec/2026 15:45", AppRun.text(myBeaches, R.id.detail_time));
    }

    @Test
    public void myBeachesBuiltAgainAfterARotationPinsItsAlerts() throws Exception {
        openMyBeaches("21,22");
        assertTrue(Host.waitFor(() -> !AppRun.shown(myBeaches.findViewById(R.id.map0), "Surfing NSW").isEmpty()));
        // After the main activity is recreated, the My Beaches tab is opened again in the new
        // frame, and its rebuilt map must get pins too.
        MainFrameActivity again = (MainFrameActivity) Host.recreate(main);
        again.findViewById(R.id.my_beaches_off).performClick();
        Activity rebuilt = AppRun.tab(again);
        assertTrue(Host.waitFor(() -> !AppRun.shown(rebuilt.findViewById(R.id.map0), "Surfing NSW").isEmpty()));
    }

    @Test
    public void tappedDescriptionShowsThatAlertOnTheMap() throws Exception {
        openMyBeaches("23,31");
        ListView list = (ListView) myBeaches.findViewById(R.id.listview);
        // Beaches 23 and 31 give more than two alerts; only the first two titles are fixed.
        assertTrue(Host.waitFor(() -> AppRun.titles(list).size() > 2));
        assertEquals(Arrays.asList("Tagged Shark detection", "Aerial Detection"), AppRun.titles(list).subList(0, 2));
        // Builds row 0's view from the adapter and clicks its description text, which must open
        // the detail panel for that alert.
        list.getAdapter().getView(0, null, list).findViewById(R.id.desc).performClick();
        assertEquals(View.VISIBLE, myBeaches.findViewById(R.id.mainview).getVisibility());
        assertEquals("A tagged tiger shark was detected off North Wollongong.", AppRun.text(myBeaches, R.id.description));
    }

    @Test
    public void beachFoundInThePickerIsSavedAndItsAlertsShown() throws Exception {
        openMyBeaches("");
        Activity picker = openPicker(R.id.add_my_beaches_long);
        AppRun.searchAndTap(picker, "manly");
        // The tap on the search result stores the beach on the server before the picker is left.
        assertTrue(AppRun.savedOnServer(state, "Manly Beach"));
        // Leaving the picker returns to My Beaches, whose list must then show the new beach's
        // alert.
        AppRun.backFromPicker(myBeaches, picker);
        expectAlerts("Surfing NSW");
    }

    @Test
    public void beachRemovedOnTheSavedPageIsForgotten() throws Exception {
        openMyBeaches("21,22");
        Activity picker = openPicker(R.id.addmybeaches);
        ListView saved = (ListView) picker.findViewById(R.id.savedBeachesList);
        assertEquals(2, saved.getAdapter().getCount());
        // The save icon on row 0 removes Bondi Beach, id 21: the adapter shrinks from 2 to 1 at
        // once, ModelManager forgets the beach, and the server keeps only Manly Beach.
        saved.getAdapter().getView(0, null, saved).findViewById(R.id.saveStatusIcon).performClick();
        assertEquals(1, saved.getAdapter().getCount());
        assertTrue(Host.waitFor(() -> !ModelManager.getInstance().getBeachLocation(21L)));
        String settings = AppRun.call("GET", "/api/v1/setting/get?udid=" + state.getUdid());
        assertFalse(settings.contains("Bondi Beach"));
        assertTrue(settings.contains("Manly Beach"));
    }

    @Test
    public void unregisteredDeviceSavesNothing() throws Exception {
        openMyBeaches("");
        // The flag is cleared after the screen has opened, so only the save path sees an
        // unregistered device.
        state.setIsDeviceRegistered(false);
        Activity picker = openPicker(R.id.add_my_beaches_long);
        AppRun.searchAndTap(picker, "manly");
        // Host.idle lets the toast be posted before its text is read.
        Host.idle();
        assertEquals("Please register your device before save this by enabling your GPS", ShadowToast.getTextOfLatestToast());
        assertFalse(AppRun.call("GET", "/api/v1/setting/get?udid=" + state.getUdid()).contains("Manly Beach"));
    }
}
