package renrorex.com.sharksmart.nsw.Model.MobiCoreDAO;

/**
 * The server's error body: {"message": "..."}.
 */
public class ERROR {
    String message;

    public String getMessage() {
        return message;
    }
}
