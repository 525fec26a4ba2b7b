/*
 * Declares the HTTP endpoints that Retrofit turns into calls, each resolved against the base URL
 * given when the client is built. Most paths sit under LIVE_URL. POST methods send form-encoded
 * fields, and GET methods send query parameters. Calls returning ResponseBody hand back the raw
 * body for the caller to parse. The other calls are converted to model objects by the Gson
 * converter the client registers.
 */
package com.example.mobiletracker.Retrofit;

import com.example.mobiletracker.pojo.BaseResponse;
import com.example.mobiletracker.pojo.CustomerVisitTracking.CustomerVisitResponse;
import com.example.mobiletracker.pojo.acknowledge.AcknowledgeResponse;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.QueryName;
import retrofit2.http.Url;

public interface RetrofitAPI {
    /**
     * Has no leading slash, so each path is appended under the base URL's own path rather than
     * replacing it.
     */
    String LIVE_URL = "GPS_Tracker/index.php/api_blackbox_v2/";

    @FormUrlEncoded
    @POST(LIVE_URL + "cico")
    Call<ResponseBody> clockInOut(@Field("imei") String imei, @Field("lat") String lattitude,
                                  @Field("long") String longitude, @Field("address") String address, @Field("battery_percentage") String battery_percentage);

    @FormUrlEncoded
    @POST(LIVE_URL + "cico_status")
    Call<ResponseBody> cico_status(@Field("imei") String imei, @Field("token_id") String token_id, @Field("device_type") String device_type);

    /**
     * The URL passed at call time, full or relative, takes the place of an annotated path, so this
     * call need not sit under LIVE_URL.
     */
    @GET
    Call<ResponseBody> uploadData(@Url String url);

    @FormUrlEncoded
    @POST(LIVE_URL + "getProduct")
    Call<ResponseBody> getProduct(@Field("user_id") String user_id);

    /**
     * The message is appended as a bare query name with no value and is not encoded again, so the
     * caller must pass it already URL-encoded; for example "a%20b" yields index.php?a%20b.
     */
    @GET("index.php")
    Call<ResponseBody> sendMessage(@QueryName(encoded = true) String message);

    @FormUrlEncoded
    @POST(LIVE_URL + "register_token")
    Call<ResponseBody> register_token(@Field("imei") String imei, @Field("device_token") String device_token, @Field("device_type") String device_type, @Field("app_version") String app_version);

    @GET(LIVE_URL + "updateCustomerVisitNotes")
    Call<ResponseBody> noteUpdate(@Query("client_id") String userId,
                                  @Query("notes") String notes);

    @GET(LIVE_URL + "get_unique_key")
    Call<ResponseBody> getUniqueKey();

    /**
     * The boolean is sent as the text true or false.
     */
    @GET(LIVE_URL + "acknowledge_list")
    Call<AcknowledgeResponse> acknowledge(@Query("imei") String imei, @Query("cmd") boolean cmd);

    /**
     * Each map entry becomes one query parameter, so callers choose which filters to send.
     */
    @GET(LIVE_URL + "CustomerVisitTracking")
    Call<CustomerVisitResponse> customerVisitTracking(@QueryMap Map<String, String> map);


    @GET(LIVE_URL + "is_visited")
    Call<BaseResponse> isVisited(@Query("client_visits_id")String client_visits_id,
                                 @Query("customer_id")String customer_id,
                                 @Query("assets_id")String assets_id,
                                 @Query("is_visited")String is_visited,
                                 @Query("notification_id")String notification_id);

    @GET(LIVE_URL+"CustomerrequestTracking")
    Call<CustomerVisitResponse> customerRequestTracking(@Query("imei") String imei, @Query("user_id") String user_id);

    @GET(LIVE_URL+"CancelCustomerVisit")
    Call<BaseResponse>cancel(@Query("imei") String imei, @Query("CustomerID") String CustomerID,@Query("user_id") String user_id);

    @GET(LIVE_URL+"AcceptCustomerVisit")
    Call<BaseResponse>accept(@Query("imei") String imei, @Query("CustomerID") String CustomerID,@Query("user_id") String user_id);

    @GET(LIVE_URL+"AddCustomergoing")
    Call<BaseResponse> goVisit(@Query("imei") String imei,@Query("CustomerID") String CustomerID,@Query("user_id") String user_id);

}
