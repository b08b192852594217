package renrorex.com.sharksmart.nsw.activity.HTTP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import renrorex.com.sharksmart.nsw.activity.Model.AlertLocation;
import renrorex.com.sharksmart.nsw.activity.Model.SharkAlertType;

/**
 * One alert from the server. date is UTC text in the form "dd-MM-yyyy h:mm aa", the same text the
 * alert lists sort by; the getters below give it in the device's time zone.
 */
public class Alert {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("lat")
    @Expose
    public Double lat;
    @SerializedName("lon")
    @Expose
    public Double lon;
    @SerializedName("department")
    @Expose
    public String department;
    @SerializedName("time")
    @Expose
    public String time;
    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("sharkAlertType")
    @Expose
    public SharkAlertType sharkAlertType;
    @SerializedName("location")
    @Expose
    public AlertLocation location;

    /**
     * The alert's moment, or null when date is missing or not in the server's form.
     */
    public Date getCreateDateLocal() {
        if (date == null) {
            return null;
        }
        SimpleDateFormat utcFormat = new SimpleDateFormat("dd-MM-yyyy h:mm aa", Locale.ENGLISH);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return utcFormat.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Local date, e.g. "05/03/2026"; an unreadable date is shown as sent.
     */
    public String getLocalDate() {
        return format("dd/MM/yyyy");
    }

    /**
     * Local date and time, e.g. "05/03/2026 9:30 PM"; an unreadable date is shown as sent.
     */
    public String getLocalDateAndTimeString() {
        return format("dd/MM/yyyy h:mm a");
    }

    private String format(String pattern) {
        Date created = getCreateDateLocal();
        if (created == null) {
            return date == null ? "" : date;
        }
        SimpleDateFormat localFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        localFormat.setTimeZone(TimeZone.getDefault());
        return localFormat.format(created);
    }
}
