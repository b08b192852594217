/*
 * Holds device identity and registration state behind one shared instance. The UDID, the device
 * token and the registration flag are saved in private SharedPreferences so they survive restarts.
 * The Firebase token and the last-registration timestamp are kept only in static fields in memory.
 * Values are static, so every AppState object sees the same cached values.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AppState {

    /**
     * All state fields are static, so objects built with the public constructor share them with
     * the singleton; only mContext differs per object.
     */
    private static AppState instance = null;
    private static String udid;
    private static String deviceToken;
    private static String firebaseToken;
    private static Boolean isDeviceRegistered = false;
    private static Long lastRegisteredts = 0l;
    private Context mContext;


    public AppState(Context context) {
        mContext = context;
    }

    /**
     * The context passed on the first call is kept for the life of the singleton, and contexts
     * passed on later calls are ignored.
     */
    public static synchronized AppState getInstance(Context context) {
        if (instance == null) {
            instance = new AppState(context);
        }
        return instance;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public void setFirebaseToken(String tokenId) {
        firebaseToken = tokenId;
    }

    /**
     * The first call creates a random UUID and commits it under "UDID". Every later call returns
     * that stored value, so the ID stays the same until the app's data is cleared.
     */
    public String getUdid() {
        SharedPreferences settings = mContext.getSharedPreferences("sharksmart", Context.MODE_PRIVATE);
        String storedUdid = settings.getString("UDID", null);
        if (storedUdid == null) {
            udid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("UDID", udid);
            editor.commit();
        } else {
            udid = storedUdid;
        }
        return udid;
    }

    public void setDeviceToken(String token) {
        deviceToken = token;
        SharedPreferences settings = mContext.getSharedPreferences("sharksmart", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("DEVICE_TOKEN", token);
        // commit writes synchronously, so the token is on disk before this method returns.
        editor.commit();
    }

    public String getDeviceToken() {
        // A null or empty cached token falls back to the stored value, which is null if
        // setDeviceToken was never called.
        if (deviceToken == null || deviceToken.isEmpty()) {
            SharedPreferences settings = mContext.getSharedPreferences("sharksmart", Context.MODE_PRIVATE);
            String storedDeviceToken = settings.getString("DEVICE_TOKEN", null);
            deviceToken = storedDeviceToken;
        }
        return deviceToken;
    }

    public void setIsDeviceRegistered(Boolean registered) {
        isDeviceRegistered = registered;
        SharedPreferences settings = mContext.getSharedPreferences("REGISTRATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putBoolean("is_registered", registered);
        edit.commit();
    }

    public Boolean getIsDeviceRegistered() {
        // The flag is read from disk on every call rather than from the static cache, and it is
        // false until setIsDeviceRegistered stores true.
        SharedPreferences settings = mContext.getSharedPreferences("REGISTRATION", Context.MODE_PRIVATE);
        Boolean registered = settings.getBoolean("is_registered", false);
        isDeviceRegistered = registered;
        return isDeviceRegistered;
    }

    public Long getLastRegisteredts() {
        return lastRegisteredts;
    }

    public void setLastRegisteredts(Long lastRegisteredts) {
        AppState.lastRegisteredts = lastRegisteredts;
    }
}
