package renrorex.com.sharksmart.nsw.activity.Model;

/**
 * One alert as the lists and maps show it. id holds the server's numeric id as text.
 */
public class AlertItem {
    String id;
    String name;
    String message;
    MapItem mapItem;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MapItem getMapItem() {
        return mapItem;
    }

    public void setMapItem(MapItem mapItem) {
        this.mapItem = mapItem;
    }
}
