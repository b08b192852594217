/*
 * Checks the settings screen reached from the main screen's settings button, for a device
 * registered with beaches 21 and 22. openSettings sets this up before each test and leaves the
 * SettingsActivity in the settings field. tap clicks a control and returns the intent it started,
 * read from Robolectric's record of started activities; tests that need the opened screen pass
 * that intent to Host.start. Other tests cover the risk score, the favourites count shown from the
 * server, and whether closing saves the beach choice.
 */
package renrorex.com.sharksmart.nsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import renrorex.com.sharksmart.nsw.activity.AppState;
import renrorex.com.sharksmart.nsw.activity.IntroActivitySetting;
import renrorex.com.sharksmart.nsw.activity.MyRiskActivity;
import renrorex.com.sharksmart.nsw.activity.WebviewActivity;
import renrorex.com.sharksmart.nsw.activity.settings.BeachSearchFragment;
import renrorex.com.sharksmart.nsw.activity.settings.SavedBeachesFragment;
import renrorex.com.sharksmart.nsw.activity.settings.SettingsActivity;
import renrorex.com.sharksmart.nsw.activity.settings.SettingsBeachActivity;
import renrorex.com.sharksmart.nsw.host.Host;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private AppState state;
    private Activity settings;

    @Before
    public void openSettings() throws Exception {
        AppRun.freshProcess();
        state = AppState.getInstance(RuntimeEnvironment.getApplication());
        AppRun.registerWithBeaches(state, "21,22");
        AppRun.mainScreen().findViewById(R.id.settings_button).performClick();
        settings = Host.next();
        assertTrue(settings instanceof SettingsActivity);
    }

    /** Taps a control; returns the intent of the screen it opens. */
    private Intent tap(int id) {
        // getNextStartedActivity removes the intent it returns, so this loop empties the record;
        // its body is empty because the call does the work.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what earlier screens started is not this tap's
        }
        Host.idle();
        settings.findViewById(id).performClick();
        // Null if the click started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheVersionAndTheFavouritesCountFromTheServer() {
        // The version label is set at once, while the count comes from the server and is awaited.
        assertEquals("App Version : 1.0", AppRun.text(settings, R.id.appVersion));
        assertTrue(Host.waitFor(() -> AppRun.text(settings, R.id.numberOfSelectedBeaches).equals("2 selected")));
    }

    @Test
    public void pushSwitchPointsToTheSystemSettings() {
        settings.findViewById(R.id.pushnotificationSwitch).performClick();
        // The switch does not change notifications itself; it shows a dialog whose message points
        // to the phone settings.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("To turn off push notifications go to phone Settings.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void linksOpenTheirPages() {
        Intent website = tap(R.id.sharksmartWebsite);
        assertEquals(WebviewActivity.class.getName(), website.getComponent().getClassName());
        // The website opens in the in-app web view with its address in the sp extra, while the
        // video channel link is the intent's data.
        assertEquals("https://www.shark-safety.example/", website.getStringExtra("sp"));
        assertEquals("http://www.youtube.com/user/ExampleAgencyChannel", tap(R.id.sharksmartYoutube).getDataString());
    }

    @Test
    public void feedbackComposesAnEmailWithTheDevice() {
        Intent email = tap(R.id.appFeedback);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // Only the body text up to the device name is fixed.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("App Name : sharksmart\nApp Version : 1.0\nOS Version : 35\nDevice Name : "));
    }

    @Test
    public void helpShowsTheIntroWithItsOwnButtons() throws Exception {
        Activity help = Host.start(tap(R.id.helpScreen));
        assertTrue(help instanceof IntroActivitySetting);
        // In help mode the start button is hidden; page 3 holds the goSetting button, which closes
        // the help.
        assertEquals(View.INVISIBLE, help.findViewById(R.id.start_button).getVisibility());
        ((ViewPager) help.findViewById(R.id.pager)).setCurrentItem(3);
        help.findViewById(R.id.goSetting).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void ticksRaiseTheRiskScoreThroughTheColourBands() throws Exception {
        Activity risk = Host.start(tap(R.id.riskScreen));
        assertTrue(risk instanceof MyRiskActivity);
        ProgressBar bar = (ProgressBar) risk.findViewById(R.id.customProgress);
        // Ticking items 1 to 4 gives a score of 42 in the orange band; adding items 5 to 12 and 14
        // raises it to 70 in the green band.
        for (int item : new int[]{R.id.plus1, R.id.plus2, R.id.plus3, R.id.plus4}) {
            risk.findViewById(item).performClick();
        }
        assertEquals(42, bar.getProgress());
        assertEquals(R.drawable.orangeprogressbar, shadowOf(bar.getProgressDrawable()).getCreatedFromResId());
        for (int item : new int[]{R.id.plus5, R.id.plus6, R.id.plus7, R.id.plus8, R.id.plus9, R.id.plus10,
                R.id.plus11, R.id.plus12, R.id.plus14}) {
            risk.findViewById(item).performClick();
        }
        assertEquals(70, bar.getProgress());
        assertEquals(R.drawable.greenprogressbar, shadowOf(bar.getProgressDrawable()).getCreatedFromResId());

        Host.backTo(risk);
        // Host.backTo brings the risk screen to the front again, and startselect lowers the score
        // from 70 to 67, back into the orange band; the band is checked by the resource the
        // progress drawable was created from.
        risk.findViewById(R.id.startselect).performClick();
        assertEquals(67, bar.getProgress());
        assertEquals(R.drawable.orangeprogressbar, shadowOf(bar.getProgressDrawable()).getCreatedFromResId());
    }

    @Test
    public void favouritesCountFollowsThePicker() throws Exception {
        // Clears the device's saved locations on the server before a new settings screen is
        // opened, so the count starts from none.
        AppRun.call("POST", "/api/v1/setting/save?udid=" + state.getUdid() + "&locations=");
        settings = Host.start(new Intent(settings, SettingsActivity.class));
        // The layout already reads "None selected"; the disabled card shows the server's answer
        // is in.
        assertTrue(Host.waitFor(() -> !settings.findViewById(R.id.favouriteCard).isEnabled()));
        assertEquals("None selected", AppRun.text(settings, R.id.numberOfSelectedBeaches));
        settings.findViewById(R.id.beaches_option).performClick();
        Activity picker = Host.next();
        AppRun.searchAndTap(picker, "manly");
        AppRun.backFromPicker(settings, picker);
        // One beach added in the picker raises the count to 1 selected once the picker is left.
        assertEquals("1 selected", AppRun.text(settings, R.id.numberOfSelectedBeaches));
    }

    @Test
    public void closeOnALaterVisitSavesNothingUnedited() throws Exception {
        // The first visit waits for the server's count, then opens and leaves the picker without
        // an edit and closes, which must finish the screen.
        assertTrue(Host.waitFor(() -> AppRun.text(settings, R.id.numberOfSelectedBeaches).equals("2 selected")));
        settings.findViewById(R.id.beaches_option).performClick();
        AppRun.backFromPicker(settings, Host.next());
        settings.findViewById(R.id.closeButton).performClick();
        assertTrue(Host.waitFor(() -> settings.isFinishing()));

        Activity later = Host.start(new Intent(settings, SettingsActivity.class));
        // A second settings screen offers Close rather than Save, and closing it must leave Manly
        // Beach stored.
        assertEquals("Close", AppRun.text(later, R.id.closeButton));
        later.findViewById(R.id.closeButton).performClick();
        assertTrue(later.isFinishing());
        // A condition that never holds makes waitFor run for its full wait, letting pending work
        // finish before the server is read; its result is ignored.
        Host.waitFor(() -> false);
        assertTrue(AppRun.call("GET", "/api/v1/setting/get?udid=" + state.getUdid()).contains("Manly Beach"));
    }

    @Test
    public void closeAfterAnEditSavesTheFavourites() throws Exception {
        assertTrue(Host.waitFor(() -> AppRun.text(settings, R.id.numberOfSelectedBeaches).equals("2 selected")));
        settings.findViewById(R.id.beaches_option).performClick();
        Activity picker = Host.next();
        assertTrue(picker instanceof SettingsBeachActivity);
        ListView saved = (ListView) picker.findViewById(R.id.savedBeachesList);
        // Removing row 0 of the saved list, Bondi Beach, turns the close button into Save and the
        // count into 1 selected.
        saved.getAdapter().getView(0, null, saved).findViewById(R.id.saveStatusIcon).performClick();
        AppRun.backFromPicker(settings, picker);
        assertEquals("Save", AppRun.text(settings, R.id.closeButton));
        assertEquals("1 selected", AppRun.text(settings, R.id.numberOfSelectedBeaches));

        // The server is reset to both beaches after the edit, so a result without Bondi Beach can
        // only come from the save the close button makes.
        AppRun.call("POST", "/api/v1/setting/save?udid=" + state.getUdid() + "&locations=21,22");
        settings.findViewById(R.id.closeButton).performClick();
        assertTrue(Host.waitFor(() -> settings.isFinishing()));
        String onServer = AppRun.call("GET", "/api/v1/setting/get?udid=" + state.getUdid());
        assertTrue(onServer.contains("Manly Beach") && !onServer.contains("Bondi Beach"));
    }

    @Test
    public void pickerRebuiltAfterTheProcessWasLostStillSavesBeaches() throws Exception {
        settings.findViewById(R.id.beaches_option).performClick();
        Activity picker = Host.next();
        // Clearing both fragments' static context fields and recreating the picker mimics the
        // process being lost; a search and tap must still save the beach.
        ReflectionHelpers.setStaticField(BeachSearchFragment.class, "context", null);
        ReflectionHelpers.setStaticField(SavedBeachesFragment.class, "context", null);
        picker = Host.recreate(picker);
        AppRun.searchAndTap(picker, "coogee");
        assertTrue(AppRun.savedOnServer(state, "Coogee Beach"));
    }
}
