/*
 * Gson maps the beach search reply here: a success flag and, under data, each matching beach with
 * its id, name and suburb.
 */
package renrorex.com.sharksmart.nsw.activity.HTTP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationSearchResponse {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("data")
    @Expose
    public List<BeachLocation> data = null;

}
