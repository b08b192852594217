/*
 * Holds an entry's id, dates, URLs, text and user details as strings, plus a JSON array in
 * profilePic, and can be passed between Android components as a Parcelable. writeToParcel writes
 * ten string fields in a fixed order. The Parcel constructor, reached through CREATOR, reads them
 * back in that same order. profilePic is not written, so an item rebuilt from a Parcel has a null
 * profilePic.
 */
package renrorex.com.sharksmart.nsw.activity.Model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;

public class GalleryItem implements Parcelable {
    String id;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    String feedUrl;

    String dateCreated;

    String feedDate;
    String referenceId;
    String text;
    String userId;
    String userName;
    String userDisplayName;
    public String getfeedDate() {
        return feedDate;
    }

    public void setfeedDate(String type) {
        this.feedDate = type;
    }

    public String getfeedUrl() {
        return feedUrl;
    }

    public void setfeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }
    public String getreferenceId() {
        return referenceId;
    }

    public void setreferenceId(String referenceId) {
        this.referenceId = referenceId;
    }
    public String gettext() {
        return text;
    }

    public void settext(String text) {
        this.text = text;
    }

    String userUrl;
    public String getuserId() {
        return userId;
    }

    public void setuserId(String userId) {
        this.userId = userId;
    }

    public String getuserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getuserDisplayName() {
        return userDisplayName;
    }

    public void setuserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getuserUrl() {
        return userUrl;
    }

    public void setuserUrl(String userUrl) {
        this.userUrl = userUrl;
    }
    /**
     * Left out of writeToParcel and the Parcel constructor, so it does not survive parcelling.
     */
    JSONArray profilePic;
    public JSONArray getprofilePic() {
        return profilePic;
    }

    public void setprofilePic(JSONArray profilePic) {
        this.profilePic = profilePic;
    }


    /**
     * Every field stays null until a setter runs.
     */
    public GalleryItem(){

    }

    /**
     * Parcel strings are read back by position, so this order must match the reads in the Parcel
     * constructor. Adding a field on one side only would shift every later value into the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.id);
        out.writeString(this.dateCreated);
        out.writeString(this.feedDate);
        out.writeString(this.feedUrl);
        out.writeString(this.referenceId);
        out.writeString(this.text);
        out.writeString(this.userId);
        out.writeString(this.userName);
        out.writeString(this.userDisplayName);
        out.writeString(this.userUrl);
    }
    /**
     * Zero means the flattened contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public GalleryItem(Parcel source){
        /*
         * Reconstruct from the Parcel
         */
        this.id = source.readString();
        this.dateCreated = source.readString();
        this.feedDate = source.readString();
        this.feedUrl = source.readString();
        this.referenceId = source.readString();
        this.text = source.readString();
        this.userId = source.readString();
        this.userName = source.readString();
        this.userDisplayName = source.readString();
        this.userUrl = source.readString();

    }
    /**
     * Android finds this static field by the name CREATOR when it unparcels items. newArray
     * supplies correctly typed arrays for parcelled lists.
     */
    public static final Parcelable.Creator<GalleryItem> CREATOR
            = new
            Parcelable.Creator<GalleryItem>() {
        public GalleryItem createFromParcel(Parcel in) {
            return new GalleryItem(in);
        }

        public GalleryItem[] newArray(int size) {
            return new GalleryItem[size];
        }
    };
}
