package renrorex.com.sharksmart.nsw.activity.Model;

public class Time {
    public int hour;
    public int minute;


    //When you display it you want it to be in this format for 12 hour mode.
    public String getDisplayFormat() {
        String pmam = " am";
        if (hour >= 12) {
            pmam = " pm";
        }

        // Hours 13 to 23 drop by 12, so hour 14, minute 5 gives "02:05 pm". Hour 12 stays "12:00
        // pm", and hour 0 reads "12:00 am".
        return String.format("%02d:%02d%s", (hour > 12 ? hour - 12 : hour == 0 ? 12 : hour), minute, pmam);
    }

    //This is the format you want to save it in.
    public String getSaveFormat() {
        // 24-hour form with zero padding, e.g. hour 14, minute 5 gives "14:05".
        return String.format("%02d:%02d", hour, minute);
    }

}
