/*
 * Declares the HTTP endpoints the driver app calls, as a Retrofit interface: each method pairs a
 * path with a request object and names the type the response body is converted to. Retrofit.create
 * builds the implementation. Calling a method only builds a Call, and nothing is sent until the
 * caller runs execute() or enqueue(), which each Call allows once (use clone() for a retry). Most
 * paths start with a slash and resolve against the base URL's host, four give a full URL and
 * bypass the base URL, and one is relative to the base URL's path.
 */
package com.zaltevik.apiclient;

import com.zaltevik.POJOS.Api_request_object.DriverCredentials;
import com.zaltevik.POJOS.Api_request_object.DriverRegisterPassword;
import com.zaltevik.POJOS.Api_request_object.FlightDetaislRequest;
import com.zaltevik.POJOS.Api_request_object.NoShowCancelRequest;
import com.zaltevik.POJOS.Api_request_object.RequestAcceptTrip;
import com.zaltevik.POJOS.Api_request_object.RequestCancelBooking;
import com.zaltevik.POJOS.Api_request_object.RequestCheckAirportCities;
import com.zaltevik.POJOS.Api_request_object.RequestCompleteTrip;
import com.zaltevik.POJOS.Api_request_object.RequestCompletedBookings;
import com.zaltevik.POJOS.Api_request_object.RequestDriverBookings;
import com.zaltevik.POJOS.Api_request_object.RequestDriverReached;
import com.zaltevik.POJOS.Api_request_object.RequestEndKm;
import com.zaltevik.POJOS.Api_request_object.RequestFareInfo;
import com.zaltevik.POJOS.Api_request_object.RequestFrequency;
import com.zaltevik.POJOS.Api_request_object.RequestGetIssues;
import com.zaltevik.POJOS.Api_request_object.RequestLocation;
import com.zaltevik.POJOS.Api_request_object.RequestLoginOtp;
import com.zaltevik.POJOS.Api_request_object.RequestPostAddressIssue;
import com.zaltevik.POJOS.Api_request_object.RequestPostComment;
import com.zaltevik.POJOS.Api_request_object.RequestPostIssue;
import com.zaltevik.POJOS.Api_request_object.RequestReopenIssue;
import com.zaltevik.POJOS.Api_request_object.RequestSendSms;
import com.zaltevik.POJOS.Api_request_object.RequestShareLocation;
import com.zaltevik.POJOS.Api_request_object.RequestSmsToUnreachableCustomer;
import com.zaltevik.POJOS.Api_request_object.RequestStartKm;
import com.zaltevik.POJOS.Api_request_object.RequestStartTrip;
import com.zaltevik.POJOS.Api_request_object.RequestStartTripParams;
import com.zaltevik.POJOS.Api_request_object.RequestTracking;
import com.zaltevik.POJOS.Api_request_object.RequestTripIssue;
import com.zaltevik.POJOS.Api_request_object.RequestVerifyDriver;
import com.zaltevik.POJOS.Api_request_object.RequestVerifyVersion;
import com.zaltevik.POJOS.Api_request_object.TemperatureRequest;
import com.zaltevik.POJOS.Api_response_object.AcceptTripResponse.ResponseAcceptTrip;
import com.zaltevik.POJOS.Api_response_object.AirportCityCheckResponse.ResponseCheckAirportCities;
import com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse.AssignedBooking;
import com.zaltevik.POJOS.Api_response_object.AvailableBookingResponse.AvailableBooking;
import com.zaltevik.POJOS.Api_response_object.CancelBookingResponse.ReponseCancelBooking;
import com.zaltevik.POJOS.Api_response_object.CompletedBookingResponse.CompletedBookingResponse;
import com.zaltevik.POJOS.Api_response_object.DriverOtpResponse;
import com.zaltevik.POJOS.Api_response_object.FrequencyResponse.FrequecyResponse;
import com.zaltevik.POJOS.Api_response_object.IssueListResponse.ResponseIssueList;
import com.zaltevik.POJOS.Api_response_object.LoginResponse.DriverResponse;
import com.zaltevik.POJOS.Api_response_object.PostCommentResponse.ResponsePostComment;
import com.zaltevik.POJOS.Api_response_object.ReopenIssueResponse.ResponseReopenIssue;
import com.zaltevik.POJOS.Api_response_object.ReponseSendSms;
import com.zaltevik.POJOS.Api_response_object.RequestLocationResponse;
import com.zaltevik.POJOS.Api_response_object.ResponseDriverReached;
import com.zaltevik.POJOS.Api_response_object.ResponseFareInfo;
import com.zaltevik.POJOS.Api_response_object.ShareLocationResponse;
import com.zaltevik.POJOS.Api_response_object.SmsToUnreachableCustomerResponse.ResponseSmsToUnreachableCustomer;
import com.zaltevik.POJOS.Api_response_object.StartTripParamsResponse;
import com.zaltevik.POJOS.Api_response_object.StartTripResponse.TripStartResponse;
import com.zaltevik.POJOS.Api_response_object.TrackingResponse.TrackingResponse;
import com.zaltevik.POJOS.Api_response_object.TripCompleteResponse.TripCompleteResponse;
import com.zaltevik.POJOS.Api_response_object.TripEndKmInput.TripEndKmResponse;
import com.zaltevik.POJOS.Api_response_object.TripIssueResponse.ResponseTripIssue;
import com.zaltevik.POJOS.Api_response_object.TripStartKmInput.TripStartKmResponse;
import com.zaltevik.POJOS.Api_response_object.VerifyDriverResponse.VerifyDriverResponse;
import com.zaltevik.POJOS.Api_response_object.VersionResponse.CheckVersionResponse;
import com.zaltevik.POJOS.Api_response_object.googleDistance.DirectionClass;
import com.zaltevik.POJOS.Api_response_object.postIssueResponse.ResponsePostIssue;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface  Api {

   /**
    * Password login; the OTP relogin below converts to the same DriverResponse type, so one
    * handler can serve both.
    */
   @POST("/driverApp/login")
    Call<DriverResponse> getLoginResponse(@Body DriverCredentials credentials);

    /**
     * The answer type here is DriverOtpResponse, not the DriverResponse that the two login calls
     * return.
     */
    @POST("/driverApp/generateOtpForLogin")
     Call<DriverOtpResponse> getLoginOtoResponse(@Body RequestLoginOtp otp);

    @POST("/driverApp/driverReloginUsingOtp")
    Call<DriverResponse> getRelogin(@Body DriverRegisterPassword driverRegisterPassword);

    @POST("/driverApp/sendTrackingFrequencyData")
    Call<FrequecyResponse> getFrequency(@Body RequestFrequency frequency);

    @POST("/driverApp/acceptTrip")
    Call<ResponseAcceptTrip> acceptTrip(@Body RequestAcceptTrip requestAcceptTrip);

    /**
     * The answer is a raw ResponseBody with no conversion. The caller reads it once, with string()
     * or a stream, and must close it so OkHttp can release the connection.
     */
    @POST("/driverApp/saveDriverTemp")
    Call<ResponseBody> updateTemperature(@Body TemperatureRequest temperatureRequest);

    /**
     * A read that still goes out as a POST with a TemperatureRequest body, and its result also
     * comes back raw.
     */
    @POST("/driverApp/getDriverTemp")
    Call<ResponseBody> getDriverTemp(@Body TemperatureRequest temperatureRequest);

    @POST("/driverApp/verifyDriver")
    Call<VerifyDriverResponse> verifyDriver(@Body RequestVerifyDriver requestVerifyDriver);

    /**
     * This method and the next both take RequestDriverBookings. This one posts to
     * getDriverAssignedBookings and converts to AvailableBooking, while the next posts to
     * getDriverBookings and converts to AssignedBooking, so choose by path, not by method name.
     */
    @POST("/driverApp/getDriverAssignedBookings")
    Call<AvailableBooking> getAvailableBooking(@Body RequestDriverBookings requestDriverBookings);


    @POST("/driverApp/getDriverBookings")
    Call<AssignedBooking> getAssignedBooking(@Body RequestDriverBookings requestDriverBookings);

    @POST("/driverApp/ahaPilotVersion")
    Call<CheckVersionResponse> verifyVersion(@Body RequestVerifyVersion requestVerifyVersion);

    /**
     * A full URL with a scheme, so Retrofit ignores the base URL here; getStartTripParams,
     * requestLoc and the directions lookup work the same way.
     */
    @POST("https://wwt.cabcompany.example/tracking-service/postTrackingData")
    Call<TrackingResponse> getCurrentLocation(@Body RequestTracking requestTracking);

    /**
     * The path is startTrip, whatever the method name says, and the answer converts to
     * TripStartResponse.
     */
    @POST("/driverApp/startTrip")
    Call<TripStartResponse> getStartTripOTp(@Body RequestStartTrip requestStartTrip);

    @POST("/driverApp/driverReachedNotification")
    Call<ResponseDriverReached> sendDriverReachedNotif(@Body RequestDriverReached requestDriverReached);


    @POST("/driverApp/completeTrip")
    Call<TripCompleteResponse> completeTrip(@Body RequestCompleteTrip requestCompleteTrip);

    /**
     * Start and end odometer inputs use separate types: RequestStartKm with TripStartKmResponse
     * here, and RequestEndKm with TripEndKmResponse below.
     */
    @POST("/driverApp/startKmInput")
    Call<TripStartKmResponse> startKm(@Body RequestStartKm requestStartKm);

    @POST("/driverApp/endKmInput")
    Call<TripEndKmResponse> endKm(@Body RequestEndKm requestEndKm);

    /**
     * Unlike its neighbours, this path sits under vendorApp instead of driverApp.
     */
    @POST("/vendorApp/ahaConnectSMSApi")
    Call<ReponseSendSms> sendSms(@Body RequestSendSms requestSendSms);

    @POST("/driverApp/showCompletedBookingToDriver")
    Call<CompletedBookingResponse> getCompletedBooking(@Body RequestCompletedBookings requestCompletedBookings);

    @POST("/driverApp/cancelBookingAttachByVendor")
    Call<ReponseCancelBooking> cancelBooking(@Body RequestCancelBooking requestCancelBooking);

    @POST("https://wwt.cabcompany.example/tracking-service/postStartTripParams")
    Call<StartTripParamsResponse> getStartTripParams(@Body RequestStartTripParams requestStartTripParams);

    @POST("/driverApp/getFareDetails")
    Call<ResponseFareInfo> getFareInfo(@Body RequestFareInfo requestFareInfo);

    /**
     * The result is a raw ResponseBody that the caller parses and closes itself.
     */
    @POST("/driverApp/getAirportListOfGates")
    Call<ResponseBody> getFlightDetails(@Body FlightDetaislRequest flightDetaislRequest);

    @POST("/driverApp/updateNoShowCancle")
    Call<ResponseBody> updateNoShowCancel(@Body NoShowCancelRequest noShowCancelRequest);

    @POST("analytics-service/notification/getNotificationForVendorApp")
    Call<ResponseBody> getNotificationApi();

    @POST("/driverApp/getIssueList")
    Call<ResponseIssueList> getIssues(@Body RequestGetIssues requestGetIssues);

    /**
     * This and postIssues share the ResponsePostIssue answer but take different request types.
     */
    @POST("/driverApp/postAddressIssue")
    Call<ResponsePostIssue> postAddressIssue(@Body RequestPostAddressIssue requestPostIssue);

    @POST("/driverApp/postIssue")
    Call<ResponsePostIssue> postIssues(@Body RequestPostIssue requestPostIssue);

    @POST("/driverApp/postCommentOnIssue")
    Call<ResponsePostComment> postComment(@Body RequestPostComment requestPostComment);

    @POST("/driverApp/reOpenIssue")
    Call<ResponseReopenIssue> reOpenIssues(@Body RequestReopenIssue requestReopenIssue);

    @POST("/driverApp/getTripIssues")
    Call<ResponseTripIssue> getTripIssues(@Body RequestTripIssue requestTripIssue);

    @POST("/driverApp/checkAirportCitiesForVendor")
    Call<ResponseCheckAirportCities> checkAirportCities(@Body RequestCheckAirportCities requestCheckAirportCities);

    @POST("/driverApp/smsToUnreachebleCustomer")
    Call<ResponseSmsToUnreachableCustomer> smsToUnreachableCustomer(@Body RequestSmsToUnreachableCustomer requestSmsToUnreachableCustomer);

    /**
     * Another full URL, on a different host from the two tracking-service calls, so the base URL
     * plays no part.
     */
    @POST("https://www.cabcompany.example/travel/callCustomerShareLocationApi")
    Call<RequestLocationResponse> requestLoc(@Body RequestLocation requestLocation);

    @POST("/driverApp/sendDriverLocation")
    Call<ShareLocationResponse> shareLoc(@Body RequestShareLocation requestShareLocation);

    @GET("https://maps.googleapis.com/maps/api/directions/json?")
    Call<DirectionClass> getDistanceBetweenTwoPoint(@Query("origin") String origin, @Query("destination") String destination, @Query("sensor") boolean sensor, @Query("key") String dev_key);

}
