/*
 * Sends a device registration in the background and stores whether the server accepted it.
 * doInBackground builds the query from the stored udid, the token, the brand and model, the app's
 * version name and the last known position. It POSTs that query with an empty body, turning a 200
 * reply into true, any other code into false, and any exception into null. onPostExecute runs on
 * the main thread, writes true or false into AppState and skips null.
 */
package renrorex.com.sharksmart.nsw.activity.HTTP;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import renrorex.com.sharksmart.nsw.activity.AppState;
import renrorex.com.sharksmart.nsw.activity.Config.AppConstant;
import renrorex.com.sharksmart.nsw.activity.MainFrameActivity;

/**
 * Registers this device again with a stored push token: a POST to the alert server at params[0]
 * with the token in params[1], sending the same values as RestService.deviceRegister. The outcome
 * is recorded in AppState; a network failure leaves it as it was.
 */
public class DeviceRegistrationAsync extends AsyncTask<String, Void, Boolean> {

    MainFrameActivity activity;

    public DeviceRegistrationAsync(MainFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            String udid = AppState.getInstance(activity.getApplicationContext()).getUdid();
            // The version name gets a prefix, so version 2.1 is sent as "SharkSmart: 2.1".
            String appVersion = "SharkSmart: " + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            // As in the first registration, both coordinates at exactly 0.0 are sent empty.
            boolean noPosition = AppConstant.LAT == 0.0 && AppConstant.LNG == 0.0;
            // Each free-text value is URL-encoded, so a name such as "A B" is sent as "A+B". The
            // coordinates go in unencoded as Java doubles, for example -33.8 becomes "-33.8".
            String query = "udid=" + URLEncoder.encode(udid, "UTF-8")
                    + "&deviceToken=" + URLEncoder.encode(params[1], "UTF-8")
                    + "&deviceType=ANDROID"
                    + "&deviceName=" + URLEncoder.encode(Build.BRAND + " " + Build.MODEL, "UTF-8")
                    + "&appVersion=" + URLEncoder.encode(appVersion, "UTF-8")
                    + "&currentDeviceLat=" + (noPosition ? "" : AppConstant.LAT)
                    + "&currentDeviceLon=" + (noPosition ? "" : AppConstant.LNG);
            // RestClient.host substitutes the server named by the sharksmart.server property when
            // that property is set. params[0] is the path appended to it.
            URL url = new URL(RestClient.host("https://alerts-api.example") + params[0] + "?" + query);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(15000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setDoOutput(true);
            // All the values travel in the URL, so the output stream is opened and closed with
            // nothing written, giving a POST with an empty body.
            urlConnection.getOutputStream().close();
            int responseCode = urlConnection.getResponseCode();
            Log.d("LOG", "device registration responseCode : " + responseCode);
            // Only 200 counts as registered; a 201 or a 500, for example, records false.
            return responseCode == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null rather than false marks a failed request, so onPostExecute leaves the
            // stored flag untouched.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Boolean registered) {
        super.onPostExecute(registered);
        if (registered != null) {
            AppState.getInstance(activity.getApplicationContext()).setIsDeviceRegistered(registered);
        }
    }
}
