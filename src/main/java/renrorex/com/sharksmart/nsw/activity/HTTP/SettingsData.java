/*
 * Gson model of a device's saved settings: identity fields, last known position, active flag and
 * the chosen BeachLocation list. blockNotificationTo has no SerializedName, so Gson matches it by
 * field name. deviceOS is typed Object, so any JSON value type fits.
 */
package renrorex.com.sharksmart.nsw.activity.HTTP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SettingsData {

    @SerializedName("deviceToken")
    @Expose
    public String deviceToken;
    @SerializedName("udid")
    @Expose
    public String udid;
    @SerializedName("deviceType")
    @Expose
    public String deviceType;
    @SerializedName("deviceOS")
    @Expose
    public Object deviceOS;
    @SerializedName("deviceName")
    @Expose
    public String deviceName;
    @SerializedName("appVersion")
    @Expose
    public String appVersion;
    @SerializedName("currentDeviceLat")
    @Expose
    public Double currentDeviceLat;
    @SerializedName("currentDeviceLon")
    @Expose
    public Double currentDeviceLon;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("active")
    @Expose
    public Integer active;
    @SerializedName("locations")
    @Expose
    public List<BeachLocation> locations = null;

    @Expose
    public String blockNotificationTo;
}
