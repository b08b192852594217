/*
 * Keeps the saved beaches in the save_beach_location table of the app's database, one row per
 * beach id, read back in id order. init stores the application context and drops any existing
 * instance, so the next getInstance builds a fresh SharkSmartDBHelper on that context. Every read
 * goes through query, and the writes use the writable database of the same helper.
 */
package renrorex.com.sharksmart.nsw.ModelManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import renrorex.com.sharksmart.nsw.Model.MobiCoreDAO.SaveBeachLocation;
import renrorex.com.sharksmart.nsw.activity.DB.SharkSmartDBHelper;

import static renrorex.com.sharksmart.nsw.activity.DB.SharkSmartDBHelper.SAVED_BEACH_ID;
import static renrorex.com.sharksmart.nsw.activity.DB.SharkSmartDBHelper.SAVED_BEACH_NAME;
import static renrorex.com.sharksmart.nsw.activity.DB.SharkSmartDBHelper.SAVED_BEACH_TABLE;

/**
 * The saved beaches, kept in the app's database so they outlive the process. init must run once
 * (the application does it) before getInstance.
 */
public class ModelManager {
    private static ModelManager instance = null;
    private static Context appContext;
    private final SharkSmartDBHelper dbHelper;

    private ModelManager(Context context) {
        dbHelper = new SharkSmartDBHelper(context);
    }

    public static synchronized void init(Context context) {
        // The application context is kept instead of the one passed in, so the static field does
        // not hold on to an activity.
        appContext = context.getApplicationContext();
        // Clearing the instance makes the next getInstance build its helper on the context just
        // stored.
        instance = null;
    }

    public static synchronized ModelManager getInstance() {
        if (instance == null) {
            instance = new ModelManager(appContext);
        }
        return instance;
    }

    /**
     * All saved beaches, or null when none is saved.
     */
    public List<SaveBeachLocation> getSaveBeachLocation() {
        List<SaveBeachLocation> beaches = query(null, null);
        // Callers get null, not an empty list, when the table has no rows.
        return beaches.isEmpty() ? null : beaches;
    }

    public SaveBeachLocation getSaveBeachLocationByid(Long id) {
        // A null id becomes the text "null", which matches no row, so the result is null.
        List<SaveBeachLocation> beaches = query(SAVED_BEACH_ID + " = ?", new String[]{String.valueOf(id)});
        // The id is the primary key, so at most one row comes back.
        return beaches.isEmpty() ? null : beaches.get(0);
    }

    /**
     * Whether the beach with this id is saved.
     */
    public boolean getBeachLocation(Long id) {
        return getSaveBeachLocationByid(id) != null;
    }

    /**
     * Saves the beach; a beach already saved under the same id is replaced.
     */
    public void insertSaveBeach(SaveBeachLocation beach) {
        ContentValues values = new ContentValues();
        values.put(SAVED_BEACH_ID, beach.getId());
        values.put(SAVED_BEACH_NAME, beach.getBeachName());
        // Because the id column is the primary key, CONFLICT_REPLACE removes the row already
        // holding that id and writes the new one. For example, saving id 7 twice leaves one row
        // with the later name.
        dbHelper.getWritableDatabase().insertWithOnConflict(SAVED_BEACH_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * This method is static, so it reaches the store through getInstance. A null beach deletes
     * nothing.
     */
    public static void deleteSaveBeach(SaveBeachLocation beach) {
        if (beach != null) {
            getInstance().dbHelper.getWritableDatabase().delete(SAVED_BEACH_TABLE, SAVED_BEACH_ID + " = ?", new String[]{String.valueOf(beach.getId())});
        }
    }

    /**
     * Forgets every saved beach.
     */
    public void removeSaveBeachLocation() {
        // A null where clause deletes every row of the table.
        dbHelper.getWritableDatabase().delete(SAVED_BEACH_TABLE, null, null);
    }

    private List<SaveBeachLocation> query(String selection, String[] args) {
        List<SaveBeachLocation> beaches = new ArrayList<>();
        // Rows come ordered by id. The projection makes column 0 the id and column 1 the name,
        // which the two getters below rely on. try-with-resources closes the cursor even if
        // reading fails.
        try (Cursor c = dbHelper.getReadableDatabase().query(SAVED_BEACH_TABLE, new String[]{SAVED_BEACH_ID, SAVED_BEACH_NAME},
                selection, args, null, null, SAVED_BEACH_ID)) {
            while (c.moveToNext()) {
                SaveBeachLocation beach = new SaveBeachLocation();
                beach.setId(c.getLong(0));
                beach.setBeachName(c.getString(1));
                beaches.add(beach);
            }
        }
        return beaches;
    }
}
