/*
 * Gson-mapped record of one region: its id, name and description plus top and bottom latitude and
 * longitude values. Each field is bound to the JSON key of the same name.
 */
package renrorex.com.sharksmart.nsw.activity.HTTP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegionData {

    @SerializedName("bottomLatitude")
    @Expose
    public Double bottomLatitude;
    @SerializedName("bottomLongitude")
    @Expose
    public Double bottomLongitude;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("topLatitude")
    @Expose
    public Double topLatitude;
    @SerializedName("topLongitude")
    @Expose
    public Double topLongitude;

}
