package renrorex.com.sharksmart.nsw.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import renrorex.com.sharksmart.nsw.activity.Config.AppConstant;

/**
 * The launcher: records the device's last known position, then hands over to the intro, or, for
 * a launch from a push notification, to the main screen with the recent alerts over it.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location lastKnown = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lastKnown != null) {
                AppConstant.LAT = lastKnown.getLatitude();
                AppConstant.LNG = lastKnown.getLongitude();
            }
        }
        if (getIntent().getBooleanExtra("PUSH_NOTIFICATION", false)) {
            startActivities(new Intent[]{new Intent(this, MainFrameActivity.class),
                    new Intent(this, NotificationListActivity.class)});
        } else {
            startActivity(new Intent(this, IntroActivity.class));
        }
        finish();
    }
}
