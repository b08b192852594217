package renrorex.com.sharksmart.nsw.activity.Model;

/**
 * The beach an alert belongs to, as the server sends it inside an alert. As in SharkAlertType, the
 * id field sits behind get/setSharkTypeId.
 */
public class AlertLocation {
    String id;
    String beachName;
    double lat;
    double lon;
    String suburb;

    public String getSharkTypeId() {
        return id;
    }

    public void setSharkTypeId(String id) {
        this.id = id;
    }

    public String getbeachName() {
        return beachName;
    }

    public void setbeachName(String beachName) {
        this.beachName = beachName;
    }

    public double getlat() {
        return lat;
    }

    public void setlat(double lat) {
        this.lat = lat;
    }

    public double getlon() {
        return lon;
    }

    public void setlon(double lon) {
        this.lon = lon;
    }

    public String getsuburb() {
        return suburb;
    }

    public void setsuburb(String suburb) {
        this.suburb = suburb;
    }
}
