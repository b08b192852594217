/*
 * Shows the app's name and its installed version name, centred in a single text view that makes up
 * the whole screen.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import renrorex.com.sharksmart.nsw.R;

/**
 * The About tab: the app's name and version.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView about = new TextView(this);
        about.setGravity(Gravity.CENTER);
        about.setTextSize(18);
        String version = "";
        try {
            // If the package is not found, the stack trace is printed and the version stays empty,
            // so the text ends in "Version " with nothing after it.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        about.setText(getString(R.string.app_name) + "\nVersion " + version);
        setContentView(about);
    }
}
