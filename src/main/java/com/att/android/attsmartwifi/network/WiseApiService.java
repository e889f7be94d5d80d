/*
 * Declares the REST endpoints as a Retrofit interface; Retrofit turns each method into a Call
 * against the base URL set up by EdsApiClient, serializes @Body objects with its Gson converter
 * and appends @Query values to the URL. The POST methods send bodies such as those built by
 * PayloadFactory, and all but uploadDalteLioData expect the shared ApiResponse; the GET methods
 * fetch initial data, billing, click-through or hotspot lists. Nothing is sent until the caller
 * executes or enqueues the returned Call.
 */
package com.att.android.attsmartwifi.network;

import com.att.android.attsmartwifi.model.initialdata.InitialDataResponse;

import java.util.Map;

import app.model2.ApTable;
import app.upload.appstatus.AppStatusWrapper;
import billing.BillingInfoResponse;
import app.model.blockedhotspots.BlockedHotspotWrapper;
import app.model.hotspotconfig.HotspotGroupsWrapper;
import app.model.hotspots.HotspotList;
import app.daltelio.DalteLioPayload;
import app.daltelio.DalteLioResult;
import app.opportunity.OpportunityHolder;
import app.model3.Report;
import app.usage.HistoricalDataUsageRecord;
import userevents.UserEventPayload;
import wisedata.ApiResponse;
import wisedata.SubmitAccessPointRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Interface used by retrofit to handle the APIs during client calls.
 */
public interface WiseApiService {

    /**
     * Paths have no leading slash, so they are resolved relative to the base URL and keep any path
     * it ends with.
     */
    @POST("autoLogin/update/clickThroughLoginInfo")
    Call<ApiResponse> updateClickThroughLoginInfo(@Body HotspotList hotspotList);

    @POST("blockedHotSpots/update/blockedHotSpots")
    Call<ApiResponse> updateBlockedHotSpots(@Body BlockedHotspotWrapper blockedHotspotWrapper);

    @POST("opportunity/update/opportunityList")
    Call<ApiResponse> updateOpportunityList(@Body OpportunityHolder opportunityHolder);

    @POST("screenStats/insertScreenStats")
    Call<ApiResponse> insertScreenStats(@Body Report screenStats);

    /**
     * Sent as three query parameters; Retrofit leaves a parameter out of the URL when its argument
     * is null.
     */
    @GET("content/list/initialData")
    Call<InitialDataResponse> getInitialData(@Query("version") String version, @Query("appName") String appName, @Query("latestVersion") String latestVersion);

    @POST("historical/update/dataUsage")
    Call<ApiResponse> updateDataUsage(@Body HistoricalDataUsageRecord historicalDataUsageRecord);

    @GET("usageDetails/billingInfo")
    Call<BillingInfoResponse> getBillingInfo(@Query("ctn") String ctn, @Query("version") String version);

    @GET("autoLogin/list/clickThroughHotSpots")
    Call<HotspotGroupsWrapper> getClickThroughHotSpots(@Query("version") String version, @Query("appName") String appName);

    @POST("dalteLioData/uploadHotspots")
    Call<DalteLioResult> uploadDalteLioData(@Body DalteLioPayload dalteLioPayload);

    @POST("userEvents/update/userEvents")
    Call<ApiResponse> updateUserEvents(@Body UserEventPayload userEventPayload);

    @POST("appStatus/insertAppStatus")
    Call<ApiResponse> insertAppStatus(@Body AppStatusWrapper appStatusWrapper);

    /**
     * The per-call header map is added before the interceptor runs, so any key that matches one
     * the interceptor sets is overwritten by the interceptor's value.
     */
    @POST("accessPoint/update/wiseData")
    Call<ApiResponse> updateWiseData(@HeaderMap Map<String, String> header,@Body SubmitAccessPointRequest submitAccessPointRequest);

    /**
     * cellLac is a primitive int, so the parameter is always present in the URL.
     */
    @GET("accessPoint/list/hotspots")
    Call<ApTable> getHotspots(@Query("cellLac") int cellLac);

    /**
     * Takes the same request type as updateWiseData but sends no per-call headers.
     */
    @POST("historical/update/appSharing")
    Call<ApiResponse> updateAppSharing(@Body SubmitAccessPointRequest SubmitAccessPointRequest);

}
