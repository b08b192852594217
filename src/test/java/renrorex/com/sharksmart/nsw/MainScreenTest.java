/*
 * Drives the app under Robolectric from the launcher through the intro to the main frame, and
 * checks what its tabs show. Each test starts from AppRun.freshProcess in setUp, then either walks
 * the launch path with Host.start and Host.next or jumps straight to AppRun.mainScreen. The tests
 * treat the result of Host.next as the activity the previous one started, as their casts and
 * instanceof checks show. AppRun.tab gives the activity in the main frame's current tab, so the
 * maps, species, beaches and about screens are all read through it. Several waits read static
 * fields of fragments, such as Alert_fragment.adapter, rather than the views themselves.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import renrorex.com.sharksmart.nsw.activity.AboutActivity;
import renrorex.com.sharksmart.nsw.activity.Alert_fragment;
import renrorex.com.sharksmart.nsw.activity.IntroActivity;
import renrorex.com.sharksmart.nsw.activity.MainFrameActivity;
import renrorex.com.sharksmart.nsw.activity.MapsActivity;
import renrorex.com.sharksmart.nsw.activity.Meshing_fragment;
import renrorex.com.sharksmart.nsw.activity.MyBeachesActivity;
import renrorex.com.sharksmart.nsw.activity.SpeciesActivity;
import renrorex.com.sharksmart.nsw.host.Host;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one begins from the state AppRun.freshProcess sets up
        // rather than one left by an earlier test.
        AppRun.freshProcess();
    }

    @Test
    public void launcherLeadsThroughTheIntroToYesterdaysAlerts() throws Exception {
        // The splash activity itself is not checked; only the activity it leads to must be the
        // intro.
        Activity splash = Host.start(Host.launcherIntent());
        Activity intro = Host.next();
        assertTrue(intro instanceof IntroActivity);
        // Tapping start moves on from the intro; the next activity is cast to MainFrameActivity,
        // so any other screen fails with a ClassCastException.
        intro.findViewById(R.id.start_button).performClick();
        MainFrameActivity main = (MainFrameActivity) Host.next();
        // The alert list fills in later, so the test waits until the static adapter exists and
        // holds at least one row before it reads the maps tab.
        assertTrue(Host.waitFor(() -> Alert_fragment.adapter != null && Alert_fragment.adapter.getCount() > 0));

        Activity maps = AppRun.tab(main);
        assertTrue(maps instanceof MapsActivity);
        // Yesterday's alerts is the filter shown at first, and the filter control in the main
        // frame is visible while maps is the current tab.
        assertEquals("Showing Yesterday's alerts", AppRun.text(maps, R.id.filterName));
        assertEquals(View.VISIBLE, main.findViewById(R.id.filter).getVisibility());
        // Switches the maps screen from its map to its list so the row titles can be read.
        maps.findViewById(R.id.listviewindicator).performClick();
        List<String> rows = AppRun.titles((ListView) maps.findViewById(R.id.listview));
        assertEquals("Tagged Shark detection", rows.get(0));
        assertEquals("SMART drumline", rows.get(2));
        // Rows 0 and 2 are fixed by the sample data, and no row titled Aerial Detection may appear
        // among yesterday's alerts.
        assertFalse(rows.contains("Aerial Detection"));
    }

    @Test
    public void launcherRecordsTheDevicePositionForMyLocation() throws Exception {
        // Location permission is granted and a GPS fix is simulated before the launch, so the
        // position is already there when the app starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location bondi = new Location(LocationManager.GPS_PROVIDER);
        bondi.setLatitude(-33.8908);
        bondi.setLongitude(151.2743);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(bondi);
        Host.start(Host.launcherIntent());
        Host.next().findViewById(R.id.start_button).performClick();
        MainFrameActivity main = (MainFrameActivity) Host.next();

        ((ViewPager) AppRun.tab(main).findViewById(R.id.maps_pager)).setCurrentItem(1);
        // The pager was moved to page 1, the meshing page, and the test waits until
        // Meshing_fragment.view is non-null before it touches it.
        assertTrue(Host.waitFor(() -> Meshing_fragment.view != null));
        // The fragment at index 1 in the maps activity's fragment manager matches the page just
        // shown; its map field is then awaited as well.
        Meshing_fragment meshing = (Meshing_fragment) ((MapsActivity) AppRun.tab(main)).getSupportFragmentManager().getFragments().get(1);
        assertTrue(Host.waitFor(() -> meshing.map != null));
        Meshing_fragment.view.findViewById(R.id.mylocation).performClick();
        // The markers list is read by reflection from the map object, and its last entry is taken
        // as the pin the my-location tap added.
        List<Marker> pins = ReflectionHelpers.getField(meshing.map, "markers");
        Marker pin = pins.get(pins.size() - 1);
        assertEquals("Current Location", pin.getTitle());
        // Coordinates are compared with a tolerance of 1e-6 degrees against the simulated fix.
        assertEquals(-33.8908, pin.getPosition().latitude, 1e-6);
        assertEquals(151.2743, pin.getPosition().longitude, 1e-6);
    }

    @Test
    public void bottomBarSwitchesTabsAndShowsFilterOnlyOnMaps() throws Exception {
        MainFrameActivity main = AppRun.mainScreen();
        // The filter view is fetched once and checked again after each tab change, since it
        // belongs to the main frame and not to any tab.
        View filter = main.findViewById(R.id.filter);
        main.findViewById(R.id.shark_id_off).performClick();
        assertTrue(AppRun.tab(main) instanceof SpeciesActivity);
        assertEquals(View.GONE, filter.getVisibility());
        main.findViewById(R.id.my_beaches_off).performClick();
        assertTrue(AppRun.tab(main) instanceof MyBeachesActivity);
        main.findViewById(R.id.menu_about_off).performClick();
        assertTrue(AppRun.tab(main) instanceof AboutActivity);
        assertEquals(View.GONE, filter.getVisibility());
        main.findViewById(R.id.menu_maps_off).performClick();
        assertTrue(AppRun.tab(main) instanceof MapsActivity);
        assertEquals(View.VISIBLE, filter.getVisibility());
        // The beaches text in the bar opens the same My Beaches tab as its icon and hides the
        // filter again.
        main.findViewById(R.id.beaches_tv).performClick();
        assertTrue(AppRun.tab(main) instanceof MyBeachesActivity);
        assertEquals(View.GONE, filter.getVisibility());
    }

    @Test
    public void tappedRowShowsThatAlertOnTheMap() throws Exception {
        Activity maps = AppRun.tab(AppRun.mainScreen());
        maps.findViewById(R.id.listviewindicator).performClick();
        ListView rows = (ListView) maps.findViewById(R.id.listview);
        // Clicks list position 1 with no view and an id of 1; the detail panel (mainview) must
        // become visible with that alert's description.
        rows.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, maps.findViewById(R.id.mainview).getVisibility());
        assertEquals("A tagged tiger shark was detected off North Wollongong.", AppRun.text(maps, R.id.description));
    }

    /**
     * Native graphics mode makes Robolectric load real fonts, so the typeface weight read below is
     * that of the font actually applied; 400 is the regular weight on the standard font weight
     * scale.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawerTextUsesTheRegularFont() throws Exception {
        MainFrameActivity main = AppRun.mainScreen();
        assertEquals(400, ((TextView) main.findViewById(R.id.clearFiltertv)).getTypeface().getWeight());
    }
}
