/*
 * Static helpers that turn an "hour:minute" string into a Time and reformat an "MM-dd-yyyy" date
 * into "dd/MM/yyyy" form.
 */
package renrorex.com.sharksmart.nsw.activity.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import renrorex.com.sharksmart.nsw.activity.Model.Time;

public class CommonUtils {

    /**
     * For "07:30", hour is 7 and minute is 30. Any other count of colon tokens leaves the Time
     * unchanged, and a token that isn't a number throws NumberFormatException.
     */
    public static Time GetTimeComponentsFromString(String input){
        Time t = new Time();

        String[] tokens = input.split(":");

        if(tokens.length == 2){
            t.hour = Integer.parseInt(tokens[0]);
            t.minute = Integer.parseInt(tokens[1]);
        }


        return t;
    }

    /**
     * Parses and formats in UTC, so the day stays the same. An input with month 03 and day 15
     * comes out with 15 first and 03 second, and an input that won't parse returns "".
     */
    public static String GetAUSDateFromString(String strDate) {
        Log.v("L","To process..."+strDate);
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");

        try {
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }catch (Exception ex){}

        Date convertedDate = null;

        try {
            convertedDate = formatter.parse(strDate);
            Log.v("L","The date is now..."+convertedDate.toString());


            SimpleDateFormat formatterAUS = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            formatterAUS.setTimeZone(TimeZone.getTimeZone("UTC"));

            String strAUSDate = formatterAUS.format(convertedDate);

            return  strAUSDate;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }
}
