package renrorex.com.sharksmart.nsw.activity.HTTP;

/**
 * Reply of the beach location list. Nothing reads its contents.
 */
public class BeachLocationSearchResponse {
}
