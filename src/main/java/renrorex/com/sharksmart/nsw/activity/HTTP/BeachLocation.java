package renrorex.com.sharksmart.nsw.activity.HTTP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A beach as the server names it, in search results and in a device's saved locations.
 */
public class BeachLocation {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("beachName")
    @Expose
    public String beachName;
    @SerializedName("suburb")
    @Expose
    public String suburb;

}
