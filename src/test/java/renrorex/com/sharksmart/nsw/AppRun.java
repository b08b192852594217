package renrorex.com.sharksmart.nsw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import renrorex.com.sharksmart.nsw.activity.Alert_fragment;
import renrorex.com.sharksmart.nsw.activity.AppState;
import renrorex.com.sharksmart.nsw.activity.Config.AppConstant;
import renrorex.com.sharksmart.nsw.activity.HTTP.RestClient;
import renrorex.com.sharksmart.nsw.activity.MainFrameActivity;
import renrorex.com.sharksmart.nsw.activity.Meshing_fragment;
import renrorex.com.sharksmart.nsw.activity.MyBeachesActivity;
import renrorex.com.sharksmart.nsw.activity.Tagging_fragment;
import renrorex.com.sharksmart.nsw.activity.VR4GFragment;
import renrorex.com.sharksmart.nsw.activity.settings.SettingsActivity;
import renrorex.com.sharksmart.nsw.activity.settings.SettingsStore;
import renrorex.com.sharksmart.nsw.host.Host;
import standin.StandInServer;

/**
 * Test helper: each test runs as a new process of the app would, against the stand-in server.
 */
class AppRun {

    /** Clears the app's process-wide state that Robolectric keeps between tests. */
    static StandInServer freshProcess() throws IOException {
        reset(AppState.class, "instance", "udid", "deviceToken");
        reset(SettingsStore.class, "instance");
        reset(Alert_fragment.class, "view", "mapAlert", "latitude", "longitude");
        reset(Meshing_fragment.class, "view");
        reset(Tagging_fragment.class, "view");
        reset(VR4GFragment.class, "view");
        reset(MyBeachesActivity.class, "mapAlert");
        reset(MainFrameActivity.class, "mSettingsData", "isBytime", "isByRegion", "isByType");
        reset(SettingsActivity.class, "hasEdited");
        reset(com.google.firebase.messaging.FirebaseMessaging.class, "instance");
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        AppConstant.LAT = 0;
        AppConstant.LNG = 0;
        AppConstant.hasCalledfromAlerts = false;
        AppConstant.alerts = new ArrayList<>();
        Host.prepareActivityThread();
        return Host.server();
    }

    private static void reset(Class<?> type, String... names) {
        for (String name : names) {
            try {
                Field field = type.getDeclaredField(name);
                Object empty = field.getType() == boolean.class ? Boolean.FALSE
                        : field.getType() == double.class ? Double.valueOf(0) : null;
                ReflectionHelpers.setStaticField(field, empty);
            } catch (NoSuchFieldException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Points the app at a stand-in server whose data is the sample data as edit changes it. */
    static void serverWith(Consumer<JsonObject> edit) throws IOException {
        JsonObject data = new JsonParser().parse(Files.readString(Paths.get("stubs/server/sample-data.json"))).getAsJsonObject();
        edit.accept(data);
        Path file = Files.createTempFile("sample-data", ".json");
        file.toFile().deleteOnExit();
        Files.writeString(file, data.toString());
        StandInServer server = new StandInServer(file, 0);
        server.start();
        System.setProperty(RestClient.SERVER_PROPERTY, server.url());
    }

    /**
     * Puts this alert before the sample alerts and, after them, a Surfing NSW alert at Bondi made
     * at 3:45 PM (UTC) on 1 December 2026.
     */
    static void alertsAround(JsonObject data, String first) {
        JsonArray alerts = new JsonArray();
        alerts.add(new JsonParser().parse(first));
        alerts.addAll(data.getAsJsonArray("alerts"));
        alerts.add(new JsonParser().parse("{\"id\": 302, \"date\": \"2026-12-01 15:45\", \"title\": \"Afternoon report\", "
                + "\"message\": \"Surfers saw a shark.\", \"sharkAlertTypeId\": 3, \"locationId\": 21, \"lat\": -33.8908, \"lon\": 151.2743}"));
        data.add("alerts", alerts);
    }

    /** Waits until the server holds this beach among the device's saved ones. */
    static boolean savedOnServer(AppState state, String beachName) {
        return Host.waitFor(() -> {
            try {
                return call("GET", "/api/v1/setting/get?udid=" + state.getUdid()).contains(beachName);
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** The main screen, as the intro's Start opens it, once its first alerts are in. */
    static MainFrameActivity mainScreen() throws Exception {
        MainFrameActivity main = (MainFrameActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), MainFrameActivity.class));
        assertTrue(Host.waitFor(() -> Alert_fragment.adapter != null && Alert_fragment.adapter.getCount() > 0));
        return main;
    }

    /** The activity shown in the main screen's current tab. */
    static Activity tab(MainFrameActivity main) {
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** The titles of the rows a list shows. */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** The text views under a view that show this text, as a map shows its pins' rows. */
    static List<TextView> shown(View view, String text) {
        List<TextView> found = new ArrayList<>();
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(shown(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return found;
    }

    /** A request to the stand-in server the app calls, as the app would make it; returns the reply's body. */
    static String call(String method, String pathAndQuery) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(RestClient.host(null) + pathAndQuery).openConnection();
        connection.setRequestMethod(method);
        InputStream body = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (InputStream in = body) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** This device registered on the server with these beaches saved, as an earlier run left it. */
    static void registerWithBeaches(AppState state, String beachIds) throws IOException {
        state.setDeviceToken("token-" + state.getUdid());
        state.setIsDeviceRegistered(true);
        call("POST", "/api/v1/device/register?udid=" + state.getUdid() + "&deviceToken=token-" + state.getUdid());
        call("POST", "/api/v1/setting/save?udid=" + state.getUdid() + "&locations=" + beachIds);
    }

    /** Searches the beach picker and taps the one beach found. */
    static void searchAndTap(Activity picker, String keyword) {
        EditText search = (EditText) picker.findViewById(R.id.searchText);
        search.setText(keyword);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = (ListView) picker.findViewById(R.id.searchResultsList);
        assertTrue(Host.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1));
        results.getAdapter().getView(0, null, results).performClick();
    }

    /** Leaves the beach picker with back; the screen that opened it gets its result. */
    static void backFromPicker(Activity requester, Activity picker) {
        picker.onBackPressed();
        shadowOf(requester).receiveResult(picker.getIntent(), Activity.RESULT_CANCELED, null);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
