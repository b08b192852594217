package renrorex.com.sharksmart.nsw.activity.HTTP;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client once per base URL. Replies are delivered on the main thread, as the
 * callbacks update views.
 */
public class RestClient {

    /**
     * System property that, when set (e.g. "http://127.0.0.1:8080"), replaces every server host the
     * app names, so a local server can stand in for them.
     */
    public static final String SERVER_PROPERTY = "sharksmart.server";

    private static Retrofit retrofit = null;

    /**
     * The host to call for defaultHost: the one SERVER_PROPERTY names, else defaultHost itself.
     */
    public static String host(String defaultHost) {
        return System.getProperty(SERVER_PROPERTY, defaultHost);
    }

    public static synchronized Retrofit getClient(String baseUrl) {
        String url = host(baseUrl);
        if (retrofit == null || !retrofit.baseUrl().toString().startsWith(url)) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
