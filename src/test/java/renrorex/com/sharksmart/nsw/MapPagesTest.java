/*
 * Checks each page of the maps pager by tapping a pin on that page's map and reading the detail
 * panel it opens. openMaps gives every test a fresh process, the main screen and the pager from
 * its maps tab; reopenWith does the same against sample data changed by an edit callback. tapPin
 * and assertDetail hold the shared steps. tapPin reads each page through a supplier because the
 * fragments expose their views through static fields, which the helper waits on until they are
 * set. Pages 1, 2 and 3 are the meshing, tagging and listening-station pages, each with its own
 * map id.
 */
package renrorex.com.sharksmart.nsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.function.Consumer;
import java.util.function.Supplier;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renrorex.com.sharksmart.nsw.activity.Alert_fragment;
import renrorex.com.sharksmart.nsw.activity.MainFrameActivity;
import renrorex.com.sharksmart.nsw.activity.Meshing_fragment;
import renrorex.com.sharksmart.nsw.activity.Tagging_fragment;
import renrorex.com.sharksmart.nsw.activity.VR4GFragment;
import renrorex.com.sharksmart.nsw.host.Host;

@RunWith(RobolectricTestRunner.class)
public class MapPagesTest {
    /**
     * Set by openMaps and replaced by reopenWith and the rotation test, so tapPin drives the pager
     * of the most recently opened maps tab.
     */
    private MainFrameActivity main;
    private ViewPager pages;

    @Before
    public void openMaps() throws Exception {
        AppRun.freshProcess();
        main = AppRun.mainScreen();
        pages = (ViewPager) AppRun.tab(main).findViewById(R.id.maps_pager);
    }

    /** Opens the maps again against the sample data as edit changes it. */
    private void reopenWith(Consumer<JsonObject> edit) throws Exception {
        // A second fresh process drops the screen openMaps built; serverWith is called before
        // mainScreen so the new screen opens against the edited data.
        AppRun.freshProcess();
        AppRun.serverWith(edit);
        pages = (ViewPager) AppRun.tab(AppRun.mainScreen()).findViewById(R.id.maps_pager);
    }

    /** Shows a page and taps the pin with this title on its map; returns the page. */
    private View tapPin(int page, Supplier<View> pageView, int map, String title) {
        pages.setCurrentItem(page);
        // Waits until the page's view exists and its map has at least one pin with this title;
        // AppRun.shown yields the matching clickable views, and the first one is looked up again
        // and clicked.
        assertTrue(Host.waitFor(() -> pageView.get() != null && !AppRun.shown(pageView.get().findViewById(map), title).isEmpty()));
        AppRun.shown(pageView.get().findViewById(map), title).get(0).performClick();
        // The page view is read again after the click, so the caller gets the current one.
        return pageView.get();
    }

    private static void assertDetail(View page, String title, String time) {
        // The detail panel must be visible, and its title and time must match the given text
        // exactly.
        assertEquals(View.VISIBLE, page.findViewById(R.id.detail).getVisibility());
        assertEquals(title, ((TextView) page.findViewById(R.id.detail_title)).getText().toString());
        assertEquals(time, ((TextView) page.findViewById(R.id.detail_time)).getText().toString());
    }

    @Test
    public void meshingPinShowsItsNet() {
        // The pin title joins name, time text and place with a ===== separator, while the detail
        // shows only the name and the time text.
        View page = tapPin(1, () -> Meshing_fragment.view, R.id.map2, "Manly Beach net=====Nets in from September to April=====Manly");
        assertDetail(page, "Manly Beach net", "Nets in from September to April");
    }

    @Test
    public void netWithoutANameOrPlaceOpensItsDetail() throws Exception {
        // Adds a net with text, an empty time and a position in its mapPin, but with no name or
        // place field.
        reopenWith(data -> data.getAsJsonArray("meshing").add(new JsonParser().parse(
                "{\"text\": \"Nets in\", \"time\": \"\", \"date\": \"01-09-2026\", \"mapPin\": {\"lat\": \"-34.05\", \"lon\": \"151.15\"}}")));
        // Such a net's pin title is only the separators, and its detail still opens, with an empty
        // title and an empty time.
        assertDetail(tapPin(1, () -> Meshing_fragment.view, R.id.map2, "====="), "", "");
    }

    @Test
    public void taggingPinShowsWhenAndWhere() {
        View page = tapPin(2, () -> Tagging_fragment.view, R.id.map3, "Tagging at Ballina");
        // The tagging time line joins date, time of day and place with commas.
        assertDetail(page, "Tagging at Ballina", "12-11-2026, 10:00 AM, Ballina");
    }

    @Test
    public void locationOnlyTaggingPinIsNamedAfterItsBeach() {
        // As the test name states, this entry carries only a location, and the beach name serves
        // as both pin title and detail title.
        View page = tapPin(2, () -> Tagging_fragment.view, R.id.map3, "Coogee Beach");
        assertDetail(page, "Coogee Beach", "02-12-2026, 2:30 PM, Coogee");
    }

    @Test
    public void listeningStationPinShowsTheStation() {
        // The station pin is titled by its place alone; the detail adds listening station to the
        // title, shows the place as the time line and the install note as the description.
        View page = tapPin(3, () -> VR4GFragment.view, R.id.map0, "Merimbula");
        assertDetail(page, "Merimbula listening station", "Merimbula");
        assertEquals("Installed 01-01-2023", ((TextView) page.findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void stationsWithoutAPositionOrAPlaceLeaveTheOthersShowing() throws Exception {
        // The edit blanks the second station's location and puts a copy of the first station,
        // without its lat, in front, so the list reads: the copy, then the original stations.
        reopenWith(data -> {
            JsonArray stations = data.getAsJsonArray("listeningStations");
            stations.get(1).getAsJsonObject().addProperty("location", "");
            JsonObject unplaced = stations.get(0).getAsJsonObject().deepCopy();
            unplaced.remove("lat");
            JsonArray all = new JsonArray();
            all.add(unplaced);
            all.addAll(stations);
            data.add("listeningStations", all);
        });
        // The pin tapped is the station whose location was blanked, so its time line is empty, and
        // the overlay must be gone after the tap.
        View page = tapPin(3, () -> VR4GFragment.view, R.id.map0, "Ballina listening station");
        assertDetail(page, "Ballina listening station", "");
        assertEquals("Installed 01-01-2024", ((TextView) page.findViewById(R.id.description)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.overlay).getVisibility());
    }

    @Test
    public void pagesBuiltAgainAfterARotationShowTheirPinsOnTheNewScreen() throws Exception {
        // The meshing view's context from before the rotation is kept, to compare with the rebuilt
        // page's.
        Context before = Meshing_fragment.view.getContext();
        // Host.recreate returns the rebuilt main activity, whose maps tab holds a new pager.
        pages = (ViewPager) AppRun.tab((MainFrameActivity) Host.recreate(main)).findViewById(R.id.maps_pager);
        // Waiting for a pin on the alert page's map confirms that the rebuilt pages received their
        // data again before the meshing page is tried.
        assertTrue(Host.waitFor(() -> Alert_fragment.view != null
                && !AppRun.shown(Alert_fragment.view.findViewById(R.id.map0), "Tagged Shark detection").isEmpty()));
        View page = tapPin(1, () -> Meshing_fragment.view, R.id.map2, "Manly Beach net=====Nets in from September to April=====Manly");
        assertDetail(page, "Manly Beach net", "Nets in from September to April");
        // A different context shows that the meshing view was built for the new activity and not
        // kept from the old one.
        assertNotSame(before, page.getContext());
    }
}
