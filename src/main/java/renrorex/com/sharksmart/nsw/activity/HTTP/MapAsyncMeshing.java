/*
 * Performs the same fetch-and-parse as the map loader, but for a path with no query string added.
 * It has three modes, picked by constructor: Alert_fragment, Meshing_fragment or main activity.
 * Each record must carry a mapPin, and each MapItem name packs title, text and, in fragment modes,
 * the address, joined by a five-equals separator. The caller's list is cleared in the constructor
 * and filled in doInBackground. onPostExecute then notifies whichever caller was set, checking
 * alert_fragment first and mainActivity second.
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

import renrorex.com.sharksmart.nsw.activity.Alert_fragment;
import renrorex.com.sharksmart.nsw.activity.MainFrameActivity;
import renrorex.com.sharksmart.nsw.activity.Meshing_fragment;
import renrorex.com.sharksmart.nsw.activity.Model.AlertItem;
import renrorex.com.sharksmart.nsw.activity.Model.MapItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapAsyncMeshing extends AsyncTask<String, Void, String> {
    /**
     * Set only by the Meshing_fragment constructor; it gets the callback when neither
     * alert_fragment nor mainActivity is set.
     */
    Meshing_fragment activity;
    Alert_fragment alert_fragment;
    MainFrameActivity mainActivity;
    ArrayList<MapItem> sources;
    ArrayList<AlertItem> alerts;

    /**
     * Alert_fragment mode parses exactly like Meshing_fragment mode, since mainActivity stays
     * null; only the final callback differs.
     */
    public MapAsyncMeshing(Alert_fragment activity, ArrayList<MapItem> sources) {
        alert_fragment = activity;
        this.sources = sources;
        this.sources.clear();
    }

    public MapAsyncMeshing(Meshing_fragment activity, ArrayList<MapItem> sources) {
        this.activity = activity;
        this.sources = sources;
        this.sources.clear();
    }


    /**
     * Main-activity mode: the alert list is cleared now and handed back to notifyAlerts after
     * parsing.
     */
    public MapAsyncMeshing(MainFrameActivity mainActivity, ArrayList<AlertItem> sources) {
        this.mainActivity = mainActivity;
        this.alerts = sources;
        this.alerts.clear();

    }

    @Override
    protected String doInBackground(String... params) {
        String response = "";
        try {
            // Only params[0] is used, appended as-is to the host, so any query string must already
            // be part of it.
            URL url = new URL(RestClient.host("https://alerts-api.example")+params[0]);
            Log.d("LOG", "map url : https://alerts-api.example"+params[0]);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(15000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestMethod("GET");

            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            int responseCode = urlConnection.getResponseCode();
            // A non-200 status returns an empty response with no items; the caller is still
            // notified in onPostExecute.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("LOG", "responseCode : "+responseCode);
                Log.d("LOG", "responseCode : "+urlConnection.getResponseMessage());
                urlConnection.disconnect();
                return response;
            } else {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    response += line;
                }
                // The whole body is read, so the stream and the connection are let go.
                in.close();
                urlConnection.disconnect();
                Log.d("LOG", "map response : " + response);
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("success")) {
                    JSONArray sourcesJsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < sourcesJsonArray.length(); i++) {
                        JSONObject dataObject = sourcesJsonArray.getJSONObject(i);
                        // There is no location fallback: a record whose mapPin is missing or null
                        // throws, ending parsing and keeping the earlier items.
                        JSONObject mapPin = dataObject.getJSONObject("mapPin");
                        if (mainActivity == null) {
                            MapItem mapItem = new MapItem();
                            // Name packs title, text and address, separated by "====="
                            String name = (dataObject.has("title")) ? dataObject.getString("title")+"=====" + dataObject.getString("text") : "";
                            // With title "Shark", text "Seen" and address "Beach Rd", the name is
                            // Shark=====Seen=====Beach Rd. With no title it is =====Beach Rd, and
                            // a title without text throws.
                            name += "=====" + (!mapPin.isNull("address") && (mapPin.has("address")) ? mapPin.getString("address") : "");
                            mapItem.setName(name);
                            mapItem.setText((dataObject.has("text")) ? dataObject.getString("text") : "");
                            mapItem.setLat(mapPin.getString("lat"));
                            mapItem.setLon(mapPin.getString("lon"));
                            mapItem.setAddress(!mapPin.isNull("address") && (mapPin.has("address")) ? mapPin.getString("address") : "");
                            // createdDate comes from date only when a time key exists, whatever
                            // its value; date is then required.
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
                            MapItem mapItem = new MapItem();
                            // Main-activity mode packs only title and text, for example
                            // Shark=====Seen, with no address part; the address still goes to
                            // setAddress.
                            String name = (dataObject.has("title")) ? dataObject.getString("title")+"=====" + dataObject.getString("text") : "";
                            mapItem.setName(name);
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

                            // message, title and text are all required; message is overwritten by
                            // text, so the alert keeps text.
                            AlertItem alert = new AlertItem();
                            alert.setMessage(dataObject.getString("message"));
                            alert.setName(dataObject.getString("title"));
                            alert.setMessage(dataObject.getString("text"));
                            alert.setMapItem(mapItem);

                            alerts.add(alert);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The static hideLoader on Meshing_fragment runs on every failure, even when an
            // Alert_fragment or the main activity started the task.
            Meshing_fragment.hideLoader();
        }
        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        // With alert_fragment and mainActivity both null, activity must have come from the
        // Meshing_fragment constructor, or this call throws.
        if (alert_fragment != null) {
            alert_fragment.getMapInfo();
        } else {
            if (mainActivity == null) {
                activity.getMapInfo();
            } else {
                mainActivity.notifyAlerts(alerts);
            }
        }
    }

    /**
     * Builds a&b style form pairs with UTF-8 URL encoding, for example {k: "a b"} becomes k=a+b; a
     * null key or value throws.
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
