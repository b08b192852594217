/*
 * Gson model for one "data" entry; each field is bound to the JSON key named in @SerializedName.
 */
package renrorex.com.sharksmart.nsw.activity.HTTP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VR4GDataResponse {

    @SerializedName("dateCreated")
    @Expose
    public String dateCreated;
    /**
     * As primitives, enabled and deleted read false when absent, whereas the boxed id, lat and lon
     * stay null.
     */
    @SerializedName("enabled")
    @Expose
    public boolean enabled;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("installedDate")
    @Expose
    public String installedDate;
    @SerializedName("lat")
    @Expose
    public Double lat;
    @SerializedName("location")
    @Expose
    public String location;
    @SerializedName("lon")
    @Expose
    public Double lon;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("deleted")
    @Expose
    public boolean deleted;

}
