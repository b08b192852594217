package renrorex.com.sharksmart.nsw.activity.notification.firebase_services;

import renrorex.com.sharksmart.nsw.activity.AppState;

/**
 * Extends the messaging service, so it also posts incoming notification messages.
 */
public class TokenService extends MyFirebaseMessagingService {

    /**
     * Keeps the new token and marks the device unregistered, so the next start registers it.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        AppState.getInstance(getApplicationContext()).setDeviceToken(token);
        AppState.getInstance(getApplicationContext()).setIsDeviceRegistered(false);
        System.out.println("notification: " + token);
    }
}
