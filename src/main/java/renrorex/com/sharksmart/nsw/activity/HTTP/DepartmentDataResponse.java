package renrorex.com.sharksmart.nsw.activity.HTTP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One alert type from the alert-type list.
 */
public class DepartmentDataResponse {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;

}
