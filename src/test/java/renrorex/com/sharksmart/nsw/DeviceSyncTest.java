/*
 * Checks how the main screen's start-up syncs with the server. It covers registering the push
 * token for a new device or for a device that has a token but is not registered, filling the saved
 * beaches from the server's settings, and on which launches a review is asked for. Each test
 * starts from reset process state through AppRun.freshProcess and reads the results back from the
 * server or the local stores.
 */
package renrorex.com.sharksmart.nsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import renrorex.com.sharksmart.nsw.ModelManager.ModelManager;
import renrorex.com.sharksmart.nsw.activity.AppState;
import renrorex.com.sharksmart.nsw.activity.settings.SettingsStore;
import renrorex.com.sharksmart.nsw.host.Host;

@RunWith(RobolectricTestRunner.class)
public class DeviceSyncTest {
    private AppState state;

    @Before
    public void setUp() throws Exception {
        AppRun.freshProcess();
        // The state is taken after freshProcess so it is not an instance left over from an earlier
        // test.
        state = AppState.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstLaunchRegistersThePushToken() throws Exception {
        AppRun.mainScreen();
        // Registration finishes in the background, so the test polls instead of asserting as soon
        // as the screen opens.
        assertTrue(Host.waitFor(() -> state.getIsDeviceRegistered()));
        String token = state.getDeviceToken();
        assertTrue(AppRun.call("GET", "/api/v1/setting/get?udid=" + state.getUdid()).contains("\"deviceToken\":\"" + token + "\""));
    }

    @Test
    public void storedTokenOfAnUnregisteredDeviceIsRegisteredAgain() throws Exception {
        // A token stored while the registered flag is still false must be sent exactly as stored,
        // not replaced by a new one.
        state.setDeviceToken("stored-token-1");
        AppRun.mainScreen();
        assertTrue(Host.waitFor(() -> state.getIsDeviceRegistered()));
        assertTrue(AppRun.call("GET", "/api/v1/setting/get?udid=" + state.getUdid()).contains("\"deviceToken\":\"stored-token-1\""));
    }

    @Test
    public void settingsFromTheServerFillTheSavedBeaches() throws Exception {
        // Before launch the server holds beaches 22 and 11 for this device, and the app holds none
        // locally until it reads its settings.
        AppRun.registerWithBeaches(state, "22,11");
        AppRun.mainScreen();
        assertTrue(Host.waitFor(() -> ModelManager.getInstance().getSaveBeachLocation() != null));
        assertEquals("Byron Bay Main Beach", ModelManager.getInstance().getSaveBeachLocationByid(11L).getBeachName());
        assertTrue(ModelManager.getInstance().getBeachLocation(22L));
        // Both beaches also land in the settings store, hence the count of 2.
        assertEquals(2, SettingsStore.getInstance().getData().locations.size());
    }

    @Test
    public void reviewIsAskedForOnTheFourthLaunchOnly() throws Exception {
        // With the stored count at 3, the first loop launch logs nothing and the second logs two
        // ReviewManager entries. The third adds none, so its count stays at 2, since the log is
        // not cleared between launches.
        RuntimeEnvironment.getApplication().getSharedPreferences("LAUNCH_COUNT", Context.MODE_PRIVATE)
                .edit().putInt("LAUNCH_COUNT", 3).commit();
        int[] asked = new int[3];
        for (int launch = 0; launch < 3; launch++) {
            AppRun.freshProcess();
            AppRun.mainScreen();
            // The main looper is advanced 16 seconds so that any delayed review request has run
            // before the log is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            asked[launch] = ShadowLog.getLogsForTag("ReviewManager").size();
        }
        assertEquals(0, asked[0]);
        assertEquals(2, asked[1]);
        assertEquals(2, asked[2]);
    }
}
