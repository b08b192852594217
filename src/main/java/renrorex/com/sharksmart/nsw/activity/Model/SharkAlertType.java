/*
 * Serializable holder of a string id and title, reached through getSharkTypeId/setSharkTypeId and
 * getTitleShark/setTitleShark, with nothing derived from them.
 */
package renrorex.com.sharksmart.nsw.activity.Model;

import java.io.Serializable;

public class SharkAlertType implements Serializable {
    String title;
    String id;
    public String getSharkTypeId() {
        return id;
    }
    public void setSharkTypeId(String id) {
        this.id = id;
    }
    public String getTitleShark() {
        return title;
    }
    public void setTitleShark(String title) {
        this.title = title;
    }
}
