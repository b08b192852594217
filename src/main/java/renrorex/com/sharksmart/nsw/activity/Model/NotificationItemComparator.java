package renrorex.com.sharksmart.nsw.activity.Model;

import java.util.Comparator;

public class NotificationItemComparator implements Comparator<NotificationItem> {
    public int compare(NotificationItem mapItemList1, NotificationItem mapItemList2) {

        // Reversed operands sort by the map item's created date in descending order, latest first.
        return mapItemList2.getMapItem().getCreatedDate().compareTo(mapItemList1.getMapItem().getCreatedDate());

    }
}
