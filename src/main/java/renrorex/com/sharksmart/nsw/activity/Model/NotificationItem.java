/*
 * Holds one row's values as text, set through the setters. Only the attached MapItem can be read
 * back through an accessor; the other fields are reached as package-private fields by code in the
 * same package.
 */
package renrorex.com.sharksmart.nsw.activity.Model;

/**
 * One entry of the notification list: a stored notification or an alert.
 */
public class NotificationItem {
    String title;
    String type;
    String order;
    String time;
    String contents;
    MapItem mapItem;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public MapItem getMapItem() {
        return mapItem;
    }

    public void setMapItem(MapItem mapItem) {
        this.mapItem = mapItem;
    }
}
