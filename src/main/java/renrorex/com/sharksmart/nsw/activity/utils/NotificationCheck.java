/*
 * Reports whether the user has allowed this app to post notifications, by asking
 * NotificationManagerCompat for the given context.
 */
package renrorex.com.sharksmart.nsw.activity.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationCheck {
    public static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        boolean isNotificationEnabled = notificationManagerCompat.areNotificationsEnabled();
        return  isNotificationEnabled;
    }
}
