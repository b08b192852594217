package renrorex.com.sharksmart.nsw.Model.MobiCoreDAO;

/**
 * A beach as a local row: the server's beach id and its name.
 */
public class BeachLocation {
    Long id;
    String beachName;

    public Long getId() {
        return id;
    }

    public String getBeachName() {
        return beachName;
    }
}
