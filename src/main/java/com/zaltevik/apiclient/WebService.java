/*
 * Turns an action string into one asynchronous REST request and republishes the outcome on the
 * default EventBus, so screens learn results by subscribing to the response type rather than
 * through a return value. Screens start it through the static action helper, which also stores the
 * calling Context in a static field that the OTP request later reads to pick a progress dialog.
 * Each handled intent reloads the API interface and the stored AppUser, then a string match picks
 * one handler, which builds its request from a static factory or from this service as a Context
 * and enqueues it. Successful bodies are posted as events and transport failures as their message
 * string, and a few handlers also dismiss a screen's static progress dialog and show a toast on
 * errors. The assigned-bookings handler also derives a trip status and polling frequency from the
 * bookings and writes them to shared preferences.
 */
package com.zaltevik.apiclient;

import android.app.IntentService;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.zaltevik.POJOS.Api_request_object.DriverCredentials;
import com.zaltevik.POJOS.Api_request_object.DriverRegisterPassword;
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
import com.zaltevik.POJOS.Api_response_object.AcceptTripResponse.ResponseAcceptTrip;
import com.zaltevik.POJOS.Api_response_object.AirportCityCheckResponse.ResponseCheckAirportCities;
import com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse.AssignedBooking;
import com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse.VendorBid;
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
import com.zaltevik.POJOS.Api_response_object.postIssueResponse.ResponsePostIssue;
import com.zaltevik.ThisApp;
import com.zaltevik.entities.AppUser;
import com.zaltevik.ui.activities.ActivityOtpLogin;
import com.zaltevik.ui.activities.AvailableBookingsActivity;
import com.zaltevik.ui.activities.LoginActivity;
import com.zaltevik.ui.activities.SplashActivity;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;
import com.crashlytics.android.Crashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * As an IntentService it queues intents and handles them one at a time on a single worker thread.
 * Each handler here returns as soon as its call is enqueued, so the work that follows runs in the
 * Retrofit callbacks, not on that thread.
 */
public class WebService extends IntentService {
    /**
     * Last Context passed to action, shared by every instance. It is written after startService
     * returns, and only driverLoginOtp reads it, to decide whose progress dialog to use. A later
     * action call from another screen replaces it.
     */
    static Context callerContext;
    /**
     * Replaced on every handled intent from ThisApp.getApi, so each handler uses the interface
     * fetched for its own intent.
     */
    private Api apiInterface;
    /**
     * Reloaded from LocalRepositories on every intent. The assigned-bookings callbacks read this
     * field when they run, not a copy, so they see whichever user the latest intent loaded. On a
     * non-ok status they modify this user and save it.
     */
    AppUser appUser;

    /**
     * The name given to the superclass labels IntentService's worker thread. The framework needs
     * this no-argument constructor to create the service.
     */
    public WebService() {
        super("WebService");
    }

    /**
     * Starts the service with an explicit intent that carries only the action string and no
     * extras, so every handler gets its input from request factories or from this service's
     * Context rather than from the intent.
     */
    public static void action(Context context, String action) {
        try {
            Intent service = new Intent(context, WebService.class);
            service.setAction(action);
            context.startService(service);
            // Set only after startService returned normally. A start that throws leaves the
            // previous caller in place.
            callerContext = context;
        } catch (Exception e) {
            // The key is fixed, so each later failure overwrites the stored value. Nothing is
            // rethrown to the caller.
            Crashlytics.setString("Web Service IntentService action method ", e.getMessage());
        }
    }

