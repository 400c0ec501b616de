/*
 * Shows the driver's assigned bookings, split into outstation, airport-transfer and hourly-rental
 * tabs, and runs the dialogs used to start, settle and report on those trips. Each tab sets a trip
 * type on the RequestDriverBookings object and fires WebService.action(..., "assigned_bookings").
 * Results from that and from other actions come back as EventBus events to the @Subscribe methods,
 * which only receive them between onResume and onPause. getAssignedBookings refills the booking
 * list and a parallel list of direction-button flags, and writes trip status and reporting
 * frequency to SharedPrefsBeanClass. Separately, two Retrofit calls check for today's driver
 * temperature record, ask for one if needed, and then may show a monthly rate-list notice.
 */
package com.zaltevik.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltevik.POJOS.Api_request_object.RequestDriverBookings;
import com.zaltevik.POJOS.Api_request_object.TemperatureRequest;
import com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse.AssignedBooking;
import com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse.Booking;
import com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse.Route;
import com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse.VendorBid;
import com.zaltevik.POJOS.Api_response_object.RequestLocationResponse;
import com.zaltevik.POJOS.Api_response_object.ResponseFareInfo;
import com.zaltevik.POJOS.Api_response_object.ShareLocationResponse;
import com.zaltevik.POJOS.Api_response_object.SmsToUnreachableCustomerResponse.ResponseSmsToUnreachableCustomer;
import com.zaltevik.POJOS.Api_response_object.StartTripParamsResponse;
import com.zaltevik.POJOS.Api_response_object.StartTripResponse.TripStartResponse;
import com.zaltevik.POJOS.Api_response_object.TripEndKmInput.TripEndKmResponse;
import com.zaltevik.POJOS.Api_response_object.TripIssueResponse.ResponseTripIssue;
import com.zaltevik.POJOS.Api_response_object.TripStartKmInput.TripStartKmResponse;
import com.zaltevik.R;
import com.zaltevik.ThisApp;
import com.zaltevik.apiclient.Api;
import com.zaltevik.apiclient.WebService;
import com.zaltevik.entities.AppUser;
import com.zaltevik.ui.Tracking.GPSTracker;
import com.zaltevik.ui.activities.OnTripBookingActivity;
import com.zaltevik.ui.adapter.AssignedBookingListAdapter;
import com.zaltevik.ui.adapter.MultiCityAdapter;
import com.zaltevik.ui.raiseIssue.SelectIssueActivity;
import com.zaltevik.ui.raiseIssue.SuggestedIssuesActivity;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Suppresses the lint warning for the SimpleDateFormat constructors used throughout, which take no
 * Locale.
 */
@SuppressLint("SimpleDateFormat")
public class AssignedBookingsFragment extends Fragment {

    /**
     * Code of the booking whose SMS button was last tapped; it is written just before the
     * "unreachable_sms" action fires, and it is public static so code outside this fragment can
     * read it.
     */
    public static String bookingCode;
    /**
     * Only the key "smsSent" is ever written, so the map holds at most one entry: the code of the
     * last booking an SMS was sent for. Being static, it outlives this fragment instance.
     */
    public static HashMap<String, String> mSmsMap = new HashMap<>();

    /**
     * Last device position found by gotocurrentlocation. 0.0 means no fix yet, and that value is
     * what sends gotocurrentlocation to the fused-location fallback.
     */
    public static Double lat = 0.0, lng = 0.0;

    /**
     * Trip ids whose pickup address failed the checks in getLocationIssue. It is cleared on each
     * "ok" bookings response, and if it is non-empty after the loop the "post_address_issue"
     * action is fired.
     */
    public static ArrayList<String> tripIdArray = new ArrayList<>();

    AppUser appUser;
    ListView mAssignedList;
    TextView mNoBooking, mOutstation, mAirportTransfer, mHourlyRental;
    /**
     * Activity captured in onCreateView. Used as the Context for most SharedPrefsBeanClass writes
     * and for the call intents.
     */
    Activity context;

    /**
     * Bookings behind both the list and the detail dialog. The list click index i is used directly
     * on this list, so it has to stay the same list handed to the adapter.
     */
    ArrayList<VendorBid> assignedBookingArrayList = new ArrayList<>();

    /**
     * Decide which tabs appear. The airport flag is forced to true in onCreateView; the
     * hourly-rental flag comes from the stored AppUser.
     */
    public boolean ishourlyRentalCityAdded, isAirportCityAdded;
    LinearLayout mTabLayout;
    /**
     * Choices "0" to "5" for the extra pickup/drop spinner in dialogSettleTrip. The list is
     * cleared and refilled each time that dialog opens.
     */
    List<String> extraPickup = new ArrayList<>();
    AssignedBookingListAdapter adapter;

    /**
     * Temperature dialog. It is kept as a field so the callback in updateTemperatureApiCall can
     * dismiss it.
     */
    private Dialog dialog;
    /**
     * Set to the customer's mobile number for an accepted booking, but only when calls are not
     * routed (callThroughExotel is "No").
     */
    String customer_contact;
    private Api apiInterface;
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Recreated empty on each "ok" bookings response.
     */
    ArrayList<Double> latitudeArray;
    ArrayList<Double> longitudeArray;

    /**
     * Text of the current extra pickup/drop spinner choice, set by its selection listener and
     * checked on submit.
     */
    String extraPickupUnit;

    /**
     * Shared by showDailog and showDiaolg. Each call replaces it, and the Retrofit callbacks
     * dismiss whichever dialog was created last.
     */
    ProgressDialog mProgressDialog;

    /**
     * OTP dialog created in startKmInput. startTrip dismisses it after a successful start.
     */
    Dialog tripStartDialog;
    /**
     * Holds the SMS flag read from mSmsMap each time a detail dialog opens. The SMS button
     * consults it to decide whether a message still needs sending.
     */
    ArrayList<String> mBookingArray = new ArrayList<>();
    /**
     * Current tab's trip type: "OUTSTATION", "AIRPORTTRANSFER" or "HOURLYRENTAL". It is copied
     * into requestDriverBookings before every reload.
     */
    String tripType = "OUTSTATION";
    /**
     * Request object whose token and trip type are set before each "assigned_bookings" action.
     */
    RequestDriverBookings requestDriverBookings;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Taken from each "ok" bookings response. "No" means calls go straight to the customer and the
     * driver PIN row is hidden. Any other value makes the call button dial the fixed number in the
     * code and shows the PIN.
     */
    String callThroughExotel;

