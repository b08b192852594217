/*
 * Reply to device registration, filled by field name: a success flag plus a Data block of device
 * token, udid, type, OS, name, app version, position, active flag and locations.
 */
package renrorex.com.sharksmart.nsw.activity.HTTP;

import java.util.List;

public class RegistrationResponse {

    public boolean success;
    public Data data;

    public class Data {

        public int id;
        public String deviceToken;
        public String udid;
        public Object deviceType;
        public String deviceOS;
        public String deviceName;
        public String appVersion;
        public double currentDeviceLat;
        public double currentDeviceLon;
        public int active;
        public List<Object> locations = null;
    }
}
