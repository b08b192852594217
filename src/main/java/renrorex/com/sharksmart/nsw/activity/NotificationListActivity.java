/*
 * Inflates the list screen and, on a fresh start only, adds the list fragment. The fragment is
 * built with this activity and a Handler created here in onCreate, which is bound to the main
 * thread's looper.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import renrorex.com.sharksmart.nsw.R;

/**
 * The list of recent alerts, opened over the main screen.
 */
public class NotificationListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        // After a recreation the fragment manager restores the fragment it already holds, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.notification_container, NotificationListActivityFragment.newInstance(this, new Handler()))
                    .commit();
        }
    }
}