    /**
     * Runs on the worker thread for each queued intent. The API interface and user are refreshed
     * first because the handlers and their callbacks read them from fields. An action that matches
     * none of the strings ends after that refresh with no request. A null intent makes getAction
     * throw, and the outer catch logs it.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            final String action = intent.getAction();
            apiInterface = ThisApp.getApi(getBaseContext());
            appUser = LocalRepositories.getAppUser(WebService.this);
            // Matching is exact and case-sensitive, and the chain stops at the first hit, so each
            // intent enqueues at most one request. Note that "checkAirportCities" is spelled in
            // camel case, unlike the snake-case actions.
            if ("driver_login".equals(action)) {
                driverLogin();
            } else if ("assigned_bookings".equals(action)) {
                assignedBooking();
            } else if ("register_passw".equals(action)) {
                registerPassword();
            } else if ("start_trip".equals(action)) {
                tripstart();
            } else if ("complete_trip".equals(action)) {
                tripComplete();
            } else if ("fare_info".equals(action)) {
                getFareInfo();
            } else if ("driver_location".equals(action)) {
                getDriverLocation();
            } else if ("api_frequency".equals(action)) {
                getFrequency();
            } else if ("completed_booking".equals(action)) {
                getCompletedBookings();
            } else if ("verify_driver".equals(action)) {
                verifyDriver();
            } else if ("verify_version".equals(action)) {
                getVersionCode();
            } else if ("input_startkm".equals(action)) {
                inputStartKm();
            } else if ("input_endkm".equals(action)) {
                inputEndKm();
            } else if ("request_location".equals(action)) {
                requestLocation();
            } else if ("share_location".equals(action)) {
                shareLocation();
            } else if ("get_issues".equals(action)) {
                getIssueList();
            } else if ("post_issues".equals(action)) {
                postIssue();
            } else if ("get_trip_issues".equals(action)) {
                getTripIssues();
            } else if ("reopen_issues".equals(action)) {
                reopenIssue();
            } else if ("post_comment".equals(action)) {
                postComment();
            } else if ("available_booking".equals(action)) {
                availableBooking();
            } else if ("accept_booking".equals(action)) {
                acceptTrip();
            } else if ("send_sms".equals(action)) {
                sendSMS();
            } else if ("cancel_booking".equals(action)) {
                cancelBooking();
            } else if ("unreachable_sms".equals(action)) {
                sendSmsToUnreachableCustomer();
            } else if ("checkAirportCities".equals(action)) {
                checkAirportCities();
            } else if ("generate_otp".equals(action)) {
                driverLoginOtp();
            } else if ("post_start_trip_params".equals(action)) {
                postStartTripData();
            } else if ("post_address_issue".equals(action)) {
                postAddressIssue();
            } else if ("driver_reached_notification".equals(action)) {
                sendDriverReachedNotification();
            }
        } catch (Exception e) {
            // Catches failures in the refresh, in the dispatch, and in any handler that has no
            // catch of its own (tripstart). It logs them with priority 0 and a fixed tag, so
            // nothing reaches the framework.
            Crashlytics.log(0, "Intent WebService", e.getMessage());
        }
    }

    /**
     * Fetches the driver's assigned bookings and posts the whole body as an event. It then turns
     * the bookings into a trip status, "ON_TRIP" or "IDLE", and a frequency, and stores both
     * through SharedPrefsBeanClass.
     */
    private void assignedBooking() {
        try {
            Call<AssignedBooking> call = apiInterface.getAssignedBooking(RequestDriverBookings.getRequestDriverBookings());
            call.enqueue(new Callback<AssignedBooking>() {
                @Override
                public void onResponse(@NonNull Call<AssignedBooking> call, @NonNull Response<AssignedBooking> response) {
                    // An HTTP error posts nothing and leaves the stored status and frequency as
                    // they were. The try covers the whole success branch, so an exception anywhere
                    // below stops the remaining writes.
                    if (response.isSuccessful())
                        try {
                            // Posted before the status is evaluated, so subscribers get the
                            // bookings even when the parsing below throws partway.
                            EventBus.getDefault().post(response.body());

                            // Compared case-insensitively, so "OK" and "ok" both count. A null
                            // status code throws, the catch logs it, and no status is written.
                            if (response.body().getStatusCode().equalsIgnoreCase("ok")) {
                                // A null list throws at size(), and the catch below logs it before
                                // any preference is written.
                                ArrayList<VendorBid> assignedBookings = response.body().getVendorBid();

                                // An empty list goes to the idle branch below instead of the loop.
                                if (assignedBookings.size() > 0) {
                                    // The first ONTRIP booking, or ACCEPTED booking inside the
                                    // time window, sets the on-trip status and code and ends the
                                    // scan; the bookings before it write idle.
                                    for (int i = 0; i < assignedBookings.size(); i++) {
                                        // A booking that is already on trip wins at once, with no
                                        // time check.
                                        if (assignedBookings.get(i).getBooking().getBookingStatus().equalsIgnoreCase("ONTRIP")) {
                                            SharedPrefsBeanClass.getinstance().setOnTripBookingCode(WebService.this, assignedBookings.get(i).getBooking().getBookingCode());
                                            SharedPrefsBeanClass.getinstance().setTripstatus(WebService.this, "ON_TRIP");
                                            break;
                                        } else if (assignedBookings.get(i).getBooking().getBookingStatus().equalsIgnoreCase("ACCEPTED")) {
                                            // The "+05:30" in the pattern has no pattern letters,
                                            // so SimpleDateFormat treats it as literal text that
                                            // the input must contain. It is matched, not applied
                                            // as an offset, so the date-time is read in the
                                            // device's default time zone. A trip date with any
                                            // other suffix fails to parse.
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+05:30");
                                            // A trip date that does not match throws
                                            // ParseException. The catch below logs it and abandons
                                            // the rest of the scan, keeping whatever earlier
                                            // bookings already wrote.
                                            Date bookingDate = dateFormat.parse(assignedBookings.get(i).getBooking().getTrips().getTripDate());

                                            // Treats the booking as active from one hour before
                                            // its trip time until two hours after, with both ends
                                            // inclusive. Example: with the trip at 10:00 and now
                                            // 09:15 the difference is +45 minutes, inside the
                                            // window, so the driver goes on trip. Now 08:30 gives
                                            // +90 minutes and now 12:30 gives −150 minutes, both
                                            // outside, so those write idle and the scan goes on.
                                            if ((bookingDate.getTime() - new Date().getTime()) <= TimeUnit.HOURS.toMillis(1) && (bookingDate.getTime() - new Date().getTime()) >= -TimeUnit.HOURS.toMillis(2)) {
                                                // Writes back the value just read from the same
                                                // preference, so the frequency stays as it stands.
                                                // If an earlier booking in this scan wrote the idle
                                                // frequency, that is the value kept.
                                                SharedPrefsBeanClass.getinstance().setFrequency(WebService.this, SharedPrefsBeanClass.getinstance().getFrequency(WebService.this));
                                                SharedPrefsBeanClass.getinstance().setOnTripBookingCode(WebService.this, assignedBookings.get(i).getBooking().getBookingCode());
                                                SharedPrefsBeanClass.getinstance().setTripstatus(WebService.this, "ON_TRIP");
                                                // Stopping here keeps later bookings in the list
                                                // from overwriting the on-trip status with idle.
                                                break;
                                            } else {
                                                // Outside the window the scan continues, so a later
                                                // ONTRIP booking or in-window ACCEPTED booking can
                                                // still switch the status to on trip.
                                                SharedPrefsBeanClass.getinstance().setTripstatus(WebService.this, "IDLE");
                                                SharedPrefsBeanClass.getinstance().setFrequency(WebService.this, appUser.idealFrequency);
                                            }
                                        } else {
                                            // Any status other than ONTRIP or ACCEPTED counts as
                                            // idle for this scan. The two writes are in the
                                            // opposite order to the ACCEPTED branch but leave the
                                            // same result.
                                            SharedPrefsBeanClass.getinstance().setFrequency(WebService.this, appUser.idealFrequency);
                                            SharedPrefsBeanClass.getinstance().setTripstatus(WebService.this, "IDLE");
                                        }
                                    }
                                } else {
                                    // No bookings means idle, with the user's idle frequency.
                                    SharedPrefsBeanClass.getinstance().setTripstatus(WebService.this, "IDLE");
                                    SharedPrefsBeanClass.getinstance().setFrequency(WebService.this, appUser.idealFrequency);
                                }
                            } else {
                                // Only this non-ok branch also updates and saves the in-memory
                                // AppUser. The other idle paths change preferences alone and leave
                                // the saved user's frequency and trip status untouched.
                                appUser.frequency = appUser.idealFrequency;
                                appUser.tripStatus = "IDLE";
                                SharedPrefsBeanClass.getinstance().setFrequency(WebService.this, appUser.idealFrequency);
                                SharedPrefsBeanClass.getinstance().setTripstatus(WebService.this, "IDLE");
                                LocalRepositories.saveAppUser(WebService.this, appUser);
                            }
                        } catch (Exception e) {
                            // Crashlytics.log keeps the message for the next crash report.
                            // getMessage can return null for some exceptions.
                            Crashlytics.log(e.getMessage());
                        }
                }

                @Override
                public void onFailure(@NonNull Call<AssignedBooking> call, @NonNull Throwable t) {
                    try {
                        // The transport failure is posted as a plain String. A String subscriber
                        // therefore receives failures from every handler in this class alike, with
                        // nothing marking which request failed.
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Catches exceptions raised while building the request or enqueueing it, before any
            // callback exists.
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Fetches bookings open to the driver, using the same request factory as assignedBooking but a
     * different endpoint. Only the HTTP-error path touches AvailableBookingsActivity's static
     * progress dialog.
     */
    private void availableBooking() {
        try {
            Call<AvailableBooking> call = apiInterface.getAvailableBooking(RequestDriverBookings.getRequestDriverBookings());
            call.enqueue(new Callback<AvailableBooking>() {
                @Override
                public void onResponse(@NonNull Call<AvailableBooking> call, @NonNull Response<AvailableBooking> response) {
                    // This callback has no try, unlike most others here, so an exception from
                    // posting or from the toast is not logged by this code.
                    if (response.isSuccessful())
                        EventBus.getDefault().post(response.body());
                    else if (AvailableBookingsActivity.mProgressDialog != null) {
                        // When the static dialog is null, an HTTP error is silent: no event and no
                        // toast.
                        AvailableBookingsActivity.mProgressDialog.dismiss();
                        Toast.makeText(getBaseContext(), "Error in network", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AvailableBooking> call, @NonNull Throwable t) {
                    try {
                        // A transport failure posts the message, and this callback leaves the
                        // dialog as it is.
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Accepts a booking with a request that gets this service as its Context, since the intent
     * carries no booking data. A successful body is posted, and an HTTP error posts and shows
     * nothing.
     */
    private void acceptTrip() {
        try {
            Call<ResponseAcceptTrip> call = apiInterface.acceptTrip(new RequestAcceptTrip(WebService.this));
            call.enqueue(new Callback<ResponseAcceptTrip>() {
                @Override
                public void onResponse(@NonNull Call<ResponseAcceptTrip> call, @NonNull Response<ResponseAcceptTrip> response) {
                    try {
                        if (response.isSuccessful()) {
                            EventBus.getDefault().post(response.body());
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseAcceptTrip> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }

    }

    /**
     * Sends an SMS request built from this service's Context. Only a successful body or a failure
     * message is posted, so an HTTP error produces no event.
     */
    private void sendSMS() {
        try {
            Call<ReponseSendSms> call = apiInterface.sendSms(new RequestSendSms(WebService.this));
            call.enqueue(new Callback<ReponseSendSms>() {
                @Override
                public void onResponse(@NonNull Call<ReponseSendSms> call, @NonNull Response<ReponseSendSms> response) {
                    try {
                        if (response.isSuccessful()) {
                            EventBus.getDefault().post(response.body());
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ReponseSendSms> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Cancels a booking with a request built from this service's Context. As in the other plain
     * handlers, an HTTP error is dropped without an event, so a subscriber receives nothing for
     * it.
     */
    private void cancelBooking() {
        try {
            Call<ReponseCancelBooking> call = apiInterface.cancelBooking(new RequestCancelBooking(WebService.this));
            call.enqueue(new Callback<ReponseCancelBooking>() {
                @Override
                public void onResponse(@NonNull Call<ReponseCancelBooking> call, @NonNull Response<ReponseCancelBooking> response) {
                    try {
                        if (response.isSuccessful()) {
                            EventBus.getDefault().post(response.body());
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ReponseCancelBooking> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Requests a login OTP. On an HTTP error, the asking screen's static progress dialog
     * (ActivityOtpLogin's, or LoginActivity's for a resend) is dismissed and a toast is shown, but
     * only when that dialog exists. On a transport failure, the message is posted and then the
     * dialog is dismissed and the toast shown.
     */
    private void driverLoginOtp() {
        try {
            // Chosen once, before enqueueing. If the last caller was LoginActivity its dialog is
            // used, and any other caller, including none, selects ActivityOtpLogin's. Holding it
            // in a final local means both callbacks use the reference read now, even if either
            // static field changes before the response.
            final ProgressDialog dialog = callerContext instanceof LoginActivity ? LoginActivity.mProgressDialog : ActivityOtpLogin.mProgressDialog;
            // The request body comes from a static factory that takes no arguments from this
            // service.
            Call<DriverOtpResponse> call = apiInterface.getLoginOtoResponse(RequestLoginOtp.getRequestLoginOtp());
            call.enqueue(new Callback<DriverOtpResponse>() {
                @Override
                public void onResponse(@NonNull Call<DriverOtpResponse> call, @NonNull Response<DriverOtpResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            // Sticky, so a screen away when it comes gets it as it returns.
                            EventBus.getDefault().postSticky(response.body());
                        } else if (dialog != null) {
                            dialog.dismiss();
                            Toast.makeText(getBaseContext(), "Error in network", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<DriverOtpResponse> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                        // If dialog is null, dismiss throws, the catch logs it and the toast is
                        // skipped. The message post above has already gone out by then.
                        dialog.dismiss();
                        Toast.makeText(getBaseContext(), "Error in network", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Sends the start-trip parameter request built by a static factory. Unlike most handlers, an
     * HTTP error is written to logcat under the tag "response" as the Response's string form, and
     * no event is posted for it.
     */
    private void postStartTripData() {
        try {
            Call<StartTripParamsResponse> call = apiInterface.getStartTripParams(RequestStartTripParams.getStartTripObjectNative());
            call.enqueue(new Callback<StartTripParamsResponse>() {
                @Override
                public void onResponse(@NonNull Call<StartTripParamsResponse> call, @NonNull Response<StartTripParamsResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            EventBus.getDefault().post(response.body());
                        } else {
                            Log.d("response", "" + response);
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<StartTripParamsResponse> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Logs in with a request from a static factory. Success posts the DriverResponse as a sticky
     * event. An HTTP error dismisses LoginActivity's static dialog and shows a toast, but only
     * when that dialog exists.
     */
    private void driverLogin() {
        try {

            Call<DriverResponse> call = apiInterface.getLoginResponse(DriverCredentials.getDriverObjectNative());
            call.enqueue(new Callback<DriverResponse>() {
                @Override
                public void onResponse(@NonNull Call<DriverResponse> call, @NonNull Response<DriverResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            // Sticky, so a screen away when it comes gets it as it returns.
                            EventBus.getDefault().postSticky(response.body());
                        } else if (LoginActivity.mProgressDialog != null) {
                            LoginActivity.mProgressDialog.dismiss();
                            Toast.makeText(getBaseContext(), "Error in network", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<DriverResponse> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                        // The dialog is dismissed after the post. If it is null, dismiss throws,
                        // the catch logs the exception and no toast appears.
                        LoginActivity.mProgressDialog.dismiss();
                        Toast.makeText(getBaseContext(), "Error in network", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Sends a request built from this service's Context and expects the same DriverResponse type
     * as driverLogin, but posts it non-sticky. EventBus delivers by type, so every subscriber to
     * DriverResponse, the login flow included, receives this result too, and any sticky login
     * event stays as it was.
     */
    private void registerPassword() {
        try {
            Call<DriverResponse> call = apiInterface.getRelogin(new DriverRegisterPassword(WebService.this));
            call.enqueue(new Callback<DriverResponse>() {
                @Override
                public void onResponse(@NonNull Call<DriverResponse> call, @NonNull Response<DriverResponse> response) {
                    // There is no try around this post, unlike the failure callback. An HTTP error
                    // posts nothing.
                    if (response.isSuccessful())
                        EventBus.getDefault().post(response.body());
                }

                @Override
                public void onFailure(@NonNull Call<DriverResponse> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Sends the trip-start request built from this service's Context. This is the only handler
     * without its own outer try, so an exception while building or enqueueing the call reaches
     * onHandleIntent's catch and is logged with its priority-0 tag.
     */
    private void tripstart() {
        Call<TripStartResponse> call = apiInterface.getStartTripOTp(new RequestStartTrip(WebService.this));
        call.enqueue(new Callback<TripStartResponse>() {
            @Override
            public void onResponse(@NonNull Call<TripStartResponse> call, @NonNull Response<TripStartResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        EventBus.getDefault().post(response.body());
                    }
                } catch (Exception e) {
                    Crashlytics.log(e.getMessage());
                }
            }

            @Override
            public void onFailure(@NonNull Call<TripStartResponse> call, @NonNull Throwable t) {
                try {
                    EventBus.getDefault().post(t.getMessage());
                } catch (Exception e) {
                    Crashlytics.log(e.getMessage());
                }
            }
        });
    }

    /**
     * Sends the trip-completion request built from this service's Context. A successful body
     * becomes an event, and an HTTP error is dropped.
     */
    private void tripComplete() {
        try {
            Call<TripCompleteResponse> call = apiInterface.completeTrip(new RequestCompleteTrip(WebService.this));
            call.enqueue(new Callback<TripCompleteResponse>() {
                @Override
                public void onResponse(@NonNull Call<TripCompleteResponse> call, @NonNull Response<TripCompleteResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            EventBus.getDefault().post(response.body());
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<TripCompleteResponse> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Fetches fare details with a request from a static factory and posts the body on success
     * only.
     */
    private void getFareInfo() {
        try {
            Call<ResponseFareInfo> call = apiInterface.getFareInfo(RequestFareInfo.getFareInfo());
            call.enqueue(new Callback<ResponseFareInfo>() {
                @Override
                public void onResponse(@NonNull Call<ResponseFareInfo> call, @NonNull Response<ResponseFareInfo> response) {
                    try {
                        if (response.isSuccessful()) {
                            EventBus.getDefault().post(response.body());
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseFareInfo> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Fetches the tracking response. It tests the body for null instead of calling isSuccessful.
     * Retrofit leaves the body null for non-2xx responses, so an HTTP error still posts nothing,
     * and a successful response without a body is skipped as well.
     */
    private void getDriverLocation() {
        try {
            Call<TrackingResponse> call = apiInterface.getCurrentLocation(RequestTracking.getRequestTracking());
            call.enqueue(new Callback<TrackingResponse>() {
                @Override
                public void onResponse(@NonNull Call<TrackingResponse> call, @NonNull Response<TrackingResponse> response) {
                    try {
                        TrackingResponse tracking = response.body();
                        if (tracking != null) {
                            EventBus.getDefault().post(tracking);
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<TrackingResponse> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Fetches the frequency response with a request built from this service's Context. Success
     * posts the body. An HTTP error dismisses SplashActivity's static dialog and shows a toast
     * when that dialog exists, while a transport failure only posts the message.
     */
    private void getFrequency() {
        try {
            Call<FrequecyResponse> call = apiInterface.getFrequency(new RequestFrequency(WebService.this));
            call.enqueue(new Callback<FrequecyResponse>() {
                @Override
                public void onResponse(@NonNull Call<FrequecyResponse> call, @NonNull Response<FrequecyResponse> response) {
                    try {
                        if (response.isSuccessful()) {

                            EventBus.getDefault().post(response.body());

                        } else if (SplashActivity.mProgressDialog != null) {
                            SplashActivity.mProgressDialog.dismiss();
                            Toast.makeText(WebService.this, "Error in network", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<FrequecyResponse> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Fetches completed bookings with a static-factory request. Only success and transport failure
     * produce events.
     */
    private void getCompletedBookings() {
        try {
            Call<CompletedBookingResponse> call = apiInterface.getCompletedBooking(RequestCompletedBookings.getRequestCompletedBookings());
            call.enqueue(new Callback<CompletedBookingResponse>() {
                @Override
                public void onResponse(@NonNull Call<CompletedBookingResponse> call, @NonNull Response<CompletedBookingResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            EventBus.getDefault().post(response.body());
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CompletedBookingResponse> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Verifies the driver with a request from this service's Context. Its HTTP-error handling
     * matches getFrequency: SplashActivity's static dialog is dismissed and a toast shown, but
     * only when that dialog is set.
     */
    private void verifyDriver() {
        try {
            Call<VerifyDriverResponse> call = apiInterface.verifyDriver(new RequestVerifyDriver(WebService.this));
            call.enqueue(new Callback<VerifyDriverResponse>() {
                @Override
                public void onResponse(@NonNull Call<VerifyDriverResponse> call, @NonNull Response<VerifyDriverResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            EventBus.getDefault().post(response.body());
                        } else if (SplashActivity.mProgressDialog != null) {
                            SplashActivity.mProgressDialog.dismiss();
                            Toast.makeText(getBaseContext(), "Error in network", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<VerifyDriverResponse> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Sends the start-km request built from this service's Context. Like getDriverLocation, it
     * posts only a non-null body, so an HTTP error yields no event.
     */
    private void inputStartKm() {
        try {
            Call<TripStartKmResponse> call = apiInterface.startKm(new RequestStartKm(WebService.this));
            call.enqueue(new Callback<TripStartKmResponse>() {
                @Override
                public void onResponse(@NonNull Call<TripStartKmResponse> call, @NonNull Response<TripStartKmResponse> response) {
                    try {
                        TripStartKmResponse startKmResponse = response.body();
                        if (startKmResponse != null) {
                            EventBus.getDefault().post(startKmResponse);
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<TripStartKmResponse> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Sends the location request built from this service's Context. The null-body check takes the
     * place of isSuccessful.
     */
    private void requestLocation() {
        try {
            Call<RequestLocationResponse> call = apiInterface.requestLoc(new RequestLocation(WebService.this));
            call.enqueue(new Callback<RequestLocationResponse>() {
                @Override
                public void onResponse(@NonNull Call<RequestLocationResponse> call, @NonNull Response<RequestLocationResponse> response) {
                    try {
                        RequestLocationResponse locationResponse = response.body();
                        if (locationResponse != null) {
                            EventBus.getDefault().post(locationResponse);
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<RequestLocationResponse> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Sends the share-location request. It posts a non-null body, and a transport failure as its
     * message string.
     */
    private void shareLocation() {
        try {
            Call<ShareLocationResponse> call = apiInterface.shareLoc(new RequestShareLocation(WebService.this));
            call.enqueue(new Callback<ShareLocationResponse>() {
                @Override
                public void onResponse(@NonNull Call<ShareLocationResponse> call, @NonNull Response<ShareLocationResponse> response) {
                    try {
                        ShareLocationResponse locationResponse = response.body();
                        if (locationResponse != null) {
                            EventBus.getDefault().post(locationResponse);
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ShareLocationResponse> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Fetches the issue list and posts it to ResponseIssueList subscribers when a body is present.
     */
    private void getIssueList() {
        try {
            Call<ResponseIssueList> call = apiInterface.getIssues(new RequestGetIssues(WebService.this));
            call.enqueue(new Callback<ResponseIssueList>() {
                @Override
                public void onResponse(@NonNull Call<ResponseIssueList> call, @NonNull Response<ResponseIssueList> response) {
                    try {
                        ResponseIssueList issueList = response.body();
                        if (issueList != null) {
                            EventBus.getDefault().post(issueList);
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseIssueList> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Posts a new issue. Its response type is shared with postAddressIssue, so a ResponsePostIssue
     * subscriber cannot tell from the event which of the two requests answered.
     */
    private void postIssue() {
        try {
            Call<ResponsePostIssue> call = apiInterface.postIssues(new RequestPostIssue(WebService.this));
            call.enqueue(new Callback<ResponsePostIssue>() {
                @Override
                public void onResponse(@NonNull Call<ResponsePostIssue> call, @NonNull Response<ResponsePostIssue> response) {
                    try {
                        ResponsePostIssue issue = response.body();
                        if (issue != null) {
                            EventBus.getDefault().post(issue);
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponsePostIssue> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Sends an address issue and gets the same ResponsePostIssue type as postIssue back. If both
     * are in flight, their events arrive in the order the responses come back.
     */
    private void postAddressIssue() {
        try {
            Call<ResponsePostIssue> call = apiInterface.postAddressIssue(new RequestPostAddressIssue(WebService.this));
            call.enqueue(new Callback<ResponsePostIssue>() {
                @Override
                public void onResponse(@NonNull Call<ResponsePostIssue> call, @NonNull Response<ResponsePostIssue> response) {
                    try {
                        ResponsePostIssue issue = response.body();
                        if (issue != null) {
                            EventBus.getDefault().post(issue);
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponsePostIssue> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Fetches trip issues as ResponseTripIssue, a type separate from the general issue list, so
     * the two lists reach subscribers of different types.
     */
    private void getTripIssues() {
        try {
            Call<ResponseTripIssue> call = apiInterface.getTripIssues(new RequestTripIssue(WebService.this));
            call.enqueue(new Callback<ResponseTripIssue>() {
                @Override
                public void onResponse(@NonNull Call<ResponseTripIssue> call, @NonNull Response<ResponseTripIssue> response) {
                    try {
                        ResponseTripIssue issueList = response.body();
                        if (issueList != null) {
                            EventBus.getDefault().post(issueList);
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseTripIssue> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Reopens an issue with a request from this service's Context. A null body, as on an HTTP
     * error, posts nothing.
     */
    private void reopenIssue() {
        try {
            Call<ResponseReopenIssue> call = apiInterface.reOpenIssues(new RequestReopenIssue(WebService.this));
            call.enqueue(new Callback<ResponseReopenIssue>() {
                @Override
                public void onResponse(@NonNull Call<ResponseReopenIssue> call, @NonNull Response<ResponseReopenIssue> response) {
                    try {
                        ResponseReopenIssue issue = response.body();
                        if (issue != null) {
                            EventBus.getDefault().post(issue);
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseReopenIssue> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Posts a comment with a request from this service's Context and publishes the
     * ResponsePostComment when a body is present.
     */
    private void postComment() {
        try {
            Call<ResponsePostComment> call = apiInterface.postComment(new RequestPostComment(WebService.this));
            call.enqueue(new Callback<ResponsePostComment>() {
                @Override
                public void onResponse(@NonNull Call<ResponsePostComment> call, @NonNull Response<ResponsePostComment> response) {
                    try {
                        ResponsePostComment comment = response.body();
                        if (comment != null) {
                            EventBus.getDefault().post(comment);
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponsePostComment> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Sends the end-km request, handled the same way as inputStartKm: a non-null body is posted
     * and a transport failure as a string.
     */
    private void inputEndKm() {
        try {
            Call<TripEndKmResponse> call = apiInterface.endKm(new RequestEndKm(WebService.this));
            call.enqueue(new Callback<TripEndKmResponse>() {
                @Override
                public void onResponse(@NonNull Call<TripEndKmResponse> call, @NonNull Response<TripEndKmResponse> response) {
                    try {
                        TripEndKmResponse endKmResponse = response.body();
                        if (endKmResponse != null) {
                            EventBus.getDefault().post(endKmResponse);
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<TripEndKmResponse> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Calls verifyVersion with a request built from this service's Context and posts the
     * CheckVersionResponse when a body is present. An HTTP error yields no event.
     */
    private void getVersionCode() {
        try {
            Call<CheckVersionResponse> call = apiInterface.verifyVersion(new RequestVerifyVersion(WebService.this));
            call.enqueue(new Callback<CheckVersionResponse>() {
                @Override
                public void onResponse(@NonNull Call<CheckVersionResponse> call, @NonNull Response<CheckVersionResponse> response) {
                    try {
                        CheckVersionResponse versionResponse = response.body();
                        if (versionResponse != null) {
                            EventBus.getDefault().post(versionResponse);
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CheckVersionResponse> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Sends the request that texts an unreachable customer, built from this service's Context. A
     * non-null body is posted, and a transport failure as its message string.
     */
    private void sendSmsToUnreachableCustomer() {
        try {
            Call<ResponseSmsToUnreachableCustomer> call = apiInterface.smsToUnreachableCustomer(new RequestSmsToUnreachableCustomer(WebService.this));
            call.enqueue(new Callback<ResponseSmsToUnreachableCustomer>() {
                @Override
                public void onResponse(@NonNull Call<ResponseSmsToUnreachableCustomer> call, @NonNull Response<ResponseSmsToUnreachableCustomer> response) {
                    try {
                        ResponseSmsToUnreachableCustomer smsResponse = response.body();
                        if (smsResponse != null) {
                            EventBus.getDefault().post(smsResponse);
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseSmsToUnreachableCustomer> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Checks airport cities with a request from this service's Context. The result reaches
     * ResponseCheckAirportCities subscribers only when a body is present.
     */
    private void checkAirportCities() {
        try {
            Call<ResponseCheckAirportCities> call = apiInterface.checkAirportCities(new RequestCheckAirportCities(WebService.this));
            call.enqueue(new Callback<ResponseCheckAirportCities>() {
                @Override
                public void onResponse(@NonNull Call<ResponseCheckAirportCities> call, @NonNull Response<ResponseCheckAirportCities> response) {
                    try {
                        ResponseCheckAirportCities airportCityCheckResponse = response.body();
                        if (airportCityCheckResponse != null) {
                            EventBus.getDefault().post(airportCityCheckResponse);
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseCheckAirportCities> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Sends the driver-reached notification using a request from a static factory. Like the older
     * handlers it tests isSuccessful, so an HTTP error posts nothing.
     */
    private void sendDriverReachedNotification() {
        try {
            Call<ResponseDriverReached> call = apiInterface.sendDriverReachedNotif(RequestDriverReached.getDriverReached());
            call.enqueue(new Callback<ResponseDriverReached>() {
                @Override
                public void onResponse(@NonNull Call<ResponseDriverReached> call, @NonNull Response<ResponseDriverReached> response) {
                    try {
                        if (response.isSuccessful()) {
                            EventBus.getDefault().post(response.body());
                        }
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseDriverReached> call, @NonNull Throwable t) {
                    try {
                        EventBus.getDefault().post(t.getMessage());
                    } catch (Exception e) {
                        Crashlytics.log(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }
}
