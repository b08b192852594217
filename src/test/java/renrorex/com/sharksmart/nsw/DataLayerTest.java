/*
 * Checks the data layer without any screen. One test covers the REST client's JSON converter
 * turning an alert reply into objects, including the conversion of creation dates to local time.
 * The other checks that saved beaches in the local store survive the store being opened again.
 */
package renrorex.com.sharksmart.nsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.lang.annotation.Annotation;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renrorex.com.sharksmart.nsw.Model.MobiCoreDAO.SaveBeachLocation;
import renrorex.com.sharksmart.nsw.ModelManager.ModelManager;
import renrorex.com.sharksmart.nsw.activity.HTTP.Alert;
import renrorex.com.sharksmart.nsw.activity.HTTP.AlertResponse;
import renrorex.com.sharksmart.nsw.activity.HTTP.RestClient;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    public void alertReplyParsesWithItsDatesInLocalTime() throws Exception {
        String json = "{\"success\":true,\"data\":[{\"id\":7,\"title\":\"Shark sighted\",\"message\":\"<b>Bronte</b>\","
                + "\"lat\":-33.9,\"lon\":151.27,\"date\":\"05-03-2026 9:30 PM\","
                + "\"sharkAlertType\":{\"id\":\"2\",\"title\":\"SMART drumline\"},"
                + "\"location\":{\"id\":\"4\",\"beachName\":\"Bronte\",\"lat\":-33.9,\"lon\":151.27,\"suburb\":\"Bronte\"}},"
                + "{\"id\":8,\"title\":\"No date\"}]}";
        // The client's own converter is run directly on a response body, so parsing is tested
        // without any network call, and the base address is never contacted.
        AlertResponse response = (AlertResponse) RestClient.getClient("https://alerts-api.example")
                .responseBodyConverter(AlertResponse.class, new Annotation[0])
                .convert(ResponseBody.create(MediaType.get("application/json"), json));
        Alert alert = response.data.get(0);
        assertEquals(Integer.valueOf(7), alert.id);
        assertEquals("SMART drumline", alert.sharkAlertType.getTitleShark());
        assertEquals("Bronte", alert.location.getbeachName());
        assertEquals(151.27, alert.location.getlon(), 0.0);
        // The reply's 9:30 PM is read as 21:30 UTC whatever the test machine's zone is, since the
        // expected instant is fixed.
        assertEquals(1772746200000L, alert.getCreateDateLocal().getTime()); // 2026-03-05T21:30Z

        TimeZone saved = TimeZone.getDefault();
        try {
            // Sydney is UTC+11 in early March under daylight saving, so 21:30 UTC on the 5th reads
            // as 8:30 AM on the 6th, and the date rolls over.
            TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
            assertEquals("06/03/2026", alert.getLocalDate());
            assertEquals("06/03/2026 8:30 AM", alert.getLocalDateAndTimeString());
        } finally {
            // The default zone is restored even if an assertion fails, so later tests in the same
            // JVM see the original zone.
            TimeZone.setDefault(saved);
        }
        // The second alert has no date field. It gives null from getCreateDateLocal and an empty
        // string from the formatter, not an exception.
        Alert undated = response.data.get(1);
        assertNull(undated.getCreateDateLocal());
        assertEquals("", undated.getLocalDateAndTimeString());
    }

    @Test
    public void savedBeachesOutliveANewStoreOpen() {
        ModelManager store = ModelManager.getInstance();
        // An empty store gives null, not an empty list.
        assertNull(store.getSaveBeachLocation());
        store.insertSaveBeach(beach(12L, "Bondi"));
        store.insertSaveBeach(beach(40L, "Manly"));
        // Inserting id 12 again replaces the Bondi entry instead of adding a third, so the count
        // below is 2 and the name is the later one.
        store.insertSaveBeach(beach(12L, "Bondi Beach"));

        // The store is reopened through init before reading, so the checks show the rows come back
        // after the store is opened anew.
        ModelManager.init(RuntimeEnvironment.getApplication());
        ModelManager reopened = ModelManager.getInstance();
        assertEquals(2, reopened.getSaveBeachLocation().size());
        assertTrue(reopened.getBeachLocation(40L));
        assertEquals("Bondi Beach", reopened.getSaveBeachLocationByid(12L).getBeachName());

        // deleteSaveBeach is static and takes the stored entry. removeSaveBeachLocation then
        // clears the rest, and the store gives null again.
        ModelManager.deleteSaveBeach(reopened.getSaveBeachLocationByid(40L));
        assertFalse(reopened.getBeachLocation(40L));
        reopened.removeSaveBeachLocation();
        assertNull(reopened.getSaveBeachLocation());
    }

    private static SaveBeachLocation beach(long id, String name) {
        SaveBeachLocation beach = new SaveBeachLocation();
        beach.setId(id);
        beach.setBeachName(name);
        return beach;
    }
}
