/*
 * Fetches alert records with a GET request on a background thread and turns each one into a
 * MapItem for the map screen or, in main-activity mode, into an AlertItem that wraps a MapItem.
 * The constructor used decides the mode. mainActivity stays null in map mode, and every later
 * branch in doInBackground and onPostExecute tests that field. The caller's list is cleared when
 * the task is built and filled in doInBackground. onPostExecute then either tells the map callback
 * to read that list or hands the alert list to the main activity.
 */
package renrorex.com.sharksmart.nsw.activity.HTTP;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import renrorex.com.sharksmart.nsw.activity.MainFrameActivity;
import renrorex.com.sharksmart.nsw.activity.MapsActivity;
import renrorex.com.sharksmart.nsw.activity.Model.AlertItem;
import renrorex.com.sharksmart.nsw.activity.Model.MapItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapAsync extends AsyncTask<String, Void, String> {

    /**
     * Set only by the map-mode constructor; it is the sole receiver of the finished signal in that
     * mode.
     */
    MapsActivity.MapInfoImpl activity;
    /**
     * The caller's own list instance, so items added here show up in the caller without being
     * returned; null in main-activity mode.
     */
    ArrayList<MapItem> sources;
    /**
     * The caller's list that receives AlertItems in main-activity mode; null in map mode.
     */
    ArrayList<AlertItem> alerts;
    /**
     * Null unless the main-activity constructor ran; this one null test selects the parsing branch
     * and the callback.
     */
    MainFrameActivity mainActivity;
    /**
     * Map mode: the given list is emptied at once, so earlier pins are gone before the request
     * starts; a null list throws here.
     */
    public MapAsync(MapsActivity.MapInfoImpl activity, ArrayList<MapItem> sources) {
        this.activity = activity;
        this.sources = sources;
        this.sources.clear();

    }
    /**
     * Main-activity mode: the alert list is emptied at once, and the same list object is later
     * passed back to notifyAlerts.
     */
    public MapAsync(MainFrameActivity mainActivity, ArrayList<AlertItem> sources) {
        this.mainActivity = mainActivity;
        this.alerts = sources;
        this.alerts.clear();

    }

    @Override
    protected String doInBackground(String... params) {
        // Stays empty on a non-200 reply or any exception, so the task result is an empty string
        // rather than null.
        String response = "";
        try {
            // params[0] is the path and params[1] the postSubType value, both appended as given;
            // for example "/alerts" and "2" end the URL with /alerts?postSubType=2. Fewer than two
            // arguments throw, and the catch below swallows that.
            URL url = new URL(RestClient.host("https://alerts-api.example")+params[0]+"?postSubType="+params[1]);
            Log.d("LOG", "map url : https://alerts-api.example"+params[0]+"?postSubType="+params[1]);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Both timeouts are 15000 ms; a timeout lands in the catch, and the lists keep
            // whatever had been added before it.
            urlConnection.setReadTimeout(15000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestMethod("GET");

            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            int responseCode = urlConnection.getResponseCode();
            // Any status other than 200 ends with an empty response and no items, yet
            // onPostExecute still runs and notifies the caller.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("LOG", "responseCode : "+responseCode);
                Log.d("LOG", "responseCode : "+urlConnection.getResponseMessage());
                urlConnection.disconnect();
                return response;
            } else {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                // readLine strips line breaks, so the lines are joined with no separator, which
                // leaves the JSON text valid.
                while ((line = in.readLine()) != null) {
                    response += line;
                }
                // The whole body is read, so the stream and the connection are let go.
                in.close();
                urlConnection.disconnect();
                Log.d("LOG", "map response : " + response);
                // A malformed body or a missing success key throws into the catch; a false success
                // flag simply adds nothing.
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("success")) {
                    JSONArray sourcesJsonArray = jsonObject.getJSONArray("data");
                    // A record that throws while being parsed stops the loop; items added before
                    // it stay in the list.
                    for (int i = 0; i < sourcesJsonArray.length(); i++) {
                        JSONObject dataObject = sourcesJsonArray.getJSONObject(i);
                        // A record with a non-null mapPin takes its coordinates from the pin;
                        // otherwise location must exist, or getJSONObject throws and parsing ends.
                        if (!dataObject.isNull("mapPin")) {
                            JSONObject mapPin = dataObject.getJSONObject("mapPin");
                            // Map mode: title and text default to empty, lat and lon are required
                            // strings, and address is empty when it is missing or JSON null.
                            if (mainActivity == null) {
                                MapItem mapItem = new MapItem();
                                mapItem.setName((dataObject.has("title")) ? dataObject.getString("title") : "");
                                mapItem.setText((dataObject.has("text")) ? dataObject.getString("text") : "");
                                mapItem.setLat(mapPin.getString("lat"));
                                mapItem.setLon(mapPin.getString("lon"));
                                mapItem.setAddress(!mapPin.isNull("address") && (mapPin.has("address")) ? mapPin.getString("address") : "");
                                // createdDate is filled from date only when a time key exists,
                                // whatever its value, and date must then be present; without time
                                // the date stays unset.
                                if (dataObject.has("time")) {
                                    if (dataObject.getString("time").equalsIgnoreCase("") || dataObject.getString("time").equalsIgnoreCase("null")) {
                                        mapItem.setCreatedDate(dataObject.getString("date"));
                                    } else {
                                        mapItem.setCreatedDate(dataObject.getString("date"));
                                    }
                                }
                                // isNull is also true for a missing key, so a missing or null
                                // timeToBeDisplayed both give an empty time.
                                mapItem.setCreatedTime(!dataObject.isNull("timeToBeDisplayed") && (dataObject.has("timeToBeDisplayed")) ? dataObject.getString("timeToBeDisplayed") : "");

                                sources.add(mapItem);
                            }
                            else {
                                // Alert mode on a pin: the name comes from the pin's own title,
                                // which is required, and this MapItem gets no text.
                                MapItem mapItem = new MapItem();
                                mapItem.setName((mapPin.getString("title")));
                                mapItem.setLat(mapPin.getString("lat"));
                                mapItem.setLon(mapPin.getString("lon"));
                                mapItem.setAddress(!mapPin.isNull("address") && (mapPin.has("address")) ? mapPin.getString("address") : "");
                                if (dataObject.has("time")) {
                                    if (dataObject.getString("time").equalsIgnoreCase("") || dataObject.getString("time").equalsIgnoreCase("null")) {
                                        mapItem.setCreatedDate(dataObject.getString("date"));
                                    } else {
                                        mapItem.setCreatedDate(dataObject.getString("date"));
                                    }
                                }
                                mapItem.setCreatedTime(!dataObject.isNull("timeToBeDisplayed") && (dataObject.has("timeToBeDisplayed")) ? dataObject.getString("timeToBeDisplayed") : "");

                                // title, message and text are all required here; message is set
                                // first and then overwritten by text, so the alert ends up holding
                                // text.
                                AlertItem alert = new AlertItem();
                                alert.setMessage(dataObject.getString("message"));
                                alert.setName(dataObject.getString("title"));
                                alert.setMessage(dataObject.getString("text"));
                                alert.setMapItem(mapItem);


                                alerts.add(alert);
                            }
                        } else {
                            // On the location path both modes take the name from location's
                            // beachName, and suburb fills the address.
                            JSONObject location = dataObject.getJSONObject("location");
                            // beachName, lat and lon are required; if any is missing, getString
                            // throws before an item is built.
                            Log.d("LOG", "beachName : " + location.getString("beachName"));
                            Log.d("LOG", "lat : " + location.getString("lat"));
                            Log.d("LOG", "lon : " + location.getString("lon"));
                            if (mainActivity == null) {
                                MapItem mapItem = new MapItem();
                                mapItem.setName(location.getString("beachName"));
                                mapItem.setText((dataObject.has("text")) ? dataObject.getString("text") : "");
                                mapItem.setLat(location.getString("lat"));
                                mapItem.setLon(location.getString("lon"));
                                mapItem.setAddress(!location.isNull("suburb") && (location.has("suburb")) ? location.getString("suburb") : "");
                                if (dataObject.has("time")) {
                                    if (dataObject.getString("time").equalsIgnoreCase("") || dataObject.getString("time").equalsIgnoreCase("null")) {
                                        mapItem.setCreatedDate(dataObject.getString("date"));
                                    } else {
                                        mapItem.setCreatedDate(dataObject.getString("date"));
                                    }
                                }
                                mapItem.setCreatedTime(!dataObject.isNull("timeToBeDisplayed") && (dataObject.has("timeToBeDisplayed")) ? dataObject.getString("timeToBeDisplayed") : "");

                                sources.add(mapItem);
                            }
                            else {
                                // Alert mode on a location: text goes onto the MapItem rather than
                                // the alert, and the alert's message comes from message.
                                MapItem mapItem = new MapItem();
                                mapItem.setName((location.getString("beachName")));
                                mapItem.setLat(location.getString("lat"));
                                mapItem.setLon(location.getString("lon"));
                                mapItem.setAddress(!location.isNull("suburb") && (location.has("suburb")) ? location.getString("suburb") : "");
                                if (dataObject.has("time")) {
                                    if (dataObject.getString("time").equalsIgnoreCase("") || dataObject.getString("time").equalsIgnoreCase("null")) {
                                        mapItem.setCreatedDate(dataObject.getString("date"));
                                    } else {
                                        mapItem.setCreatedDate(dataObject.getString("date"));
                                    }
                                }
                                mapItem.setCreatedTime(!dataObject.isNull("timeToBeDisplayed") && (dataObject.has("timeToBeDisplayed")) ? dataObject.getString("timeToBeDisplayed") : "");

                                AlertItem alert = new AlertItem();
                                alert.setName(dataObject.getString("title"));
                                alert.setMessage(dataObject.getString("message"));
                                mapItem.setText((dataObject.has("text")) ? dataObject.getString("text") : "");
                                alert.setMapItem(mapItem);
                                alerts.add(alert);

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Network and JSON failures alike are only printed; the task still returns, and
            // onPostExecute still fires.
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        // This runs on the UI thread after doInBackground; the response string is ignored because
        // results travel through the shared lists.
        super.onPostExecute(response);
        if (mainActivity == null) {
            // The callback gets no arguments, so the sources list passed to the constructor is its
            // only data.
            activity.getMapInfo();
        } else {
            mainActivity.notifyAlerts(alerts);
        }
    }

    /**
     * Joins the entries as key=value pairs separated by &, with each side URL-encoded as UTF-8;
     * for example {a: "x y"} gives a=x+y. Order follows HashMap iteration, and a null key or value
     * makes URLEncoder throw.
     */
    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
