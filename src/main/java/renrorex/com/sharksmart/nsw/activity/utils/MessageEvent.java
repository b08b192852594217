/*
 * Immutable holder for one message string, set at construction.
 */
package renrorex.com.sharksmart.nsw.activity.utils;

public class MessageEvent {
    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
