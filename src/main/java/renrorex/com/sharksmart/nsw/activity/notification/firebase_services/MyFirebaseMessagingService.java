/*
 * Turns incoming Firebase Cloud Messaging notification payloads into a system notification whose
 * tap opens SplashActivity. onMessageReceived passes only the notification body to
 * sendNotification. That method builds a big-text notification on channel "notify_001", creates
 * that channel and posts the notification under a fixed id.
 */
package renrorex.com.sharksmart.nsw.activity.notification.firebase_services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.SplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages carry no notification payload
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification().getBody(), null, "", 0);
        }

    }
    private void sendNotification(String messageBody, String reference, String referenceId, int gotoFeedOrMyStalking) {
        Log.v("L", "Send notification");
        // This channel id must match the NotificationChannel created below, or Android 8 and later
        // will not show the notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "notify_001");
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Marks the launch intent as coming from a push notification.
        intent.putExtra("PUSH_NOTIFICATION", true);

        PendingIntent pendingIntent;
        // From Android 12 (S) a PendingIntent must state its mutability, and both branches pass a
        // flag. Request code 0 is the same every time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(messageBody);
        bigTextStyle.setSummaryText(messageBody);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.app_icon);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(messageBody);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setStyle(bigTextStyle);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel channel;

        // Creating a channel whose id already exists leaves the existing channel's settings in
        // place, apart from its name. Repeating this on every message is therefore harmless.
        channel = new NotificationChannel("notify_001", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);

        manager.createNotificationChannel(channel);
        // The id is fixed at 0, so each new message replaces any notification still shown from the
        // previous one.
        manager.notify(0, builder.build());

    }
}
