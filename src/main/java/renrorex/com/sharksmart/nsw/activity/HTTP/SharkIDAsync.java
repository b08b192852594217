/*
 * Fetches a list of shark entries from the backend on a background thread, fills a list owned by
 * the caller, and then notifies the fragment. doInBackground clears the shared list and puts a
 * placeholder titled "dummy" first. It then sends a GET for the path in strings[0] and appends one
 * SharkId after the placeholder for each element of the reply's "data" array. onPostExecute runs
 * on the UI thread only after doInBackground has returned and passes the stored type to
 * receiveItems, so the fragment reads the list only once filling is over.
 */
package renrorex.com.sharksmart.nsw.activity.HTTP;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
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

public class SharkIDAsync extends AsyncTask<String, Void, String> {

    SpeciesActivity.SharkIdFragment activity;
    /**
     * Filled in place, never replaced. Once doInBackground starts, index 0 holds the placeholder
     * and real entries begin at index 1.
     */
    ArrayList<SharkId> sources;
    /**
     * Not used to build the request; it is passed back unchanged to receiveItems.
     */
    int type;

    public SharkIDAsync(SpeciesActivity.SharkIdFragment activity, ArrayList<SharkId> sources, int type) {
        this.activity = activity;
        this.sources = sources;
        this.type = type;
    }


    @Override
    protected String doInBackground(String... strings) {
        // Clearing and adding the placeholder come before any network work. A non-200 reply, a
        // failure before the loop, or a success flag other than "true" leaves the list holding
        // only the placeholder.
        sources.clear();

        SharkId dummy = new SharkId();
        dummy.setTitle("dummy");
        sources.add(dummy);

        // On a failure while reading or parsing, whatever was read so far is returned
        String content = "";
        try {
            // The address is whatever RestClient.host returns plus strings[0]. With no argument,
            // strings[0] throws, the catch below handles it, and "" comes back.
            URL url = new URL(RestClient.host("https://backend.example") + strings[0]);
            Log.d("LOG","response : " + "https://backend.example" + strings[0]);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Both limits are 15000 ms: one for connecting and one for each blocking read.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            // Any status other than 200 returns "" at once, with the list still holding only the
            // placeholder.
            int responseCode= conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("LOG","responseCode : " + responseCode);
                conn.disconnect();
                return "";
            }else{
                InputStream input = conn.getInputStream();
                InputStreamReader reader = new InputStreamReader(input);
                BufferedReader buffer = new BufferedReader(reader);

                String line;
                // readLine drops line breaks, so "{\"a\":" and "1}" join to "{\"a\":1}". This is
                // still valid JSON because breaks outside strings are only whitespace.
                while((line = buffer.readLine()) != null) {
                    content += line;
                }
                // The whole body is read, so the stream and the connection are let go.
                buffer.close();
                conn.disconnect();

                Log.d("LOG","response : " + content);

                JSONObject json = new JSONObject(content);
                // getString turns a JSON boolean true into "true", so both true and "true" pass. A
                // missing "success" key throws and ends in the catch.
                if(json.getString("success").equals("true")){
                    JSONArray sdata = json.getJSONArray("data");
                    for(int i=0; i<sdata.length(); i++) {
                        JSONObject data = sdata.getJSONObject(i);
                        Log.d("LOG","title : " + data.getString("title"));

                        SharkId sharkId = new SharkId();
                        // "title" and "text" are required. If either is missing, getString throws,
                        // the loop stops, and entries added before this one stay in the list.
                        sharkId.setTitle(data.getString("title"));
                        sharkId.setDescription(data.getString("text"));
                        // isNull is true for a missing key and for JSON null, and both give an
                        // empty string.
                        sharkId.setSize(data.isNull("length")?"":data.getString("length"));
                        sharkId.setKg(data.isNull("weight")?"":data.getString("weight"));
                        sharkId.setOptions(data.isNull("highRisk")?"":data.getString("highRisk"));
                        sharkId.setThumbnail(data.isNull("icon")?"":data.getString("icon"));
                        sharkId.setContent0(data.isNull("videoUrl")?"":data.getString("videoUrl"));

                        ArrayList<String> images = new ArrayList<>();
                        // Up to five image URLs are kept in key order and null ones are skipped,
                        // so positions shift: a null image1 with image2 "b" gives ["b"].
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
            // Any exception ends here. The method then returns whatever body text had been read,
            // which is the full body if only the JSON parse failed.
            e.printStackTrace();
        }

        return content;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        Log.d("LOG","sources : " + sources.size());

        // Runs on the UI thread after the list has been filled.
        activity.receiveItems(type);
    }

    /**
     * Joins pairs as key=value with "&", percent-encoding each side as UTF-8, where a space
     * becomes "+": {"q":"a b"} gives "q=a+b". Pair order follows HashMap iteration, which is
     * unspecified.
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
