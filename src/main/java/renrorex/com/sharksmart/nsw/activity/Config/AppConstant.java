package renrorex.com.sharksmart.nsw.activity.Config;

import java.util.ArrayList;

import renrorex.com.sharksmart.nsw.activity.Model.AlertItem;

/**
 * Process-wide values shared between screens.
 */
public class AppConstant {
    /**
     * The device's position; both 0.0 means unknown.
     */
    public static double LAT = 0.0;
    public static double LNG = 0.0;
    public static boolean hasInfoUpdated = false;
    /**
     * Set by the notification list when a row is tapped, so the main screen shows the map.
     */
    public static boolean hasCalledfromAlerts = false;
    public static ArrayList<AlertItem> alerts = new ArrayList<>();
}
