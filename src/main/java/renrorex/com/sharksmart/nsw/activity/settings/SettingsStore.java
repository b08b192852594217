/*
 * Holds the settings data for the whole process in one lazily created instance and edits its list
 * of saved beach locations by id.
 */
package renrorex.com.sharksmart.nsw.activity.settings;

import java.util.Iterator;

import renrorex.com.sharksmart.nsw.activity.HTTP.BeachLocation;
import renrorex.com.sharksmart.nsw.activity.HTTP.SettingsData;

public class SettingsStore {
    public SettingsData getData() {
        return data;
    }

    public void setData(SettingsData data) {
        this.data = data;
    }

    private SettingsData data = null;


    public static SettingsStore instance = null;


    /**
     * Synchronized, so threads that ask at the same time share one instance and never create two.
     */
    public static synchronized SettingsStore getInstance() {
        if(null == instance) {
            instance = new SettingsStore();
        }
        return instance;
    }

    private SettingsStore() {
    }

    /**
     * Requires data and its location list to be set. The loop breaks before removing anything, so
     * the list is never changed while it is being iterated, and only the first entry with a
     * matching id goes.
     */
    public void removeBeach(int locationId){
        BeachLocation tobeRemoved = null;

        for(BeachLocation b : data.locations){
            if(b.id == locationId){
                tobeRemoved = b;
                break;
            }
        }

        if(tobeRemoved != null) {
            data.locations.remove(tobeRemoved);
        }
    }

    /**
     * Returns false when no data or list is loaded, just as it does when no location has the id.
     */
    public boolean doesBeachExistInSavedBeaches(int locationId){
        if(data == null || data.locations == null)
            return false;

        BeachLocation tobeFound = null;

        for(BeachLocation b : data.locations){
            if(b.id == locationId){
                tobeFound = b;
                break;
            }
        }

        if(tobeFound != null){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Duplicates are not checked; when no data is loaded, the call does nothing.
     */
    public void addBeach(BeachLocation location){
        if(data != null && data.locations != null) {
            data.locations.add(location);
        }
    }

    public void removeAllBeaches(){
        if(data != null && data.locations != null)
            data.locations.clear();
    }
}
