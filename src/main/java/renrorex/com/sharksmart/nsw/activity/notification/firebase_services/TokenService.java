package renrorex.com.sharksmart.nsw.activity.notification.firebase_services;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Extends the messaging service, so it also posts incoming notification messages.
 */
public class TokenService extends MyFirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        FirebaseMessaging.getInstance().getToken();
        System.out.println("notification: $refreshedToken");
    }
}
