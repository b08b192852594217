/*
 * Names the notification table and its columns, which SharkSmartDBHelper uses to create that
 * table. _id is an autoincrementing integer key and every other column holds text.
 */
package renrorex.com.sharksmart.nsw.activity.DB;

/**
 * The stored notifications table and its columns.
 */
public class NotificationEntry {
    public static final String TABLE_NAME = "notification";
    public static final String ID = "_id";
    public static final String DATE = "date";
    public static final String SERVERID = "server_id";
    public static final String TYPE = "type";
    public static final String DESCRIPTION = "description";
    public static final String TITLE = "title";
}
