/*
 * Robolectric tests of the species list and the detail screen each row opens. Before each test,
 * setup starts a fresh process, clicks the shark_id_off view on the main screen, takes the
 * activity AppRun.tab returns and waits until its species_list holds exactly three rows; the
 * sharks field keeps that list for the tests. open clicks one row and expects Host.next to give a
 * SharkDetailActivity. The tests check row 0's texts, photo count and shown risk circle and video,
 * and the views hidden for rows 1 and 2.
 */
package renrorex.com.sharksmart.nsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renrorex.com.sharksmart.nsw.activity.MainFrameActivity;
import renrorex.com.sharksmart.nsw.activity.SharkDetailActivity;
import renrorex.com.sharksmart.nsw.host.Host;

@RunWith(RobolectricTestRunner.class)
public class SpeciesTest {
    private ListView sharks;

    @Before
    public void openSpeciesTab() throws Exception {
        AppRun.freshProcess();
        MainFrameActivity main = AppRun.mainScreen();
        main.findViewById(R.id.shark_id_off).performClick();
        Activity species = AppRun.tab(main);
        // The assignment inside the condition sets sharks on each poll, so the field is ready once
        // the wait passes; demanding exactly 3 rows is what lets the tests open rows 0 to 2.
        assertTrue(Host.waitFor(() -> (sharks = (ListView) species.findViewById(R.id.species_list)) != null
                && sharks.getAdapter().getCount() == 3));
    }

    private Activity open(int row) throws Exception {
        // With a null view, this passes the row as both position and id to the list's item-click
        // listener.
        sharks.performItemClick(null, row, row);
        Activity detail = Host.next();
        assertTrue(detail instanceof SharkDetailActivity);
        return detail;
    }

    @Test
    public void listFromTheServerOpensASpecies() throws Exception {
        View first = sharks.getAdapter().getView(0, null, sharks);
        assertEquals("White shark", ((TextView) first.findViewById(R.id.species_title)).getText().toString());
        Activity detail = open(0);
        assertEquals("White shark", AppRun.text(detail, R.id.detail_title));
        assertEquals("Size : up to 6 m", AppRun.text(detail, R.id.size));
        assertEquals("Weight : up to 2000 kg", AppRun.text(detail, R.id.weight));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.red_circle).getVisibility());
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.photo_pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_area).getVisibility());
    }

    @Test
    public void speciesWithoutVideoOrRiskHidesThem() throws Exception {
        Activity detail = open(1);
        assertEquals("Bull shark", AppRun.text(detail, R.id.detail_title));
        assertEquals(View.GONE, detail.findViewById(R.id.video_area).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.circlePagerIndicator).getVisibility());

        Activity lowRisk = open(2);
        assertEquals(View.GONE, lowRisk.findViewById(R.id.red_circle).getVisibility());
        assertEquals(View.GONE, lowRisk.findViewById(R.id.weight).getVisibility());
    }
}
