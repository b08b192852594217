/*
 * A mutable holder for one alert or pin, with a getter and setter for eight of its ten fields and
 * a setter only for text and department. It does no parsing or checking of its own, and its
 * package-private fields can also be read directly by other classes in the Model package.
 */
package renrorex.com.sharksmart.nsw.activity.Model;

/**
 * Where and when an alert or map pin is. lat and lon are text, "null" when the server sent none.
 */
public class MapItem {
    String name;
    String text;
    /**
     * Because these are kept as text, a caller that needs a number must test for the text of a
     * missing value before calling Double.parseDouble, which would otherwise throw.
     */
    String lat;
    String lon;
    String address;
    String department;
    /**
     * Date and time are held as two separate pieces of preformatted text, and no format is
     * enforced here.
     */
    String createdDate;
    String createdTime;
    /**
     * Nested objects are held by reference, so later changes to the object passed in show through
     * this item.
     */
    SharkAlertType sharkAlertType;
    AlertLocation location;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * These getters are lower-case after get while their setters are not, so search for both
     * spellings when tracing usages.
     */
    public SharkAlertType getsharkAlertType() {
        return sharkAlertType;
    }

    public void setSharkAlertType(SharkAlertType sharkAlertType) {
        this.sharkAlertType = sharkAlertType;
    }

    public AlertLocation getlocation() {
        return location;
    }

    public void setlocation(AlertLocation location) {
        this.location = location;
    }
}
