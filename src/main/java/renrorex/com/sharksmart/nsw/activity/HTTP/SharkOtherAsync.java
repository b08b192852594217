/*
 * Loads shark entries of one sub-type from the backend off the UI thread into a list owned by the
 * caller, then notifies the fragment. doInBackground empties the list, inserts a "dummy"
 * placeholder, and requests strings[0] with strings[1] as the postSubType query value. Each
 * element of the reply's "data" array becomes a SharkId appended after the placeholder.
 * onPostExecute then calls receiveItems with the stored type on the UI thread, only after the list
 * is complete.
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

import renrorex.com.sharksmart.nsw.activity.Model.SharkId;
import renrorex.com.sharksmart.nsw.activity.SpeciesActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class SharkOtherAsync extends AsyncTask<String, Void, String> {

    SpeciesActivity.SharkOtherFragment activity;
    /**
     * Changed in place. From the start of doInBackground, position 0 holds the placeholder and
     * fetched entries follow it.
     */
    ArrayList<SharkId> sources;
    /**
     * Plays no part in the request; it is returned unchanged through receiveItems.
     */
    int type;

    public SharkOtherAsync(SpeciesActivity.SharkOtherFragment activity, ArrayList<SharkId> sources, int type) {
        this.activity = activity;
        this.sources = sources;
        this.type = type;
    }


    @Override
    protected String doInBackground(String... strings) {
        // The placeholder goes in first, so any early exit (bad status, a thrown exception before
        // the loop, or success not "true") leaves a list of size 1.
        sources.clear();

        SharkId dummy = new SharkId();
        dummy.setTitle("dummy");
        sources.add(dummy);

        // On a failure while reading or parsing, whatever was read so far is returned
        String content = "";
        try {
            // Both strings[0] and strings[1] must be supplied, and strings[1] is appended without
            // encoding. With fewer arguments, the index access throws and the catch below returns
            // "".
            URL url = new URL(RestClient.host("https://backend.example") + strings[0] + "?postSubType=" + strings[1]);
            Log.d("LOG","response : " + "https://backend.example" + strings[0]);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 15000 ms each for the connection attempt and for every blocking read.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            // Reading the status sends the request. Anything but 200 stops here and returns "".
            int responseCode= conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("LOG","responseCode : " + responseCode);
                conn.disconnect();
                return "";
            }else{
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String line;
                // Lines are joined without their breaks. For JSON this changes only whitespace
                // between tokens, so the text still parses.
                while((line = reader.readLine()) != null) {
                    content += line;
                }
                // The whole body is read, so the stream and the connection are let go.
                reader.close();
                conn.disconnect();

                Log.d("LOG","response : " + content);

                JSONObject json = new JSONObject(content);
                // A boolean true and the string "true" both read as "true" here. A missing key
                // throws and goes to the catch.
                if(json.getString("success").equals("true")){
                    JSONArray sdata = json.getJSONArray("data");
                    for(int i=0; i<sdata.length(); i++) {
                        JSONObject data = sdata.getJSONObject(i);

                        SharkId sharkId = new SharkId();
                        // "title" and "text" must be present. A missing one throws mid-loop, and
                        // entries already appended remain.
                        sharkId.setTitle(data.getString("title"));
                        sharkId.setDescription(data.getString("text"));
                        // An absent key or JSON null becomes an empty string, so these setters
                        // never get null from here.
                        sharkId.setSize(data.isNull("length")?"":data.getString("length"));
                        sharkId.setKg(data.isNull("weight")?"":data.getString("weight"));
                        sharkId.setOptions(data.isNull("highRisk")?"":data.getString("highRisk"));
                        sharkId.setThumbnail(data.isNull("icon")?"":data.getString("icon"));
                        sharkId.setContent0(data.isNull("videoUrl")?"":data.getString("videoUrl"));

                        ArrayList<String> images = new ArrayList<>();
                        // Only non-null image keys are collected, in order 1 to 5, so a gap shifts
                        // later URLs forward: a null image1 and image2 "x" give ["x"].
                        if(!data.isNull("image1")) images.add(data.getString("image1"));
                        if(!data.isNull("image2")) images.add(data.getString("image2"));
                        if(!data.isNull("image3")) images.add(data.getString("image3"));
                        if(!data.isNull("image4")) images.add(data.getString("image4"));
                        if(!data.isNull("image5")) images.add(data.getString("image5"));

                        sharkId.setImages(images);


                        sources.add(sharkId);
                    }
                }

                Log.d("LOG","sources : " + sources.size());

                return content;
            }

        } catch (Exception e) {
            // Every failure comes here. The returned text is whatever had been read, up to the
            // full body if only parsing failed.
            e.printStackTrace();
        }

        return content;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        Log.d("LOG","sources : " + sources.size());

        // Runs on the UI thread once doInBackground has returned.
        activity.receiveItems(type);
    }

    /**
     * Builds a form-encoded string: each key and value is UTF-8 percent-encoded, pairs are joined
     * by "&", and a space becomes "+". For example, {"a":"1 2"} gives "a=1+2". Pair order is
     * HashMap iteration order.
     */
    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException{
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for(Map.Entry<String, String> entry : params.entrySet()){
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
