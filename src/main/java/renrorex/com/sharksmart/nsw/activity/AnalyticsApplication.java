package renrorex.com.sharksmart.nsw.activity;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import renrorex.com.sharksmart.nsw.ModelManager.ModelManager;
import renrorex.com.sharksmart.nsw.R;

/**
 * The app's Application: opens the saved-beach store and holds the analytics tracker that every
 * screen reports to.
 */
public class AnalyticsApplication extends Application {
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        ModelManager.init(this);
    }

    /**
     * The one tracker of the app, made on first use.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.app_name));
        }
        return mTracker;
    }
}
