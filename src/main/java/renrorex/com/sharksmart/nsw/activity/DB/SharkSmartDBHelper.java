/*
 * Opens sharksmart.db at version 1 through SQLiteOpenHelper. The helper calls onCreate only when
 * the database does not exist yet, and that call creates both the notification table and the
 * saved-beach table.
 */
package renrorex.com.sharksmart.nsw.activity.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: stored notifications and the saved beaches.
 */
public class SharkSmartDBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "sharksmart.db";
    public static final int DATABASE_VERSION = 1;
    public static final String SAVED_BEACH_TABLE = "save_beach_location";
    public static final String SAVED_BEACH_ID = "id";
    public static final String SAVED_BEACH_NAME = "beach_name";

    public SharkSmartDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + NotificationEntry.TABLE_NAME + " ("
                + NotificationEntry.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + NotificationEntry.DATE + " TEXT, "
                + NotificationEntry.SERVERID + " TEXT, "
                + NotificationEntry.TYPE + " TEXT, "
                + NotificationEntry.DESCRIPTION + " TEXT, "
                + NotificationEntry.TITLE + " TEXT)");
        // The beach id is the INTEGER PRIMARY KEY, so a second row with the same id conflicts.
        // ModelManager's replace-on-insert depends on this.
        db.execSQL("CREATE TABLE " + SAVED_BEACH_TABLE + " ("
                + SAVED_BEACH_ID + " INTEGER PRIMARY KEY, "
                + SAVED_BEACH_NAME + " TEXT)");
    }

    /**
     * This body does nothing, so raising DATABASE_VERSION would keep the existing tables exactly
     * as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
