/*
 * Sorts alerts newest first by comparing alert2's local creation date with alert1's, which
 * reverses the natural order.
 */
package renrorex.com.sharksmart.nsw.activity.Model;

import java.util.Comparator;

import renrorex.com.sharksmart.nsw.activity.HTTP.Alert;

public class AlertItemComparator implements Comparator<Alert> {
    public int compare(Alert alert1, Alert alert2) {
        return alert2.getCreateDateLocal().compareTo(alert1.getCreateDateLocal());
    }
}
