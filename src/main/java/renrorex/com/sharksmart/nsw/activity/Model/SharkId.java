/*
 * A plain mutable value object with a text getter and setter for each field, plus a list of image
 * addresses. Every field is a String or an ArrayList of Strings, all of which are Serializable, so
 * putExtra can write the whole object; adding a field of a non-serializable type would make that
 * write fail at runtime.
 */
package renrorex.com.sharksmart.nsw.activity.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One species. Serializable, as it is handed to the detail screen in an intent extra. options is
 * "true" for a high-risk species and content0 holds the video link.
 */
public class SharkId implements Serializable {
    String title;
    String description;
    String size;
    String kg;
    String options;
    String thumbnail;
    String content0;
    ArrayList<String> images;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getKg() {
        return kg;
    }

    public void setKg(String kg) {
        this.kg = kg;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getContent0() {
        return content0;
    }

    public void setContent0(String content0) {
        this.content0 = content0;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    /**
     * The list is stored as given, so a caller that changes it afterwards changes this species
     * too.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }
}
