package renrorex.com.sharksmart.nsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renrorex.com.sharksmart.nsw.activity.Meshing_fragment;
import renrorex.com.sharksmart.nsw.activity.Tagging_fragment;
import renrorex.com.sharksmart.nsw.activity.VR4GFragment;
import renrorex.com.sharksmart.nsw.host.Host;

@RunWith(RobolectricTestRunner.class)
public class MapPagesTest {
    private ViewPager pages;

    @Before
    public void openMaps() throws Exception {
        AppRun.freshProcess();
        pages = (ViewPager) AppRun.tab(AppRun.mainScreen()).findViewById(R.id.maps_pager);
    }

    /** Shows a page and taps the pin with this title on its map; returns the page. */
    private View tapPin(int page, Supplier<View> pageView, int map, String title) {
        pages.setCurrentItem(page);
        List<TextView> pins = new ArrayList<>();
        assertTrue(Host.waitFor(() -> pageView.get() != null && find(pageView.get().findViewById(map), title, pins)));
        pins.get(0).performClick();
        return pageView.get();
    }

    private static boolean find(View view, String title, List<TextView> found) {
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), title, found);
            }
        }
        return !found.isEmpty();
    }

    private static void assertDetail(View page, String title, String time) {
        assertEquals(View.VISIBLE, page.findViewById(R.id.detail).getVisibility());
        assertEquals(title, ((TextView) page.findViewById(R.id.detail_title)).getText().toString());
        assertEquals(time, ((TextView) page.findViewById(R.id.detail_time)).getText().toString());
    }

    @Test
    public void meshingPinShowsItsNet() {
        View page = tapPin(1, () -> Meshing_fragment.view, R.id.map2, "Manly Beach net=====Nets in from September to April=====Manly");
        assertDetail(page, "Manly Beach net", "Nets in from September to April");
    }

    @Test
    public void taggingPinShowsWhenAndWhere() {
        View page = tapPin(2, () -> Tagging_fragment.view, R.id.map3, "Tagging at Ballina");
        assertDetail(page, "Tagging at Ballina", "12-11-2026, 10:00 AM, Ballina");
    }

    @Test
    public void locationOnlyTaggingPinIsNamedAfterItsBeach() {
        View page = tapPin(2, () -> Tagging_fragment.view, R.id.map3, "Coogee Beach");
        assertDetail(page, "Coogee Beach", "02-12-2026, 2:30 PM, Coogee");
    }

    @Test
    public void listeningStationPinShowsTheStation() {
        View page = tapPin(3, () -> VR4GFragment.view, R.id.map0, "Merimbula");
        assertDetail(page, "Merimbula listening station", "Merimbula");
        assertEquals("Installed 01-01-2023", ((TextView) page.findViewById(R.id.description)).getText().toString());
    }
}
