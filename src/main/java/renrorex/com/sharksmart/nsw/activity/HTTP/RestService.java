/*
 * Declares the Retrofit endpoints the app calls: saving and reading per-device settings,
 * registering the device, and fetching alerts by surrounding area, region, time period, location,
 * alert type or offset. It also covers the location, region, alert-type and detection-listening
 * lists. Each call returns a Call that the caller must enqueue or execute.
 */
package renrorex.com.sharksmart.nsw.activity.HTTP;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RestService {

    /**
     * All three save calls hit the same path and send every value as a query parameter; they
     * differ only in whether and how locations is sent.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/api/v1/setting/save")
    Call<SettingsResponse> saveSettings(@Query("udid") String udid, @Query("deviceToken") String deviceToken, @Query("locations") String ids);

    /**
     * This variant sends no locations parameter and sets no Content-Type header.
     */
    @POST("/api/v1/setting/save")
    Call<SettingsResponse> saveSettingsAllLocation(@Query("udid") String udid, @Query("deviceToken") String deviceToken);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("/api/v1/setting/save")
    Call<SettingsResponse> saveSettingsLocations(@Query("udid") String udid, @Query("deviceToken") String deviceToken, @Query("locations") String locationsJson);

    /**
     * Paths without a leading slash resolve relative to the base URL's path, while ones starting
     * with / replace that path; the two forms differ only if the base URL has a path.
     */
    @Headers({"Accept: application/json"})
    @GET("api/v4/sharkAlert/bySurroundArea")
    Call<AlertResponse> getSurroundArea(@Query("lat") double lat, @Query("lon") double lon, @Query("radius") String radius);

    @Headers({"Accept: application/json"})
    @GET("api/v4/location/list")
    Call<BeachLocationSearchResponse> getLocationList();

    @Headers({"Accept: application/json"})
    @GET("api/v4/sharkAlertType/index")
    Call<DepartmentResponse> getDepartmentList();

    @Headers({"Accept: application/json"})
    @GET("api/v4/location/regions")
    Call<RegionResponse> getRegionList();

    @Headers({"Accept: application/json"})
    @GET("api/v4/detectionListening/list")
    Call<VR4GResponse> getVR4GList();

    @GET("/api/v4/sharkAlert/byRegion")
    @Headers({"Accept: application/json"})
    Call<AlertResponse> getRegionListByName(@Query("regionId") String regionId);

    /**
     * Latitude and longitude go out as strings here, whereas getSurroundArea takes them as
     * doubles.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/api/v1/device/register")
    Call<RegistrationResponse> deviceRegister(@Query("udid") String udid, @Query("deviceToken") String deviceToken, @Query("deviceType") String deviceType, @Query("deviceName") String deviceName, @Query("appVersion") String appVersion, @Query("currentDeviceLat") String currentDeviceLat, @Query("currentDeviceLon") String currentDeviceLon);

    @GET("/api/v1/location/search")
    Call<LocationSearchResponse> searchForBeaches(@Query("keyword") String keyword);

    @GET("api/v4/sharkAlert/byTimePeriod")
    @Headers({"Accept: application/json"})
    Call<AlertResponse> getByTimePeriod(@Query("startDate") String startDate, @Query("endDate") String endDate);

    @GET("api/v4/sharkAlert/byLocation")
    @Headers({"Accept: application/json"})
    Call<AlertResponse> getByLocation(@Query("locationIds") String locationIds);

    @GET("api/v4/sharkAlert/bySharkAlertType")
    @Headers({"Accept: application/json"})
    Call<AlertResponse> getByDepartment(@Query("sharkAlertTypeId") String sharkAlertTypeId);



    @GET("/api/v1/setting/get")
    Call<SettingsResponse> getSettings(@Query("udid") String udid, @Query("deviceToken") String deviceToken);


    /**
     * offset and max are strings, so the caller formats the numbers itself.
     */
    @GET("/api/v3/detection/index")
    Call<AlertResponse> getAlerts(@Query("offset") String offset, @Query("max") String max);



}
