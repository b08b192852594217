/*
 * Wakeful broadcast receiver whose onReceive has an empty body and uses neither the context nor
 * the intent.
 */
package renrorex.com.sharksmart.nsw.activity.notification.firebase_services;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class NotificationBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
