/*
 * Base activity for screens that share a custom action bar. Subclasses call the three-argument
 * onCreate with their layout and a tab flag. That method sets the layout, swaps in the
 * custom_actionbar view and keeps its close button and badge text. On every resume the
 * notification table is queried newest first. The toggle and notification handlers send app-wide
 * broadcasts for other components to act on.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.DB.NotificationEntry;
import renrorex.com.sharksmart.nsw.activity.DB.SharkSmartDBHelper;

public class BaseTabActivity extends AppCompatActivity {

    ImageButton btn_slide;
    TextView notificationText;
    Button close_btn;

    /**
     * Subclasses call this instead of the usual onCreate. The theme must supply a support action
     * bar, because bar is used without a null check.
     */
    protected void onCreate(Bundle savedInstanceState, int resourceId, boolean enableTabs) {
        super.onCreate(savedInstanceState);
        setContentView(resourceId);
        ActionBar bar = getSupportActionBar();

        if (enableTabs) {

            bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        }

        View layout = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
        bar.setDisplayShowHomeEnabled(false);
        bar.setCustomView(layout);
        // setDisplayOptions replaces all display flags with custom-view only, which turns off the
        // title and home display.
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setDisplayShowCustomEnabled(true);

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        close_btn = (Button) layout.findViewById(R.id.close_btn);

        // The custom view is set a second time with MATCH_PARENT params so it fills the whole bar
        // width.
        getSupportActionBar().setCustomView(layout, params);
        notificationText = (TextView) layout.findViewById(R.id.alert_badge_button);
    }

    public void showNotificationText() {
        try {
            SharkSmartDBHelper mDbHelper = new SharkSmartDBHelper(this);
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            String[] projection = {
                    NotificationEntry.ID,
                    NotificationEntry.DATE,
                    NotificationEntry.SERVERID,
                    NotificationEntry.TYPE,
                    NotificationEntry.DESCRIPTION,
                    NotificationEntry.TITLE
            };

            // Reads every notification row ordered by _id descending, so the newest inserted comes
            // first.
            Cursor cursor = db.query(
                    NotificationEntry.TABLE_NAME,  // The table to query
                    projection,            // The array of columns to return (pass null to get all)
                    null,              // The columns for the WHERE clause
                    null,          // The values for the WHERE clause
                    null,                   // don't group the rows
                    null,                   // don't filter by row groups
                    "_id DESC"               // The sort order
            );
            // Both the cursor and the database are closed before returning. Any exception, such as
            // a failure opening the database, is swallowed.
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showNotificationText();
    }

    /**
     * This signature, public with one View parameter, is the one an android:onClick layout
     * attribute needs. It broadcasts the "com.sharksmart.toggle" action for a receiver elsewhere
     * to handle.
     */
    public void toggleMenu(View view) {
        Intent intent = new Intent();
        intent.setAction("com.sharksmart.toggle");
        sendBroadcast(intent);
    }

    public void toggleQuestion(View view) {

        Toast.makeText(this, "toggleQuestion", Toast.LENGTH_SHORT).show();
    }

    /**
     * Broadcasts "com.sharksmart.notification" in the same way as toggleMenu.
     */
    public void openNotification(View view) {
        Intent intent = new Intent();
        intent.setAction("com.sharksmart.notification");
        sendBroadcast(intent);
    }

}
