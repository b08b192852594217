package renrorex.com.sharksmart.nsw.Model.MobiCoreDAO;

/**
 * A row of the local saved-beach table: the server's beach id and its name.
 */
public class SaveBeachLocation {
    Long id;
    String beachName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBeachName() {
        return beachName;
    }

    public void setBeachName(String beachName) {
        this.beachName = beachName;
    }
}
