/*
 * Gson model of the whole reply: a success flag plus the "data" list, which stays null when
 * absent.
 */
package renrorex.com.sharksmart.nsw.activity.HTTP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VR4GResponse {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("data")
    @Expose
    public List<VR4GDataResponse> data = null;

}