    /**
     * One Boolean per processed booking, in list order, telling AssignedBookingListAdapter whether
     * that row gets a direction button.
     */
    ArrayList<Boolean> getDirectionButton = new ArrayList<>();

    /**
     * Creates the fused location client early so gotocurrentlocation can use it as a fallback. Any
     * exception is swallowed and the field stays null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All setup after inflation sits in one try. An exception skips every remaining step, but
        // the inflated view is still returned.
        View rootView = inflater.inflate(R.layout.fragment_assignemt_booking, container, false);
        try {
            appUser = LocalRepositories.getAppUser(getActivity());
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            context = getActivity();
            // Because this is forced to true, only the airport-only and both-tabs branches below
            // can run. For example, with hourly rental off, airport and outstation share the row
            // at weight 0.5 each.
            isAirportCityAdded = true;
            ishourlyRentalCityAdded = appUser.ishourlyRentalCityAdded;
            mAssignedList = rootView.findViewById(R.id.assignedBooking_list);
            mNoBooking = rootView.findViewById(R.id.no_booking);
            mTabLayout = rootView.findViewById(R.id.tab_layout);
            mOutstation = rootView.findViewById(R.id.outstation);
            mAirportTransfer = rootView.findViewById(R.id.airport_transfer);
            mHourlyRental = rootView.findViewById(R.id.hourly_rental);

            AdView nativeAdLayout = new AdView(getActivity());
            nativeAdLayout.setAdSize(AdSize.BANNER);
            nativeAdLayout.setAdUnitId(getActivity().getString(R.string.ad_unit_ID));
            // The banner that is shown is the layout's adView, loaded with a plain AdRequest.
            AdView adView = rootView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            mTabLayout.setVisibility(View.VISIBLE);

            // Neither extra tab: the strip is hidden. Exactly one extra tab: it and outstation
            // each get width 0 and weight 0.5, so they split the row evenly. Both extra tabs: all
            // three are shown with their layout weights.
            if (isAirportCityAdded || ishourlyRentalCityAdded) {
                mTabLayout.setVisibility(View.VISIBLE);
                if (isAirportCityAdded && !ishourlyRentalCityAdded) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.5);
                    mAirportTransfer.setLayoutParams(layoutParams);
                    mOutstation.setLayoutParams(layoutParams);
                    mAirportTransfer.setVisibility(View.VISIBLE);
                    mHourlyRental.setVisibility(View.GONE);
                } else if (!isAirportCityAdded && ishourlyRentalCityAdded) {

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.5);
                    mHourlyRental.setLayoutParams(layoutParams);
                    mOutstation.setLayoutParams(layoutParams);
                    mAirportTransfer.setVisibility(View.GONE);
                    mHourlyRental.setVisibility(View.VISIBLE);

                } else {
                    mHourlyRental.setVisibility(View.VISIBLE);
                    mAirportTransfer.setVisibility(View.VISIBLE);
                }
            } else {
                mTabLayout.setVisibility(View.GONE);
            }
            // The first load always asks for outstation bookings. The token comes from stored
            // prefs.
            requestDriverBookings = RequestDriverBookings.getRequestDriverBookings();
            requestDriverBookings.setToken(SharedPrefsBeanClass.getinstance().getToken(getActivity()));
            tripType = "OUTSTATION";
            requestDriverBookings.setTripType(tripType);
            // Fires the bookings request. The reply arrives as an AssignedBooking event, handled
            // by getAssignedBookings.
            WebService.action(getActivity(), "assigned_bookings");

            // Each tab listener highlights its own tab (white text on dark orange), resets the
            // other two to orange on white, sets the matching trip type and reloads the list. The
            // three listeners differ only in which tab is highlighted and which trip type string
            // is set.
            mAirportTransfer.setOnClickListener(view -> {

                mAirportTransfer.setBackgroundColor(getActivity().getResources().getColor(R.color.dark_orange));
                mAirportTransfer.setTextColor(getActivity().getResources().getColor(R.color.white));
                mOutstation.setTextColor(getActivity().getResources().getColor(R.color.dark_orange));
                mOutstation.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                mHourlyRental.setTextColor(getActivity().getResources().getColor(R.color.dark_orange));
                mHourlyRental.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                mTabLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.orange_button_bg));
                tripType = "AIRPORTTRANSFER";
                requestDriverBookings.setTripType(tripType);
                WebService.action(getActivity(), "assigned_bookings");
            });

            mOutstation.setOnClickListener(view -> {
                mAirportTransfer.setTextColor(getActivity().getResources().getColor(R.color.dark_orange));
                mOutstation.setTextColor(getActivity().getResources().getColor(R.color.white));
                mAirportTransfer.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                mOutstation.setBackgroundColor(getActivity().getResources().getColor(R.color.dark_orange));
                mTabLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.orange_button_bg));
                mHourlyRental.setTextColor(getActivity().getResources().getColor(R.color.dark_orange));
                mHourlyRental.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tripType = "OUTSTATION";
                requestDriverBookings.setTripType(tripType);
                WebService.action(getActivity(), "assigned_bookings");

            });

            mHourlyRental.setOnClickListener(view -> {

                mHourlyRental.setBackgroundColor(getActivity().getResources().getColor(R.color.dark_orange));
                mHourlyRental.setTextColor(getActivity().getResources().getColor(R.color.white));
                mAirportTransfer.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                mAirportTransfer.setTextColor(getActivity().getResources().getColor(R.color.dark_orange));
                mTabLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.orange_button_bg));
                mOutstation.setTextColor(getActivity().getResources().getColor(R.color.dark_orange));
                mOutstation.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tripType = "HOURLYRENTAL";
                requestDriverBookings.setTripType(tripType);
                WebService.action(getActivity(), "assigned_bookings");
            });


            // Tapping row i opens a full-screen detail dialog for that booking. It also stores the
            // booking's id and start OTP for the trip-start flow.
            mAssignedList.setOnItemClickListener((adapterView, view, i, l) -> {

                Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Light);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_trip_detail);
                dialog.show();

                LinearLayout driverPinLayout = dialog.findViewById(R.id.driver_pin_layout);

                // callThroughExotel is only set by a bookings response, so this dialog relies on
                // one having arrived.
                if (callThroughExotel.equalsIgnoreCase("No")) {
                    driverPinLayout.setVisibility(View.GONE);
                } else {
                    driverPinLayout.setVisibility(View.VISIBLE);
                }

                TextView mFromCity = dialog.findViewById(R.id.fromcity);
                TextView mToCity = dialog.findViewById(R.id.tocity);
                TextView mDistance = dialog.findViewById(R.id.distance);
                TextView mPnrCode = dialog.findViewById(R.id.pnr_code);
                TextView mStartDate = dialog.findViewById(R.id.start_date);
                TextView mReturnDate = dialog.findViewById(R.id.tv_returndate);
                TextView mTime = dialog.findViewById(R.id.time);
                TextView mCabType = dialog.findViewById(R.id.cab_type);
                TextView mtripType = dialog.findViewById(R.id.trip_type);
                TextView mSourceAdd = dialog.findViewById(R.id.tv_sourceaddress);
                TextView mDestAdd = dialog.findViewById(R.id.tv_destinationaddress);
                TextView mName = dialog.findViewById(R.id.traveller_name);
                TextView mDriverPin = dialog.findViewById(R.id.driver_pin);
                LinearLayout mCall = dialog.findViewById(R.id.traveller_contact);
                LinearLayout mSms = dialog.findViewById(R.id.traveller_message);
                ImageView airplane = dialog.findViewById(R.id.airplane);
                LinearLayout drop_add_layout = dialog.findViewById(R.id.drop_add_layout);
                LinearLayout returnDateLayout = dialog.findViewById(R.id.returnDateLayout);
                TextView retunrll = dialog.findViewById(R.id.returnll);
                ImageView mCLose = dialog.findViewById(R.id.close);
                ImageView direction_arrow = dialog.findViewById(R.id.direction_arrow);
                LinearLayout add_request_layout = dialog.findViewById(R.id.add_request_layout);
                TextView mAddReq = dialog.findViewById(R.id.tv_addReq);
                RelativeLayout rtPackageLayout = dialog.findViewById(R.id.rl_rt_package);
                RelativeLayout rlFromToCityLayout = dialog.findViewById(R.id.rl_from_to_city);
                TextView mRtPackageFromCity = dialog.findViewById(R.id.rtPackage_fromcity);
                TextView mRtPackageToCity = dialog.findViewById(R.id.rtPackage_tocity);
                ImageView mRtPackageDirectionArrow = dialog.findViewById(R.id.rtPackage_direction_arrow);
                ListView mMultiCityName = dialog.findViewById(R.id.multicity_Name);
                rlFromToCityLayout.setVisibility(View.VISIBLE);
                rtPackageLayout.setVisibility(View.GONE);
                // Final so the call and SMS lambdas below capture this row's booking.
                final Booking booking = assignedBookingArrayList.get(i).getBooking();

                // ACTION_CALL dials immediately rather than opening the dialer. Any exception,
                // such as a missing call permission, is swallowed, so nothing happens and no
                // message is shown.
                mCall.setOnClickListener(view1 -> {

                    try {
                        if (callThroughExotel.equalsIgnoreCase("No")) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + booking.getMobileNo()));
                            if (context != null) {
                                startActivity(callIntent);
                            }
                        } else {
                            // Routed calls go to the fixed number written here instead of the
                            // customer's number.
                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:01155501234"));
                            if (context != null) {
                                startActivity(callIntent);
                            }
                        }

                    } catch (Exception ex) {

                    }
                });

                // The loop leaves smsFlag holding the value of the last key visited. Since
                // "smsSent" is the only key, that is the last booking code an SMS was sent for, or
                // null if none was sent.
                String smsFlag = null;
                for (String key : mSmsMap.keySet()) {
                    smsFlag = mSmsMap.get(key);
                }
                // Example: send an SMS for booking B1, close the dialog and reopen B1. "B1" is
                // added here, so the SMS button then finds it in mBookingArray and shows "No Sms
                // sent" instead of sending again.
                mBookingArray.add(smsFlag);
                try {
                    // The additional-request row is shown only for text longer than one character
                    // that is not "MMT_Booking". If getAddReq returns null, the exception is
                    // swallowed and the row keeps its layout visibility.
                    if (booking.getAddReq().length() > 1
                            && !booking.getAddReq().equalsIgnoreCase("MMT_Booking")
                    ) {
                        add_request_layout.setVisibility(View.VISIBLE);
                        mAddReq.setText(booking.getAddReq());
                    } else {
                        add_request_layout.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {

                }

                // bookingCode and mSmsMap are set before the action fires, so the SMS request and
                // later dialog openings see this booking.
                mSms.setOnClickListener(view12 -> {
                    bookingCode = booking.getBookingCode();
                    mSmsMap.put("smsSent", booking.getBookingCode());
                    if (mBookingArray != null) {
                        if (mBookingArray.contains(booking.getBookingCode())) {
                            Toast.makeText(getContext(), "No Sms sent: ", Toast.LENGTH_SHORT).show();
                        } else {
                            WebService.action(getContext(), "unreachable_sms");
                            Toast.makeText(getContext(), "Sms sent: " + booking.getBookingCode(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        WebService.action(getContext(), "unreachable_sms");
                        Toast.makeText(getContext(), "Sms sent: " + booking.getBookingCode(), Toast.LENGTH_SHORT).show();
                    }

                });

                mCLose.setOnClickListener(view13 -> {
                    dialog.dismiss();
                });
                // The OTP check in startKmInput compares against this stored value, so the detail
                // dialog opened last decides which start OTP is expected.
                SharedPrefsBeanClass.getinstance().setBookingId(context, assignedBookingArrayList.get(i).getBooking().getId());
                SharedPrefsBeanClass.getinstance().setStarttripotp(context, assignedBookingArrayList.get(i).getBooking().getTripStartOtp());
                Route route = booking.getTrips().getRoute();
                mFromCity.setText(route.getFromCity());
                mToCity.setText(route.getToCity());
                // Actual distance is used when present, otherwise the route distance. Both are
                // shown with " Km" appended.
                if (booking.getTrips().getActualDistance() != null)
                    mDistance.setText(booking.getTrips().getActualDistance() + " Km");
                else {
                    mDistance.setText(route.getDistance() + " Km");
                }

                mPnrCode.setText(booking.getBookingCode());
                mCabType.setText(route.getTaxiType().getDisplayName());
                mSourceAdd.setText(booking.getTrips().getSourceAddress());
                mName.setText(booking.getTravellerName());
                mDriverPin.setText(booking.getDriverPin());

                // DateFormat.parse(String) stops once the pattern is matched, so any trailing zone
                // text on the trip date is ignored and the time is read in the device's zone. A
                // 14:30 trip time shows as "02:30 PM".
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat returnDatePresenter = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                Date date = null;
                try {
                    date = formatter.parse(booking.getTrips().getTripDate());
                    // Branch order: an airport transfer or hourly rental (matched against string
                    // resources) comes first. Otherwise roundTrip "false" means one-way, and any
                    // other value is either an RTPACKAGE or a plain round trip.
                    if (booking.getTrips().getTripType().equalsIgnoreCase(getActivity().getResources().getString(R.string.airport_transfer))) {
                        mtripType.setText(getActivity().getResources().getString(R.string.airport_transfer_text));
                        airplane.setVisibility(View.VISIBLE);
                        drop_add_layout.setVisibility(View.VISIBLE);
                        retunrll.setVisibility(View.GONE);
                        returnDateLayout.setVisibility(View.GONE);
                        mToCity.setVisibility(View.VISIBLE);
                        direction_arrow.setVisibility(View.VISIBLE);
                        mDestAdd.setText(booking.getTrips().getDestinationAddress());
                    } else {
                        if (booking.getTrips().getTripType().equalsIgnoreCase(getActivity().getResources().getString(R.string.hourly_rental))) {
                            airplane.setVisibility(View.GONE);
                            mtripType.setText(getActivity().getResources().getString(R.string.hourly_rental_text));
                            mToCity.setVisibility(View.GONE);
                            direction_arrow.setVisibility(View.GONE);
                            retunrll.setVisibility(View.GONE);
                            returnDateLayout.setVisibility(View.GONE);
                            drop_add_layout.setVisibility(View.GONE);
                            // Hourly rentals replace the distance text with hours and kilometres,
                            // for example "4 Hr 40 Km".
                            mDistance.setText(booking.getTrips().getActualHour() + " Hr " + booking.getTrips().getActualDistance() + " Km");
                        } else {
                            airplane.setVisibility(View.GONE);
                            mToCity.setVisibility(View.VISIBLE);
                            direction_arrow.setVisibility(View.VISIBLE);
                            if (booking.getTrips().getRoundTrip().equalsIgnoreCase("false")) {
                                mtripType.setText("One-way");
                                drop_add_layout.setVisibility(View.VISIBLE);
                                retunrll.setVisibility(View.GONE);
                                returnDateLayout.setVisibility(View.GONE);
                                mDestAdd.setText(booking.getTrips().getDestinationAddress());
                            } else {
                                if (booking.getTrips().getTripType().equalsIgnoreCase("RTPACKAGE")) {
                                    mtripType.setText(getContext().getResources().getString(R.string.rt_package_text));
                                    mRtPackageFromCity.setText(booking.getTrips().getRoute().getFromCity());
                                    mRtPackageToCity.setText(booking.getTrips().getRoute().getToCity());
                                    mRtPackageDirectionArrow.setImageResource(R.drawable.rt_package_arrow);
                                    rlFromToCityLayout.setVisibility(View.GONE);
                                    rtPackageLayout.setVisibility(View.VISIBLE);
                                    mMultiCityName.setVisibility(View.VISIBLE);
                                    retunrll.setVisibility(View.VISIBLE);
                                    returnDateLayout.setVisibility(View.VISIBLE);
                                    // If the return date fails to parse, control jumps to the
                                    // ParseException catch and skips the rest of this branch. The
                                    // start date and time below are still shown, because date was
                                    // already set.
                                    mReturnDate.setText(returnDatePresenter.format(formatter.parse(booking.getTrips().getReturnDate())));

                                    try {
                                        // The comma-separated package cities have the route's
                                        // from-city appended at the end. For example, "A,B" with
                                        // from-city X lists A, B, X in the dialog.
                                        List<String> citiesList = new ArrayList<String>(Arrays.asList(booking.getTrips().getRtPackageCities().split(",")));
                                        citiesList.add(booking.getTrips().getRoute().getFromCity());
                                        if (!citiesList.isEmpty()) {
                                            MultiCityAdapter adapter = new MultiCityAdapter(context, citiesList);
                                            mMultiCityName.setAdapter(adapter);
                                        }
                                    } catch (Exception e) {
                                    }
                                } else {
                                    mReturnDate.setText(returnDatePresenter.format(formatter.parse(booking.getTrips().getReturnDate())));
                                    mtripType.setText("Round Trip");
                                    drop_add_layout.setVisibility(View.GONE);
                                    retunrll.setVisibility(View.VISIBLE);
                                    returnDateLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // If the trip date failed to parse, date is still null and both date and time show
                // blank.
                String outputDateStr = date == null ? "" : returnDatePresenter.format(date);
                String timeString = date == null ? "" : timeFormat.format(date);
                mTime.setText(timeString);
                mStartDate.setText(outputDateStr);

            });
            // Runs on every view creation, so the temperature check and its dialogs can appear
            // each time this screen is built.
            getDriverTempApiCall();
        } catch (Exception e) {

        }
        return rootView;
    }

    /**
     * Shows the rate-list notice if no month/year acknowledgement is stored, if the current month
     * number is greater than the stored one, or if the current year is greater. Stored 12 of last
     * year and now month 1: the month test fails but the year test passes, so the notice shows.
     * Stored 5 and now 5 of the same year: it does not show.
     */
    private void showRateListDialog() {
        String month = SharedPrefsBeanClass.getinstance().getMonth(getActivity());
        String year = SharedPrefsBeanClass.getinstance().getYear(getActivity());

        if (!month.equalsIgnoreCase("") && !year.equalsIgnoreCase("")) {
            int mo = Integer.parseInt(SharedPrefsBeanClass.getinstance().getMonth(getActivity()));
            int ye = Integer.parseInt(SharedPrefsBeanClass.getinstance().getYear(getActivity()));
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            int currentYear = c.get(c.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to match the 1-to-12 values saved by
            // showDialog.
            int currentMonth = c.get(c.MONTH) + 1;
            if (currentMonth > mo) {
                showDialog();

            } else if (currentYear > ye) {
                showDialog();
            }

        } else {
            showDialog();
        }

    }

    /**
     * Not cancelable, so OK is the only way to close it. OK saves the current month and year,
     * which keeps showRateListDialog quiet until the month or year moves on.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_rate_list_new);
        dialog.setCancelable(false);
        dialog.show();

        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance(TimeZone.getDefault());
                int cyear = c.get(c.YEAR);
                int cmonth = c.get(c.MONTH) + 1;
                int cday = c.get(c.DATE);

                SharedPrefsBeanClass.getinstance().setMonth(getActivity(), cmonth + "");
                SharedPrefsBeanClass.getinstance().setYear(getActivity(), cyear + "");

                dialog.dismiss();

            }
        });
    }

    /**
     * Handles the bookings reply. An "ok" status rebuilds the list, flags, trip status and
     * frequency. Any other status shows the empty-list message and resets the user to idle.
     */
    @Subscribe
    public void getAssignedBookings(AssignedBooking assignedBooking) {
        try {
            if (assignedBooking.getStatusCode().equalsIgnoreCase("ok")) {
                mAssignedList.setVisibility(View.VISIBLE);
                // The response's list replaces the old one. tripIdArray and getDirectionButton are
                // cleared next so that they rebuild in step with it.
                assignedBookingArrayList = assignedBooking.getVendorBid();
                callThroughExotel = assignedBooking.getCallThroughExotel();
                mNoBooking.setVisibility(View.GONE);
                latitudeArray = new ArrayList<>();
                longitudeArray = new ArrayList<>();
                tripIdArray.clear();
                getDirectionButton.clear();

                // Every branch writes a trip status, so the status saved last, and the one that
                // stays, comes from the last row. An ONTRIP row launches OnTripBookingActivity,
                // once for each such row.
                if (assignedBookingArrayList.size() > 0) {

                    for (int i = 0; i < assignedBookingArrayList.size(); i++) {
                        if (assignedBookingArrayList.get(i).getBooking().getBookingStatus().equalsIgnoreCase("ONTRIP")) {
                            // Its pickup is behind it: no direction button, but a flag keeps the
                            // later rows' flags at their positions.
                            getDirectionButton.add(false);
                            SharedPrefsBeanClass.getinstance().setOnTripBookingCode(getActivity(), assignedBooking.getVendorBid().get(i).getBooking().getBookingCode());
                            SharedPrefsBeanClass.getinstance().setTripstatus(context, "ON_TRIP");
                            Intent intent = new Intent(getActivity(), OnTripBookingActivity.class);
                            startActivity(intent);
                        } else if (assignedBookingArrayList.get(i).getBooking().getBookingStatus().equalsIgnoreCase("ACCEPTED")) {
                            getLocationIssue(i);
                            // The pattern's "+05:30" is literal text, so the trip date must end
                            // with it exactly. The time is read in the device's zone. A parse
                            // failure reaches the outer catch, which logs it and stops processing
                            // the remaining rows.
                            long startDateMillis = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+05:30").parse(assignedBookingArrayList.get(i).getBooking().getTrips().getTripDate()).getTime();
                            long currentTime = new Date().getTime();
                            // Example of the window test below: pickup 30 minutes ahead gives a
                            // difference of +30 min, which is within +60 and −120 min, so the row
                            // is marked ON_TRIP. Pickup 90 minutes ahead exceeds +60, so the
                            // status becomes IDLE with the idle frequency.
                            long milliSeconds = TimeUnit.HOURS.toMillis(1);
                            if (callThroughExotel.equalsIgnoreCase("No")) {
                                customer_contact = assignedBookingArrayList.get(i).getBooking().getMobileNo();
                            }
                            // Pickup is between one hour ahead and two hours past
                            if ((startDateMillis - currentTime <= milliSeconds) && ((startDateMillis - currentTime) >= -(TimeUnit.HOURS.toMillis(2)))) {
                                // Writes back the stored frequency as it is. In this branch only
                                // the on-trip booking code, trip status and pickup address change.
                                SharedPrefsBeanClass.getinstance().setFrequency(context, SharedPrefsBeanClass.getinstance().getFrequency(context));
                                SharedPrefsBeanClass.getinstance().setOnTripBookingCode(context, assignedBookingArrayList.get(i).getBooking().getBookingCode());
                                SharedPrefsBeanClass.getinstance().setTripstatus(context, "ON_TRIP");
                                SharedPrefsBeanClass.getinstance().setOnTripPickupAddress(context, assignedBookingArrayList.get(i).getBooking().getTrips().getSourceAddress());

                            } else {
                                SharedPrefsBeanClass.getinstance().setTripstatus(context, "IDLE");
                                SharedPrefsBeanClass.getinstance().setFrequency(context, appUser.idealFrequency);
                            }
                            if (assignedBookingArrayList.isEmpty() || assignedBookingArrayList == null) {

                            } else {

                                // The adapter is rebuilt after each accepted or other row, so the
                                // final rebuild sees every flag added so far. If every row is
                                // ONTRIP, no adapter is set in this pass and the list keeps its
                                // previous one.
                                adapter = new AssignedBookingListAdapter(getActivity(), R.layout.list_assigned_booking, assignedBookingArrayList, getDirectionButton);
                                mAssignedList.setAdapter(adapter);

                            }
                        } else {
                            getLocationIssue(i);
                            SharedPrefsBeanClass.getinstance().setFrequency(getContext(), appUser.idealFrequency);
                            SharedPrefsBeanClass.getinstance().setTripstatus(getContext(), "IDLE");
                            if (assignedBookingArrayList.isEmpty() || assignedBookingArrayList == null) {

                            } else {

                                adapter = new AssignedBookingListAdapter(getActivity(), R.layout.list_assigned_booking, assignedBookingArrayList, getDirectionButton);
                                mAssignedList.setAdapter(adapter);

                            }
                        }

                    }

                } else {
                    // An empty list leaves the list view visible with whatever adapter it had, and
                    // resets status and frequency to idle.
                    SharedPrefsBeanClass.getinstance().setTripstatus(context, "IDLE");
                    SharedPrefsBeanClass.getinstance().setFrequency(getContext(), appUser.idealFrequency);
                }

                // Fired once per response, after all rows have added their address problems.
                if (tripIdArray.size() > 0 && tripIdArray != null) {
                    WebService.action(getContext(), "post_address_issue");
                }

            } else {
                // Any non-"ok" status resets both the stored AppUser and the prefs to idle, so
                // later screens see no active trip. The server's message is then shown.
                if (assignedBookingArrayList.size() == 0) {
                    mAssignedList.setVisibility(View.GONE);
                    mNoBooking.setVisibility(View.VISIBLE);
                    mNoBooking.setText(R.string.no_assign_booking_found);
                }
                mAssignedList.setVisibility(View.GONE);
                mNoBooking.setVisibility(View.VISIBLE);
                mNoBooking.setText(R.string.no_assign_booking_found);
                appUser.frequency = appUser.idealFrequency;
                appUser.tripStatus = "IDLE";
                SharedPrefsBeanClass.getinstance().setFrequency(getContext(), appUser.idealFrequency);
                SharedPrefsBeanClass.getinstance().setTripstatus(getContext(), "IDLE");
                LocalRepositories.saveAppUser(getActivity(), appUser);

                Toast.makeText(getContext(), assignedBooking.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Anything written to prefs before the exception stays written.
            Log.d(AssignedBookingsFragment.class.getName(), "getAssignedBookings: " + e.getMessage());
        }


    }

    // Short or non-geocodable pickup addresses are reported and get no direction button
    private void getLocationIssue(int i) {
        // Each call adds exactly one flag to getDirectionButton, which keeps the flags aligned
        // with the bookings. Example: "A, B, C" splits into 3 parts and is reported without
        // geocoding. A 4-part address is geocoded, and a null result also reports it.
        gotocurrentlocation();
        String str[] = assignedBookingArrayList.get(i).getBooking().getTrips().getSourceAddress().split(",");
        int len = str.length;
        if (len <= 3) {
            tripIdArray.add(assignedBookingArrayList.get(i).getBooking().getTrips().getId());
            getDirectionButton.add(false);
        } else {
            String sourceAddress = assignedBookingArrayList.get(i).getBooking().getTrips().getSourceAddress();
            // Geocoder lookups block until they finish, on whichever thread delivered the bookings
            // event.
            Address address = getLocationFromAddress(sourceAddress);
            if (address == null) {
                tripIdArray.add(assignedBookingArrayList.get(i).getBooking().getTrips().getId());
                getDirectionButton.add(false);

            } else {

                getDirectionButton.add(true);
            }

        }

    }

    /**
     * On "ok", the adapter's start-km dialog is closed and replaced by a non-cancelable OTP
     * dialog. A matching OTP fires "start_trip", whose reply is handled by startTrip.
     */
    @Subscribe
    public void startKmInput(TripStartKmResponse tripStartKmResponse) {
        if (tripStartKmResponse.getStatusCode().equalsIgnoreCase("ok")) {
            AssignedBookingListAdapter.tripStartKmDialog.dismiss();
            tripStartDialog = new Dialog(getContext());
            tripStartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            tripStartDialog.setContentView(R.layout.dialog_otp_starttrip);
            tripStartDialog.setCancelable(false);
            tripStartDialog.show();
            // Set after show() so the dialog window spans the screen width.
            tripStartDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            Button mSubmit = tripStartDialog.findViewById(R.id.btn_submit);
            Button cancel = tripStartDialog.findViewById(R.id.btn_cancel);
            EditText mOtp = tripStartDialog.findViewById(R.id.edt_OTP);
            cancel.setOnClickListener(view -> {
                tripStartDialog.dismiss();
            });

            mSubmit.setOnClickListener(view -> {
                if (mOtp.getText().toString().equalsIgnoreCase("")) {
                    mOtp.setError("Enter Trip start Otp");
                } else {
                    // The typed OTP is compared, ignoring case, with the start OTP stored when the
                    // detail dialog opened.
                    if (mOtp.getText().toString().equalsIgnoreCase(SharedPrefsBeanClass.getinstance().getStarttripotp(context))) {
                        WebService.action(getContext(), "start_trip");
                    } else {
                        Toast.makeText(getContext(), "OTP doesn't match, Please try again", Toast.LENGTH_SHORT).show();

                    }

                }

            });
        } else {
            Toast.makeText(getContext(), tripStartKmResponse.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Needs tripStartDialog to have been created by startKmInput. On success, the user is saved as
     * on-trip in both AppUser storage and prefs before OnTripBookingActivity is opened.
     */
    @Subscribe
    public void startTrip(TripStartResponse tripStartResponse) {
        if (tripStartResponse.getStatusCode().equalsIgnoreCase("ok")) {
            appUser.frequency = appUser.ontripFrequency;
            appUser.tripStatus = "ON_TRIP";
            SharedPrefsBeanClass.getinstance().setFrequency(getContext(), appUser.ontripFrequency);
            SharedPrefsBeanClass.getinstance().setTripstatus(getContext(), "ON_TRIP");
            LocalRepositories.saveAppUser(getActivity(), appUser);
            tripStartDialog.dismiss();
            Toast.makeText(getContext(), "Trips started successfully.", Toast.LENGTH_SHORT).show();
            // The on-trip booking code comes from the nested start-trip response rather than from
            // the list.
            SharedPrefsBeanClass.getinstance().setOnTripBookingCode(getActivity(), tripStartResponse.getResponse().getBookingResponse().getData().getBooking().getBookingCode());
            Intent intent = new Intent(getActivity(), OnTripBookingActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(getContext(), "Unable to start your trip, Please try again or call on ExampleCabs.", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void startTripParam(StartTripParamsResponse startTripParamsResponse) {

    }

    /**
     * Shows the HTML-formatted fare message in the reused exit-app dialog layout. A non-"ok"
     * status only shows a toast.
     */
    @Subscribe
    public void fareInfo(ResponseFareInfo fareInfo) {
        if (fareInfo.getStatusCode().equalsIgnoreCase("ok")) {
            final Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_exit_app);
            dialog.setCancelable(true);
            dialog.show();
            TextView mMessage = dialog.findViewById(R.id.tv_label_text);
            mMessage.setText(Html.fromHtml(fareInfo.getMessage()));
            mMessage.setGravity(4);
        } else {
            Toast.makeText(getContext(), fareInfo.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void reqLocation(RequestLocationResponse locationResponse) {
        Toast.makeText(getContext(), locationResponse.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Subscribe
    public void shareLocation(ShareLocationResponse shareLocationResponse) {
        Toast.makeText(getContext(), shareLocationResponse.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * "ok" opens SelectIssueActivity and "error" opens SuggestedIssuesActivity, both with the
     * adapter's static tripId. Any other status does nothing.
     */
    @Subscribe
    public void getTripIssue(ResponseTripIssue responseTripIssue) {
        if (responseTripIssue.getStatusCode().equalsIgnoreCase("ok")) {
            Intent intent = new Intent(getContext(), SelectIssueActivity.class);
            intent.putExtra("tripId", AssignedBookingListAdapter.tripId);
            getContext().startActivity(intent);
        } else if (responseTripIssue.getStatusCode().equalsIgnoreCase("error")) {
            Intent intent = new Intent(getContext(), SuggestedIssuesActivity.class);
            intent.putExtra("tripId", AssignedBookingListAdapter.tripId);
            getContext().startActivity(intent);
        }
    }

    /**
     * Same loading dialog as showDailog, but built from getContext().
     */
    public void showDiaolg() {
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * A successful end-km entry opens the settle dialog with the stored start km and the user's
     * balance.
     */
    @Subscribe
    public void endTripKmInput(TripEndKmResponse tripEndKmResponse) {
        if (tripEndKmResponse.getStatusCode().equalsIgnoreCase("ok")) {
            Toast.makeText(getContext(), "End KMs entered successfully.", Toast.LENGTH_SHORT).show();

            dialogSettleTrip(SharedPrefsBeanClass.getinstance().getStartkm(getContext()), appUser.balanceAmt);
        } else {
            Toast.makeText(getContext(), tripEndKmResponse.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The try covers only building the dialog. The submit and cancel lambdas run later, outside
     * it, so exceptions inside them are not caught here.
     */
    public void dialogSettleTrip(String mRideKm, Double bal) {
        try {
            Dialog dialog = new Dialog(getContext());

            dialog.setContentView(R.layout.dialog_completed_booking_new);
            dialog.setTitle("Complete Trip");
            dialog.setCancelable(false);
            dialog.show();

            EditText etBalanceAmount = dialog.findViewById(R.id.et_BalanceAmount);
            Spinner etExtraPickupDrop = dialog.findViewById(R.id.et_ExtraPickupDrop);
            Spinner etWaitingCharges = dialog.findViewById(R.id.et_WaitingCharges);
            RadioGroup mPetCarried = dialog.findViewById(R.id.rg_PetCarried);
            Button mSubmit = dialog.findViewById(R.id.btn_submit);
            Button mCancel = dialog.findViewById(R.id.btn_cancel);
            final EditText edt_end_otp = dialog.findViewById(R.id.et_end_otp);

            // The balance is rounded to a whole amount, for example 249.6 shows as 250 after the
            // currency string.
            etBalanceAmount.setText(getContext().getResources().getString(R.string.Rs) + " " + Math.round(bal));

            extraPickup.clear();
            extraPickup.add("0");
            extraPickup.add("1");
            extraPickup.add("2");
            extraPickup.add("3");
            extraPickup.add("4");
            extraPickup.add("5");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, extraPickup);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            etExtraPickupDrop.setAdapter(adapter);
            etExtraPickupDrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    extraPickupUnit = adapterView.getItemAtPosition(i).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Checks run in order: end OTP entered, extra pickup chosen, waiting time chosen,
            // waiting time at most 10. For example, a waiting choice of "12" stops here with the
            // 10-hour toast and the dialog stays open.
            mSubmit.setOnClickListener(view -> {
                if (edt_end_otp.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getContext(), "Please enter end trip otp", Toast.LENGTH_SHORT).show();
                } else if (extraPickupUnit.equalsIgnoreCase("")) {
                    Toast.makeText(getContext(), "Enter extra pickup/drop", Toast.LENGTH_SHORT).show();
                } else if (etWaitingCharges.getSelectedItem().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getContext(), "Enter waiting time", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(etWaitingCharges.getSelectedItem().toString()) > 10) {
                    Toast.makeText(getContext(), "Waiting time must be less than 10hrs.", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    int selectedId = mPetCarried.getCheckedRadioButtonId();
                    final AppCompatRadioButton selectedRadioPetCarried = dialog.findViewById(selectedId);
                    // The settle values go into AppUser and are saved before "complete_trip"
                    // fires, so that action works from what was stored.
                    appUser.extraPickupDrop = extraPickupUnit;
                    appUser.extrawaitingHr = etWaitingCharges.getSelectedItem().toString();
                    appUser.endOtp = edt_end_otp.getText().toString();
                    LocalRepositories.saveAppUser(getContext(), appUser);
                    // Both branches save the user and fire "complete_trip". The only difference is
                    // the pet-carried flag, taken from whether the checked radio button's text is
                    // "Yes".
                    if (selectedRadioPetCarried.getText().toString().equalsIgnoreCase("Yes")) {
                        appUser.extrapetCarried = true;
                        LocalRepositories.saveAppUser(getContext(), appUser);
                        WebService.action(getContext(), "complete_trip");
                    } else {
                        appUser.extrapetCarried = false;
                        LocalRepositories.saveAppUser(getContext(), appUser);
                        WebService.action(getContext(), "complete_trip");
                    }
                }
            });

            mCancel.setOnClickListener(view -> {
                dialog.dismiss();
            });

        } catch (Exception e) {

        }

    }

    @Subscribe
    public void smsToUnReachableCustomer(ResponseSmsToUnreachableCustomer smsToUnreachableCustomer) {
        Toast.makeText(getContext(), smsToUnreachableCustomer.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Registration starts here, so EventBus responses are only handled while the fragment is
     * resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    /**
     * Besides unregistering, logs a Firebase APP_OPEN event each time the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "App Opened");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, params);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing unless the GPS provider is on. GPSTracker is tried first. If lat is still 0,
     * the fused client's last location is requested. That result arrives asynchronously, so
     * lat/lng change only after this method returns.
     */
    public void gotocurrentlocation() {
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps_enabled) {
            GPSTracker gpsTracker = new GPSTracker(getActivity());
            if (gpsTracker.canGetLocation()) {
                lat = gpsTracker.getLatitude();
                lng = gpsTracker.getLongitude();
            }
            // lat is static, so a fix from an earlier call keeps this fallback from running.
            if (lat == 0) {
                try {
                    // A SecurityException from missing location permission is swallowed, and
                    // lat/lng keep their old values.
                    Task<Location> locationResult = mFusedLocationClient.getLastLocation();
                    locationResult.addOnSuccessListener(getActivity(), location -> {
                        if (location != null) {
                            lat = location.getLatitude();
                            lng = location.getLongitude();
                        }

                    });
                } catch (SecurityException ex) {

                }

            }
        }

    }

    /**
     * Asks for up to 5 matches and returns the first. It returns null when the result list is null
     * or empty, or when the lookup throws an IOException.
     */
    public Address getLocationFromAddress(String strAddress) {
        Geocoder coder = new Geocoder(getContext());
        List<Address> address;
        Address location;

        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }
            if (!address.isEmpty()) {
                location = address.get(0);
                double co1 = location.getLatitude();
                double co2 = location.getLongitude();
                return location;
            }


        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Runs behind a loading dialog. The token and an empty booking id are sent, and the Retrofit
     * callback handles the outcome. Only an HTTP-successful reply is parsed; otherwise the loading
     * dialog is just dismissed.
     */
    private void getDriverTempApiCall() {
        showDailog();
        TemperatureRequest request = new TemperatureRequest();
        request.setToken(appUser.token);
        request.setBookingId("");


        apiInterface = ThisApp.getApi(getActivity());
        Call<ResponseBody> call = apiInterface.getDriverTemp(request);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mProgressDialog.dismiss();
                if (response.isSuccessful()) {
                    try {

                        String s = response.body().string();
                        JSONObject jsonObject = new JSONObject(s);
                        String mStatusCode = jsonObject.optString("statusCode");
                        // With status "ok", the first driverTemp entry is treated as the latest.
                        // No entries, or an entry from another day, opens the temperature prompt;
                        // an entry from today goes to the rate-list check. Any other status shows
                        // the server message.
                        if (mStatusCode.equals("ok")) {
                            JSONArray mJsonArray = jsonObject.optJSONArray("driverTemp");
                            if (mJsonArray != null && mJsonArray.length() > 0){
                                JSONObject latestTemp = mJsonArray.getJSONObject(0);
                                // The first 10 characters of createdOn are the yyyy-MM-dd part.
                                // Both sides are parsed with the same pattern, so equals compares
                                // calendar days.
                                String tempDate = latestTemp.optString("createdOn").substring(0,10);
                                Date c = Calendar.getInstance().getTime();
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                String formattedDate = df.format(c);

                                try {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    if (sdf.parse(tempDate).equals(sdf.parse(formattedDate))) {
                                        showRateListDialog();
                                        Toast.makeText(getActivity(), "Dates Are Same .", Toast.LENGTH_SHORT).show();
                                    } else {
                                        showTemperatureDialog();
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                showTemperatureDialog();
                            }
                        } else {
                            Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(getActivity(), "api error", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Not cancelable. It closes only when an update call gets an HTTP-successful reply; on a
     * failed call it stays open so the driver can retry.
     */
    private void showTemperatureDialog() {
        dialog = new Dialog(getActivity());
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_update_temp);
        final EditText etTemp = dialog.findViewById(R.id.etTemp);
        Button btnSubmit = dialog.findViewById(R.id.btn_submit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = etTemp.getText().toString().trim();
                if (temp.equals("")) {
                    Toast.makeText(getActivity(), "Please enter Temperature ", Toast.LENGTH_SHORT).show();
                } else {
                    // The trimmed text is sent as it is; the only check is that it is not empty.
                    updateTemperatureApiCall(temp);
                }

            }
        });
        dialog.show();
    }

    /**
     * Sends the token, an empty booking id and the entered temperature. An HTTP-successful reply
     * closes the dialog and shows the server message whatever the status code, then runs the
     * rate-list check.
     */
    private void updateTemperatureApiCall(String temp) {
        showDailog();
        TemperatureRequest request = new TemperatureRequest();
        request.setToken(appUser.token);
        request.setBookingId("");
        request.setTemp(temp);
        apiInterface = ThisApp.getApi(getActivity());
        Call<ResponseBody> call = apiInterface.updateTemperature(request);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mProgressDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        String s = response.body().string();
                        JSONObject jsonObject = new JSONObject(s);
                        String mStatusCode = jsonObject.optString("statusCode");
                        if (mStatusCode.equals("ok")) {
                            Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                        showRateListDialog();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure leaves the temperature dialog open so the driver can submit
                // again.
                mProgressDialog.dismiss();
                Toast.makeText(getActivity(), "api error", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loading dialog that cannot be cancelled. Both Retrofit callbacks dismiss it first, on
     * success and on failure.
     */
    private void showDailog() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }
}
