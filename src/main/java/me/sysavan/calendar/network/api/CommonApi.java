/*
 * Retrofit interface for the HTTP calls to the app's server and to outside services; each method
 * returns an unexecuted Call that the caller runs with execute() or enqueue(). Most endpoints use
 * paths relative to the base URL set on the Retrofit instance, while @Url parameters take an
 * address supplied per call. Retrofit leaves out a Query or Header parameter whose value is null.
 */
package me.sysavan.calendar.network.api;

import java.util.List;

import me.sysavan.calendar.data.Announcement;
import me.sysavan.calendar.data.CalendarPrice;
import me.sysavan.calendar.data.ClaimCodeData;
import me.sysavan.calendar.data.ClaimOrderData;
import me.sysavan.calendar.data.ClaimStatus;
import me.sysavan.calendar.data.DailyQuoteModel;
import me.sysavan.calendar.data.Order;
import me.sysavan.calendar.data.ResultModel;
import me.sysavan.calendar.data.StatisticEvent;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface CommonApi {

    @GET("api/pub/info/at")
    Call<List<Announcement>> at();

    @GET("api/pub/calendar/o")
    Call<ResultModel<Order>> order(@Query("type") String type, @Query("device") String device);

    @GET("api/pub/calendar/claim/codes")
    Call<ResultModel<ClaimCodeData>> claimCodes(@Header("X-Calendar-Claim-Token") String claimToken);

    /**
     * POST with no request body; the type is sent only as a query parameter.
     */
    @POST("api/pub/calendar/claim/order")
    Call<ResultModel<ClaimOrderData>> createClaimOrder(@Query("type") String type);

    @GET("api/pub/calendar/claim/status")
    Call<ResultModel<ClaimStatus>> claimStatus(@Query("claimId") String claimId, @Header("X-Calendar-Claim-Secret") String claimSecret);

    @GET("api/pub/calendar/a")
    Call<ResultModel<Boolean>> activate(@Query("d") String device, @Query("c") String code);

    @GET("api/pub/calendar/ua")
    Call<ResultModel<Boolean>> deactivate(@Query("d") String device, @Query("c") String code);

    @GET("api/pub/calendar/c")
    Call<ResultModel<String>> check(@Query("d") String d);

    /**
     * Fetches any address as a raw body; an absolute URL bypasses the base URL, and the caller
     * must close the returned ResponseBody.
     */
    @GET
    Call<ResponseBody> url(@Url String httpUrl);

    @GET("api/pub/info/redirect/wenkai")
    @Streaming
    Call<ResponseBody> downloadWenkai();

    @GET("api/pub/info/url/wenkaimd")
    Call<ResponseBody> wenkaiMd5();

    /**
     * Declared as Object, so the caller gets whatever the configured converter produces for an
     * untyped result and must interpret it.
     */
    @GET
    Call<Object> searchLocations(@Url String url,
                                 @Query("keywords") String keyWord,
                                 @Query("page_size") int pageSize,
                                 @Query("page_num") int pageNum,
                                 @Query("key") String key);

    @GET
    Call<DailyQuoteModel> getDailyQuote(@Url String url, @Query("date") String date);

    @POST("api/pub/calendar/ss/{t}")
    Call<ResultModel<Boolean>> ss(@Path("t") int t);

    @GET("api/pub/calendar/price")
    Call<ResultModel<CalendarPrice>> price();

    /**
     * The configured converter serializes the event as the JSON body, and App-Key travels as a
     * request header.
     */
    @POST
    @Headers("Content-Type: application/json")
    Call<ResponseBody> trackEvent(@Url String url,
                        @Header("App-Key") String appKey,
                        @Body StatisticEvent event);
}
