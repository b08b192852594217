/*
 * Sorts notification items newest first by comparing item2's map item creation date with item1's,
 * which reverses the natural order.
 */
package renrorex.com.sharksmart.nsw.activity.Model;

import java.util.Comparator;

public class NotificationItemComparator implements Comparator<NotificationItem> {
    public int compare(NotificationItem item1, NotificationItem item2) {

        return item2.getMapItem().getCreatedDate().compareTo(item1.getMapItem().getCreatedDate());

    }
}
