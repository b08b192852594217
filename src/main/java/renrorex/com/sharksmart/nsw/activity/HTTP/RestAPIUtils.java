/*
 * Builds a RestService implementation from the Retrofit client that RestClient returns for the
 * alerts host.
 */
package renrorex.com.sharksmart.nsw.activity.HTTP;

public class RestAPIUtils {

    public static RestService getService(){
        return RestClient.getClient("https://alerts-api.example").create(RestService.class);
    }

}
