/*
 * Covers push messages and the recent alerts list. deliver asks the package manager for the
 * service that handles Firebase messaging events in this app's package, builds it with Robolectric
 * and starts it with the given intent, so the tests run whatever service class the manifest names.
 * The push test follows the posted notification into the app. The token test checks that a new
 * token is stored and sent to the server on the next start. The list test walks from settings to
 * the alert list, pages it by scrolling and taps a row.
 */
package renrorex.com.sharksmart.nsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renrorex.com.sharksmart.nsw.activity.AppState;
import renrorex.com.sharksmart.nsw.activity.MainFrameActivity;
import renrorex.com.sharksmart.nsw.activity.MapsActivity;
import renrorex.com.sharksmart.nsw.activity.NotificationListActivity;
import renrorex.com.sharksmart.nsw.activity.SplashActivity;
import renrorex.com.sharksmart.nsw.host.Host;

@RunWith(RobolectricTestRunner.class)
public class PushAndAlertListTest {

    @Before
    public void setUp() throws Exception {
        AppRun.freshProcess();
    }

    /** Delivers a messaging event to the service the manifest registers for messaging events. */
    @SuppressWarnings("unchecked")
    private static void deliver(Intent event) throws Exception {
        // The query intent carries only the messaging action and this app's package, so only this
        // app's services can match.
        Intent messaging = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(messaging, 0);
        // The first match is taken, and its class name is loaded so Robolectric can build that
        // service.
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(found.get(0).serviceInfo.name);
        // create followed by startCommand, with flags 0 and start id 1, runs the service's start
        // path with the event intent.
        Robolectric.buildService(type, event).create().startCommand(0, 1);
    }

    @Test
    public void pushNotificationOpensTheRecentAlertsOverTheMainScreen() throws Exception {
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("body", "Shark sighted at Bondi"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 is read, and its text must be the body extra of the delivered event.
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals("Shark sighted at Bondi", posted.extras.getString(Notification.EXTRA_TEXT));
        // The notification's pending intent must open SplashActivity with the PUSH_NOTIFICATION
        // extra set.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("PUSH_NOTIFICATION", false));

        // Starting that intent must show the notification list and then the main frame, in that
        // order.
        Host.start(opens);
        assertTrue(Host.next() instanceof NotificationListActivity);
        assertTrue(Host.next() instanceof MainFrameActivity);
    }

    @Test
    public void newTokenIsRegisteredOnTheNextStart() throws Exception {
        AppState state = AppState.getInstance(RuntimeEnvironment.getApplication());
        // The device is registered first, so the new token must turn the registered flag off.
        AppRun.registerWithBeaches(state, "");
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "refreshed-token"));
        assertEquals("refreshed-token", state.getDeviceToken());
        assertTrue(!state.getIsDeviceRegistered());

        // A fresh process and a new main screen play the next start; a new AppState instance is
        // fetched, and registration must complete with the refreshed token stored on the server.
        AppRun.freshProcess();
        AppRun.mainScreen();
        AppState next = AppState.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(Host.waitFor(next::getIsDeviceRegistered));
        assertTrue(AppRun.call("GET", "/api/v1/setting/get?udid=" + next.getUdid()).contains("\"deviceToken\":\"refreshed-token\""));
    }

    @Test
    public void alertListPagesOnScrollAndARowTapShowsTheMap() throws Exception {
        MainFrameActivity main = AppRun.mainScreen();
        // Settings, then the risk screen, then its recent alerts button lead to the list;
        // Host.idle runs pending work before Host.next reads the started activity.
        main.findViewById(R.id.settings_button).performClick();
        Host.next().findViewById(R.id.riskScreen).performClick();
        Activity risk = Host.next();
        risk.findViewById(R.id.recent_alerts).performClick();
        Host.idle();
        Activity list = Host.next();
        assertTrue(list instanceof NotificationListActivity);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.list);
        // The first page holds 25 rows.
        assertTrue(Host.waitFor(() -> rows.getAdapter().getItemCount() == 25));

        // Scrolling to the last row, position 24, and idling the main looper 100 ms loads the next
        // page, which brings the count to 28 with the sample data.
        rows.scrollToPosition(24);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(Host.waitFor(() -> rows.getAdapter().getItemCount() == 28));

        // Back at the top, row 0 is the newest alert and row 2 the drumline alert.
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View newest = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("A tagged white shark was detected off Bondi.", ((TextView) newest.findViewById(R.id.desc)).getText().toString());
        RecyclerView.ViewHolder drumline = rows.findViewHolderForAdapterPosition(2);
        assertEquals("SMART drumline alert", ((TextView) drumline.itemView.findViewById(R.id.title)).getText().toString());
        // Tapping a row finishes the list; back on the main frame, tab index 3 is current and
        // holds the maps screen.
        drumline.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(list.isFinishing());
        Host.backTo(main);
        assertEquals(3, ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertTrue(AppRun.tab(main) instanceof MapsActivity);
    }
}
