/*
 * Fetches shark entries for a date range from the backend off the UI thread into a list owned by
 * the caller. The constructor stores the start and end dates. doInBackground clears the list, adds
 * a "dummy" placeholder, and sends a GET for strings[0] with those dates as the startDate and
 * endDate query values. Each element of the reply's "data" array becomes a SharkId appended after
 * the placeholder. onPostExecute runs on the UI thread and only logs the list size.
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
import renrorex.com.sharksmart.nsw.activity.Model.SharkId;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeFilterAsync extends AsyncTask<String, Void, String> {

    Alert_fragment activity;
    /**
     * Shared with the caller and filled in place. The placeholder sits at index 0, with fetched
     * entries after it.
     */
    ArrayList<SharkId> sources;
    /**
     * Appended to the query as is, without URL encoding, for both this field and endDate.
     */
    String startDate;
    String endDate;

    public TimeFilterAsync(Alert_fragment activity, ArrayList<SharkId> sources, String startDate, String endDate) {
        this.activity = activity;
        this.sources = sources;
        this.startDate = startDate;
        this.endDate = endDate;
    }


    @Override
    protected String doInBackground(String... strings) {
        // The placeholder is added before the request, so any early return or failure before the
        // loop leaves exactly one entry.
        sources.clear();

        SharkId dummy = new SharkId();
        dummy.setTitle("dummy");
        sources.add(dummy);

        // On a failure while reading or parsing, whatever was read so far is returned
        String content = "";
        try {
            // The URL is the RestClient.host result plus strings[0] and the two date parameters. A
            // missing strings[0] throws, and the catch below returns "".
            URL url = new URL(RestClient.host("https://backend.example") + strings[0] + "?startDate=" + startDate + "&endDate=" + endDate);
            Log.d("LOG","response : " + "https://backend.example" + strings[0] + "?startDate=" + startDate + "&endDate=" + endDate);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Both waits are capped at 15000 ms: connecting, and each blocking read.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            // getResponseCode performs the request. Any status but 200 returns "" and leaves only
            // the placeholder.
            int responseCode= conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("LOG","responseCode : " + responseCode);
                conn.disconnect();
                return "";
            }else{
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String line;
                // readLine removes line breaks, so the body is rebuilt on one line. The JSON still
                // parses because breaks between tokens are only whitespace.
                while((line = reader.readLine()) != null) {
                    content += line;
                }
                // The whole body is read, so the stream and the connection are let go.
                reader.close();
                conn.disconnect();

                Log.d("LOG","response : " + content);

                JSONObject json = new JSONObject(content);
                // getString gives "true" for both a JSON boolean true and the string "true". A
                // missing "success" key throws and goes to the catch.
                if(json.getString("success").equals("true")){
                    JSONArray sdata = json.getJSONArray("data");
                    for(int i=0; i<sdata.length(); i++) {
                        JSONObject data = sdata.getJSONObject(i);
                        Log.d("LOG","title : " + data.getString("title"));

                        SharkId sharkId = new SharkId();
                        // "title" and "text" are required. If either is missing, the exception
                        // stops the loop, and entries appended earlier stay in the list.
                        sharkId.setTitle(data.getString("title"));
                        sharkId.setDescription(data.getString("text"));
                        // isNull covers both a missing key and JSON null, and either case stores
                        // an empty string.
                        sharkId.setSize(data.isNull("length")?"":data.getString("length"));
                        sharkId.setKg(data.isNull("weight")?"":data.getString("weight"));
                        sharkId.setOptions(data.isNull("highRisk")?"":data.getString("highRisk"));
                        sharkId.setThumbnail(data.isNull("icon")?"":data.getString("icon"));
                        sharkId.setContent0(data.isNull("videoUrl")?"":data.getString("videoUrl"));

                        ArrayList<String> images = new ArrayList<>();
                        // Non-null image keys are kept in order 1 to 5 with nulls skipped, so
                        // image1 null and image2 "c" give ["c"].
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
            // All failures end here. The method then returns the text read so far, which is the
            // whole body when only the JSON parse failed.
            e.printStackTrace();
        }

        return content;
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread after doInBackground returns. The size logged includes the
        // placeholder.
        super.onPostExecute(result);

        Log.d("LOG","sources : " + sources.size());
    }

    /**
     * Percent-encodes each key and value as UTF-8 and joins them as key=value pairs separated by
     * "&", turning spaces into "+": {"d":"1 2"} gives "d=1+2". Order follows HashMap iteration.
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
