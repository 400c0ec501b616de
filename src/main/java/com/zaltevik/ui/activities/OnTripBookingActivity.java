/*
 * Shows the driver's current on-trip booking and carries it through to completion. onCreate marks
 * the driver ON_TRIP and requests the assigned and available bookings. The replies arrive through
 * EventBus at the @Subscribe handlers while the screen is resumed. getAssignedBookings finds the
 * ONTRIP bid, fills the card and wires the settle button. Settling runs completeTripPopup, then
 * the end-km dialog, endTripKmInput, the OTP dialog, complete_trip, completeTrip and the fare
 * breakdown, whose OK button reloads bookings. State is shared through appUser (saved via
 * LocalRepositories), SharedPrefsBeanClass values and the static onTripBidIndex and
 * onTripBookingCode.
 */
package com.zaltevik.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.zaltevik.POJOS.Api_request_object.RequestFareInfo;
import com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse.AssignedBooking;
import com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse.Booking;
import com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse.VendorBid;
import com.zaltevik.POJOS.Api_response_object.AvailableBookingResponse.AvailableBooking;
import com.zaltevik.POJOS.Api_response_object.ResponseFareInfo;
import com.zaltevik.POJOS.Api_response_object.TripCompleteResponse.RestAmountObj;
import com.zaltevik.POJOS.Api_response_object.TripCompleteResponse.TripCompleteResponse;
import com.zaltevik.POJOS.Api_response_object.TripEndKmInput.TripEndKmResponse;
import com.zaltevik.POJOS.Api_response_object.TripIssueResponse.ResponseTripIssue;
import com.zaltevik.R;
import com.zaltevik.apiclient.WebService;
import com.zaltevik.entities.AppUser;
import com.zaltevik.ui.Tracking.MapsActivity;
import com.zaltevik.ui.adapter.MultiCityAdapter;
import com.zaltevik.ui.raiseIssue.SelectIssueActivity;
import com.zaltevik.ui.raiseIssue.SuggestedIssuesActivity;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the location and Play services connection callbacks, but their bodies are empty. The
 * GoogleApiClient is only used by pokeuser to run the location-settings check.
 */
public class OnTripBookingActivity extends AppCompatActivity implements LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    LinearLayout mOnTripBookingLayout;
    LinearLayout isAllInclusive;
    TextView mStartDate;
    TextView mFromCity;
    TextView mTocity;
    TextView mTripDistance;
    TextView mTripTime;
    TextView mTaxiCode;
    TextView mTripType;
    TextView mSettleTrip;
    LinearLayout mFareInfo;
    TextView mDirection;
    TextView mAskLocation;
    TextView mReportIssue;
    ImageView mTripTypeImg;
    ImageView directionArrow;
    TextView mShareLocation;
    ImageView mAhaAssured;
    TextView mSubCabType;
    TextView returndash;
    LinearLayout returndateLayout;
    LinearLayout startDateLayout;
    TextView endDate;
    TextView mAllInclInclude;
    TextView mStartTrip;
    LinearLayout mDetailLayout;
    TextView mDropAdd;
    LinearLayout mDropAddrLayout;
    TextView mPnrCode;
    RelativeLayout rl_rt_package;
    RelativeLayout rl_from_to_city;
    TextView rtPackage_fromcity;
    TextView rtPackage_tocity;
    ImageView rtPackage_direction_arrow;
    ListView multicity_name;
    /**
     * Booking code of the displayed ONTRIP bid, sent with the fare-info request. It stays null
     * until getAssignedBookings finds an ONTRIP bid.
     */
    String bookingCode;
    ProgressDialog mProgressDialog;
    /**
     * Shared request object from RequestDriverBookings.getRequestDriverBookings(). Its trip type
     * is ONTRIP while this screen loads and is switched to OUTSTATION after a trip completes.
     */
    RequestDriverBookings requestDriverBookings;
    AppUser appUser;
    String tripType;
    /**
     * Epoch milliseconds taken when settling starts, compared with the stored trip end time.
     */
    long currentTime;
    Context context;
    /**
     * Coordinates from geocoding the route's from-city and to-city. tolat and tolongi build the
     * directions link.
     */
    Double fromLat, fromLng, tolat, tolongi;
    /**
     * tripId goes to the issue screens. tripStartKm is the booking's start reading, parsed as a
     * number by the end-km check when it is not empty.
     */
    String tripId, tripStartKm;
    /**
     * Static and public so it outlives this instance; it holds the booking code of the trip being
     * completed and is set in completeTripPopup.
     */
    public static String onTripBookingCode;
    /**
     * Position in vendorBid of the ONTRIP bid. completeTripPopup and dialogFareDescription index
     * vendorBid with it, so it must match the list from the latest assigned-bookings load.
     */
    static int onTripBidIndex;
    ArrayList<VendorBid> vendorBid;
    /**
     * Request code for the location-settings resolution, matched again in onActivityResult.
     */
    final int REQUECT_CHECK_SETTINGS = 1000;
    public Activity mActivity;
    LocationManager mLocationManager;
    GoogleApiClient mGoogleApiClient;
    boolean isGPSenabled;
    /**
     * Values picked in the additional-charges dialog: extra hours and extra pickup/drop count as
     * spinner text, and waiting time as decimal hours, which starts at 0.00.
     */
    String extraHoursTravelled;
    List<String> extraPickup;
    List<String> waitingHour;
    String extraPickupUnit, waitingHourValue = "0.00";

    /**
     * Both lists are made once here, then cleared and refilled each time the additional-charges
     * dialog opens.
     */
    public OnTripBookingActivity() {
        this.mActivity = this;
        this.extraPickup = new ArrayList<>();
        this.waitingHour = new ArrayList<>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in setup is caught and dropped. Every step after the one that failed is
        // skipped, so later views or listeners may stay unset.
        try {
            // GPS state is read here, and again by the settle button.
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            isGPSenabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // With GPS off, the settings prompt starts before the layout is set; its outcome
            // returns through onActivityResult.
            if (!isGPSenabled) {
                pokeuser();
            }
            // pokeuser's callback casts context to an Activity for startResolutionForResult. It
            // runs asynchronously, after this assignment.
            context = OnTripBookingActivity.this;
            setContentView(R.layout.list_assigned_booking);
            // appUser is loaded once here, then changed and saved again by later handlers through
            // LocalRepositories.
            appUser = LocalRepositories.getAppUser(this);
            mOnTripBookingLayout = findViewById(R.id.onTripBooking);
            isAllInclusive = findViewById(R.id.all_incl_booking);
            mStartDate = findViewById(R.id.start_date);
            mFromCity = findViewById(R.id.fromcity);
            mTocity = findViewById(R.id.tocity);
            mTripDistance = findViewById(R.id.distance);
            mTripTime = findViewById(R.id.time);
            mTaxiCode = findViewById(R.id.type);
            mTripType = findViewById(R.id.trip);
            mSettleTrip = findViewById(R.id.tv_settle_trip);
            mFareInfo = findViewById(R.id.tv_fare_info);
            mDirection = findViewById(R.id.direction);
            mAskLocation = findViewById(R.id.ask_location);
            mReportIssue = findViewById(R.id.raise_issue);
            mTripTypeImg = findViewById(R.id.tripimg);
            directionArrow = findViewById(R.id.direction_arrow);
            mOnTripBookingLayout.setVisibility(View.VISIBLE);
            mShareLocation = findViewById(R.id.shareLocation);
            mAhaAssured = findViewById(R.id.aha_assured);
            mSubCabType = findViewById(R.id.subcabtype);
            returndash = findViewById(R.id.returnll);
            returndateLayout = findViewById(R.id.returnDateLayout);
            startDateLayout = findViewById(R.id.startDateLayout);
            endDate = findViewById(R.id.endDate);
            mAllInclInclude = findViewById(R.id.include_tax);
            mStartTrip = findViewById(R.id.tv_startTrip);
            mDetailLayout = findViewById(R.id.ontrip_detail_layout);
            mDropAdd = findViewById(R.id.tv_destinationaddress);
            mDropAddrLayout = findViewById(R.id.drop_add_layout);
            mPnrCode = findViewById(R.id.pnr_code);
            rl_rt_package = findViewById(R.id.rl_rt_package);
            rl_from_to_city = findViewById(R.id.rl_from_to_city);
            rtPackage_fromcity = findViewById(R.id.rtPackage_fromcity);
            rtPackage_tocity = findViewById(R.id.rtPackage_tocity);
            rtPackage_direction_arrow = findViewById(R.id.rtPackage_direction_arrow);
            multicity_name = findViewById(R.id.multicity_Name);
            // The plain from/to row is shown first; getAssignedBookings switches to the package
            // row for RTPACKAGE trips.
            rl_from_to_city.setVisibility(View.VISIBLE);
            rl_rt_package.setVisibility(View.GONE);
            AdView adView = new AdView(getApplicationContext());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getApplicationContext().getString(R.string.ad_unit_ID));
            adView = findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            mDetailLayout.setVisibility(View.VISIBLE);
            mAskLocation.setVisibility(View.GONE);
            mShareLocation.setVisibility(View.GONE);
            mStartTrip.setVisibility(View.GONE);
            // The loading dialog stays up until getAssignedBookings dismisses it at the end of
            // handling the reply.
            showDiaolg();
            requestDriverBookings = RequestDriverBookings.getRequestDriverBookings();
            // The shared request is set to ONTRIP before assigned_bookings is requested, so that
            // call uses this trip type.
            requestDriverBookings.setTripType("ONTRIP");
            // Two requests go out by name. Their responses are handled by getAssignedBookings and
            // availbookings.
            WebService.action(getApplicationContext(), "assigned_bookings");
            WebService.action(getApplicationContext(), "available_booking");
            // Marks the driver as on trip in shared prefs: the on-trip update frequency, ON_TRIP
            // status and the reached flag set to true.
            SharedPrefsBeanClass.getinstance().setFrequency(getApplicationContext(), appUser.ontripFrequency);
            SharedPrefsBeanClass.getinstance().setTripstatus(getApplicationContext(), "ON_TRIP");
            SharedPrefsBeanClass.getinstance().setDriverReached(getApplicationContext(), true);
            mOnTripBookingLayout.setVisibility(View.VISIBLE);
            // Fare info needs the token and bookingCode. The progress dialog shown here is
            // dismissed in fareInfo.
            mFareInfo.setOnClickListener(view -> {
                RequestFareInfo.createFareObject(SharedPrefsBeanClass.getinstance().getToken(getApplicationContext()), bookingCode);
                mProgressDialog.show();
                WebService.action(getApplicationContext(), "fare_info");
            });
            mDirection.setOnClickListener(view -> {
                Uri.Builder builder = new Uri.Builder()
                        .scheme("https")
                        .authority("www.google.com")
                        .appendPath("maps")
                        .appendPath("dir")
                        .appendPath("")
                        .appendQueryParameter("api", "1")
                        .appendQueryParameter("destination", tolat + "," + tolongi);
                Intent i = new Intent(Intent.ACTION_VIEW, builder.build());
                startActivity(i);
            });
            // Only fetches the issue list; getTripIssue chooses the next screen from the response
            // status.
            mReportIssue.setOnClickListener(v -> WebService.action(getApplicationContext(), "get_trip_issues"));
        }catch (Exception e){
        }
    }

    /**
     * Creates a new non-cancelable dialog on each call and overwrites the field, so later dismiss
     * calls act on the newest one.
     */
    public void showDiaolg() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Builds and connects a GoogleApiClient once, then asks the settings API whether high-accuracy
     * location is satisfied. setAlwaysShow(true) makes the system dialog appear without a never
     * option.
     */
    public void pokeuser() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            mGoogleApiClient.connect();
        }
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> results = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        results.setResultCallback(result -> {
            final Status status = result.getStatus();
            // Success and other status codes take no action. RESOLUTION_REQUIRED shows the system
            // dialog, and SETTINGS_CHANGE_UNAVAILABLE closes the app through exitApp.
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        // The user's choice returns to onActivityResult under
                        // REQUECT_CHECK_SETTINGS; a failure to send the intent is ignored.
                        status.startResolutionForResult((android.app.Activity) context, REQUECT_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {

                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    exitApp();
                    break;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the settings-resolution result is handled. Accepting just logs. Declining sends the
        // task to the back and kills the process, so this screen is not used with location
        // switched off.
        switch (requestCode) {
            case REQUECT_CHECK_SETTINGS:
                switch (resultCode) {
                    case RESULT_OK:
                        Log.d("TAG", "success");
                        break;
                    case RESULT_CANCELED:
                        moveTaskToBack(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Disconnects the client only if pokeuser created one.
        super.onDestroy();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Finishes the activity and then ends the process with exit status 0.
     */
    public void exitApp() {
        finish();
        onDestroy();
        System.exit(0);
    }

    @Subscribe
    public void availbookings(AvailableBooking availableBooking) {
        try {
            if (availableBooking.getStatusCode().equalsIgnoreCase("ok")) {
                Intent intent = new Intent(getApplicationContext(), AvailableBookingsActivity.class);
                intent.putExtra("isFromOntrip", true);
                startActivity(intent);
            }
        }catch (Exception e){
        }
    }

    @Subscribe
    @SuppressLint("SimpleDateFormat")
    public void getAssignedBookings(AssignedBooking bookings) {
        if (bookings.getStatusCode().equalsIgnoreCase("ok")) {
            try {
                LocalRepositories.saveAppUser(getApplicationContext(), appUser);
                vendorBid = bookings.getVendorBid();
                // All bids are scanned. If more than one is ONTRIP, the last one sets onTripBidIndex,
                // tripId and the displayed values.
                for (int i = 0; i < vendorBid.size(); i++) {
                    if (vendorBid.get(i).getBooking().getBookingStatus().equalsIgnoreCase("ONTRIP")) {
                        onTripBidIndex = i;
                        // The trip id is kept in appUser, which is saved, and in the tripId field
                        // used for issue reporting.
                        appUser.tripId = vendorBid.get(i).getBooking().getTrips().getId();
                        tripId = vendorBid.get(i).getBooking().getTrips().getId();
                        tripStartKm = vendorBid.get(i).getBooking().getStartKm();
                        LocalRepositories.saveAppUser(getApplicationContext(), appUser);
                        Booking booking = vendorBid.get(i).getBooking();
                        bookingCode = booking.getBookingCode();
                        mPnrCode.setText(bookingCode);
                        // The server time in yyyy-MM-dd'T'HH:mm:ss form is split into a yyyy-MM-dd
                        // date line and a 12-hour time such as 06:05 PM.
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                        Date startDate = null;
                        // If parsing fails, startDate stays null and the format calls below throw.
                        // The outer catch then takes over, which skips the rest of the scan.
                        try {
                            startDate = inputFormat.parse(booking.getTrips().getTripDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String mStartDt = dateFormat.format(startDate);
                        String mStartTime = timeFormat.format(startDate);
                        mStartDate.setText(String.format("%s%s", getString(R.string.start_date), mStartDt));
                        mFromCity.setText(booking.getTrips().getRoute().getFromCity());
                        mTocity.setText(booking.getTrips().getRoute().getToCity());
                        mTripDistance.setText(String.format("%s Km", booking.getTrips().getActualDistance()));
                        mTaxiCode.setText(booking.getTrips().getRoute().getTaxiType().getDisplayName());
                        mTripTime.setText(mStartTime);

                            // Airport transfer and hourly rental are matched against string
                            // resources. Every other trip is split by the round-trip flag and then
                            // by the RTPACKAGE type.
                            if (booking.getTrips().getTripType().equalsIgnoreCase(getResources().getString(R.string.airport_transfer))) {
                                mTripType.setText(getResources().getString(R.string.airport_transfer_text));
                                mTripTypeImg.setImageResource(R.drawable.airplane);
                                mTocity.setVisibility(View.VISIBLE);
                                directionArrow.setVisibility(View.VISIBLE);
                                mDropAddrLayout.setVisibility(View.VISIBLE);
                                mDropAdd.setText(booking.getTrips().getDestinationAddress());
                                removeEndDateLayout();
                            } else if (booking.getTrips().getTripType().equalsIgnoreCase(getResources().getString(R.string.hourly_rental))) {
                                mTripType.setText(getResources().getString(R.string.hourly_rental_text));
                                mTripTypeImg.setImageResource(R.drawable.ic_access_time_black_24dp);
                                // Hourly rentals show hours and kilometres together, e.g. 4 Hr 40
                                // Km, replacing the plain distance set above.
                                mTripDistance.setText(String.format("%s Hr %s Km",booking.getTrips().getActualHour(),booking.getTrips().getActualDistance()));
                                mTocity.setVisibility(View.GONE);
                                directionArrow.setVisibility(View.GONE);
                                mDropAddrLayout.setVisibility(View.GONE);
                                removeEndDateLayout();
                            } else {
                                mTripTypeImg.setVisibility(View.GONE);
                                mTocity.setVisibility(View.VISIBLE);
                                directionArrow.setVisibility(View.VISIBLE);
                                // The round-trip value is compared with the exact string false, so
                                // only that value takes the one-way branch.
                                if (booking.getTrips().getRoundTrip().equals("false")) {
                                    mTripType.setText(R.string.one_way);
                                    removeEndDateLayout();
                                    mDropAddrLayout.setVisibility(View.VISIBLE);
                                    mDropAdd.setText(booking.getTrips().getDestinationAddress());
                                } else if (booking.getTrips().getTripType().equalsIgnoreCase("RTPACKAGE")) {
                                    mTripType.setText(context.getResources().getString(R.string.rt_package_text));
                                    rtPackage_fromcity.setText(booking.getTrips().getRoute().getFromCity());
                                    rtPackage_tocity.setText(booking.getTrips().getRoute().getToCity());
                                    rtPackage_direction_arrow.setImageResource(R.drawable.rt_package_arrow);
                                    rl_from_to_city.setVisibility(View.GONE);
                                    rl_rt_package.setVisibility(View.VISIBLE);
                                    multicity_name.setVisibility(View.VISIBLE);
                                    try {
                                        // Splits the package cities on commas and appends the
                                        // origin as the final stop. For example, package cities
                                        // A,B with origin C list A, B, C. Any failure here is only
                                        // logged.
                                        List<String> temp = new ArrayList<>(Arrays.asList(booking.getTrips().getRtPackageCities().split(",")));
                                        temp.add(booking.getTrips().getRoute().getFromCity());
                                        MultiCityAdapter mul_adp = new MultiCityAdapter(OnTripBookingActivity.this, temp);
                                        multicity_name.setAdapter(mul_adp);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    mTripType.setText(R.string.round_trip);
                                    try {
                                        // The return date is shown as yyyy-MM-dd; if parsing
                                        // fails, the end-date text is left as it was.
                                        Date date = inputFormat.parse(booking.getTrips().getReturnDate());
                                        String endMainDate = dateFormat.format(date);
                                        endDate.setText(endMainDate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    returndash.setVisibility(View.VISIBLE);
                                    returndateLayout.setVisibility(View.VISIBLE);
                                    mDropAddrLayout.setVisibility(View.GONE);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            0,
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            0.25f
                                    );
                                }
                            }

                        // tripType holds the displayed label, not the server value. The directions
                        // check here and the additional-charges dialog both branch on this text.
                        tripType = mTripType.getText().toString();
                        if (tripType.equalsIgnoreCase("One-way")) {
                            String destination = booking.getTrips().getDestinationAddress();
                            if (destination != null) {
                                // Directions appear only when the address has four or more comma
                                // parts and the geocoder resolves it. For example, a,b,c has three
                                // parts, so the button is hidden without a lookup.
                                String split[] = destination.split(",");
                                if (split.length <= 3) {
                                    mDirection.setVisibility(View.INVISIBLE);
                                } else {
                                    Address address = getLocationFromAddress(booking.getTrips().getDestinationAddress());
                                    if (address == null) {
                                        mDirection.setVisibility(View.INVISIBLE);
                                    } else {
                                        mDirection.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {
                            mDirection.setVisibility(View.INVISIBLE);
                        }
                        // For specific-vehicle bookings the vendor display name gets an Only
                        // suffix in red and the assured badge shows. Otherwise the name is plain
                        // black and the badge is hidden.
                        if (booking.getTrips().isSpecificVehicle) {
                            mSubCabType.setText(String.format("(%s Only)",booking.getTrips().getRoute().getTaxiType().getVendorAppDisplayName()));
                            mSubCabType.setTextColor(Color.parseColor("#e84c3d"));
                            mAhaAssured.setVisibility(View.VISIBLE);
                        } else {
                            mAhaAssured.setVisibility(View.GONE);
                            mSubCabType.setTextColor(Color.parseColor("#000000"));
                            mSubCabType.setText(String.format("(%s)",booking.getTrips().getRoute().getTaxiType().getVendorAppDisplayName()));
                        }
                        // All-inclusive bookings show the tax note, chosen by route first and then
                        // by whether the trip is an airport transfer.
                        if (booking.isAllInclusiveFare) {
                            isAllInclusive.setVisibility(View.VISIBLE);
                            if (booking.getTrips().getRoute().getFromCity().equalsIgnoreCase("Delhi") && booking.getTrips().getRoute().getToCity().equalsIgnoreCase("Agra")) {
                                mAllInclInclude.setText(getResources().getString(R.string.delhi_agra_tax));
                            } else {
                                if (booking.getTrips().getTripType().equalsIgnoreCase(getResources().getString(R.string.airport_transfer))) {
                                    mAllInclInclude.setText(getResources().getString(R.string.all_inclusive_inc_at));
                                } else {
                                    mAllInclInclude.setText(getResources().getString(R.string.allInclusiveInc));
                                }
                            }
                        } else {
                            if (booking.isAllInclusiveFare == false) {
                                isAllInclusive.setVisibility(View.GONE);
                            }
                        }
                        // With GPS off this re-runs the location-settings prompt; only with GPS on
                        // does it open the completion flow. The listener captures this iteration's
                        // booking.
                        mSettleTrip.setOnClickListener(v -> {
                            isGPSenabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            if (!isGPSenabled) {
                                pokeuser();
                            } else {
                                completeTripPopup(vendorBid, booking);
                            }
                        });

                        // Geocodes the to-city and then the from-city, up to five matches each;
                        // the last match with coordinates wins. With no usable match, the fields
                        // keep their earlier values, which may still be null.
                        String address = "";
                        try {
                            address = booking.getTrips().getRoute().getToCity();
                            Geocoder coder = new Geocoder(this);
                            List<Address> coderAddress;
                            coderAddress = coder.getFromLocationName(address, 5);
                            List<LatLng> ll = new ArrayList<>(coderAddress.size());
                            for (Address location : coderAddress) {
                                if (location.hasLatitude() && location.hasLongitude()) {
                                    ll.add(new LatLng(location.getLatitude(), location.getLongitude()));
                                    tolat = location.getLatitude();
                                    tolongi = location.getLongitude();
                                }
                            }
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        try {
                            address = booking.getTrips().getRoute().getFromCity();
                            Geocoder coder = new Geocoder(this);
                            List<Address> coderAddress;
                            coderAddress = coder.getFromLocationName(address, 5);
                            List<LatLng> ll = new ArrayList<>(coderAddress.size());
                            for (Address location : coderAddress) {
                                if (location.hasLatitude() && location.hasLongitude()) {
                                    ll.add(new LatLng(location.getLatitude(), location.getLongitude()));
                                    fromLat = location.getLatitude();
                                    fromLng = location.getLongitude();
                                }
                            }
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Checked for every bid, separately from the ONTRIP check, so each ACCEPTED
                    // bid starts AvailableBookingsActivity.
                    if (vendorBid.get(i).getBooking().getBookingStatus().equalsIgnoreCase("ACCEPTED")) {
                        Intent intent = new Intent(getApplicationContext(), AvailableBookingsActivity.class);
                        intent.putExtra("isFromOntrip", true);
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A non-ok reply means there is no on-trip booking to show. appUser and shared prefs
            // go back to the idle frequency and IDLE status before the map screen opens.
            appUser.frequency = appUser.idealFrequency;
            appUser.tripStatus = "IDLE";
            SharedPrefsBeanClass.getinstance().setFrequency(this, appUser.idealFrequency);
            SharedPrefsBeanClass.getinstance().setTripstatus(this, "IDLE");
            LocalRepositories.saveAppUser(this, appUser);
            startActivity(new Intent(this, MapsActivity.class));
            Toast.makeText(getApplicationContext(), bookings.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Runs on both branches and relies on mProgressDialog having been created in onCreate or
        // by showDiaolg.
        mProgressDialog.dismiss();
    }

    /**
     * Asks for the odometer reading at trip end. Valid input is stored in shared prefs and sent as
     * input_endkm, and the reply is handled by endTripKmInput.
     */
    public void dialogEndKmInput() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_end_km);
            dialog.setTitle("End Km");
            dialog.setCancelable(false);
            dialog.show();
            Button btn_submit = dialog.findViewById(R.id.btn_submit);
            Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
            final EditText et_EndKms = dialog.findViewById(R.id.et_EndKms);
            btn_submit.setOnClickListener(v -> {
                if (et_EndKms.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Enter end km", Toast.LENGTH_SHORT).show();
                } else if (!tripStartKm.equals("") && Double.parseDouble(et_EndKms.getText().toString()) <= Double.parseDouble(tripStartKm)) {
                    Toast.makeText(getApplicationContext(), "End km must be grater than trip start km", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // The end km reaches the request through shared prefs, not as an argument.
                    SharedPrefsBeanClass.getinstance().setEndkm(getApplicationContext(), et_EndKms.getText().toString());
                    WebService.action(getApplicationContext(), "input_endkm");
                }
            });
            btn_cancel.setOnClickListener(view -> dialog.dismiss());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void endTripKmInput(TripEndKmResponse bookingResponse) {
        try {
            if (bookingResponse.getStatusCode().equalsIgnoreCase("ok")) {
                Toast.makeText(getApplicationContext(), "End KMs entered successfully.", Toast.LENGTH_SHORT).show();
                // Stored in epoch milliseconds; completeTripPopup converts the difference to
                // seconds for its one-minute window.
                SharedPrefsBeanClass.getinstance().setTripEndTime(getApplicationContext(), (new Date().getTime()));
                dialogSettleTrip(appUser.balanceAmt);
            } else {
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_failure);
                dialog.setCancelable(true);
                dialog.show();
                TextView text_message = dialog.findViewById(R.id.text_message);
                Button btn_ok = dialog.findViewById(R.id.btn_ok);
                text_message.setText(bookingResponse.getMessage());
                btn_ok.setOnClickListener(view -> dialog.dismiss());
            }
        }catch (Exception e){
        }
    }

    /**
     * Collects extra pickup/drop count, waiting time, extra hours and whether a pet was carried,
     * and saves them on appUser. Which inputs show depends on the tripType label: hourly rental
     * shows only extra hours, round trip hides pickup/drop, and other trips show pickup/drop and
     * waiting.
     */
    private void dialogAdditionalCharges(final Double balanceAmt) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_additional_charges);
        dialog.setTitle("Additional Charges");
        dialog.setCancelable(false);
        dialog.show();
            Spinner et_ExtraPickupDrop = dialog.findViewById(R.id.et_ExtraPickupDrop);
            Spinner et_WaitingCharges = dialog.findViewById(R.id.et_WaitingCharges);
            RadioGroup rg_PetCarried = dialog.findViewById(R.id.rg_PetCarried);
            Button btn_ok = dialog.findViewById(R.id.btn_done);
            Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
            LinearLayout pickup_drop_layout = dialog.findViewById(R.id.pickup_drop_layout);
            TextInputLayout waitinglayout=dialog.findViewById(R.id.waiting_charge_layout);
            LinearLayout extra_hour_layout=dialog.findViewById(R.id.extra_hour_layout);
            Spinner spinner_ExtraHours = dialog.findViewById(R.id.spinner_ExtraHours);
            // For round trips the waiting spinner itself is hidden, even though the waiting
            // wrapper layout is made visible further down.
            if(tripType.equalsIgnoreCase("Round Trip")){
                et_WaitingCharges.setVisibility(View.GONE);
            }
        try {
            if(tripType.equalsIgnoreCase(getResources().getString(R.string.hourly_rental_text))){
                extra_hour_layout.setVisibility(View.VISIBLE);
                pickup_drop_layout.setVisibility(View.GONE);
                waitinglayout.setVisibility(View.GONE);
            }else{
                extra_hour_layout.setVisibility(View.GONE);
                waitinglayout.setVisibility(View.VISIBLE);
                if(tripType.equalsIgnoreCase("Round Trip")){
                    pickup_drop_layout.setVisibility(View.GONE);
                    // Round trips have no pickup/drop row, so the count is preset to 0.
                    extraPickupUnit="0";

                }else {
                    pickup_drop_layout.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
        }
        // The lists are fields and the dialog can open many times, so they are cleared before
        // refilling to avoid duplicate entries.
        extraPickup.clear();
        extraPickup.add("0");
        extraPickup.add("1");
        extraPickup.add("2");
        extraPickup.add("3");
        extraPickup.add("4");
        extraPickup.add("5");
        ArrayAdapter<String> extra_pickup_drop = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, extraPickup);
        extra_pickup_drop.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        et_ExtraPickupDrop.setAdapter(extra_pickup_drop);
        // One adapter holding 0 to 5 backs both the pickup/drop count spinner and the extra hours
        // spinner.
        spinner_ExtraHours.setAdapter(extra_pickup_drop);
        spinner_ExtraHours.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps the item text, e.g. 3 for the fourth entry.
                extraHoursTravelled = adapterView.getItemAtPosition(i).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Twenty-five entries in 15-minute steps from 0 to 6 hours; their positions map to decimal
        // hours below.
        waitingHour.clear();
        waitingHour.add("0 hour     00 min");
        waitingHour.add("0 hour     15 min");
        waitingHour.add("0 hour     30 min");
        waitingHour.add("0 hour     45 min");
        waitingHour.add("1 hour     00 min");
        waitingHour.add("1 hour     15 min");
        waitingHour.add("1 hour     30 min");
        waitingHour.add("1 hour     45 min");
        waitingHour.add("2 hour     00 min");
        waitingHour.add("2 hour     15 min");
        waitingHour.add("2 hour     30 min");
        waitingHour.add("2 hour     45 min");
        waitingHour.add("3 hour     00 min");
        waitingHour.add("3 hour     15 min");
        waitingHour.add("3 hour     30 min");
        waitingHour.add("3 hour     45 min");
        waitingHour.add("4 hour     00 min");
        waitingHour.add("4 hour     15 min");
        waitingHour.add("4 hour     30 min");
        waitingHour.add("4 hour     45 min");
        waitingHour.add("5 hour     00 min");
        waitingHour.add("5 hour     15 min");
        waitingHour.add("5 hour     30 min");
        waitingHour.add("5 hour     45 min");
        waitingHour.add("6 hour     00 min");
        ArrayAdapter<String> wiatingAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item,waitingHour);
        wiatingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        et_WaitingCharges.setAdapter(wiatingAdapter);
        // Spinner position maps to waiting time in quarter hours
        et_WaitingCharges.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // For example, position 6 (1 hour 30 min) becomes 1.50. Positions 0 to 23 are
                // listed one by one; the final else gives 6.00, which only position 24 reaches.
                if(i==0){
                    waitingHourValue="0.00";
                }
                else if(i==1){
                    waitingHourValue="0.25";
                }
                else if(i==2){
                    waitingHourValue="0.50";
                }
                else if(i==3){
                    waitingHourValue="0.75";
                }
                else if(i==4){
                    waitingHourValue="1.00";
                }
                else if(i==5){
                    waitingHourValue="1.25";
                }
                else if(i==6){
                    waitingHourValue="1.50";
                }
                else if(i==7){
                    waitingHourValue="1.75";
                }
                else if(i==8){
                    waitingHourValue="2.00";
                }
                else if(i==9){
                    waitingHourValue="2.25";
                }
                else if(i==10){
                    waitingHourValue="2.50";
                }
                else if(i==11){
                    waitingHourValue="2.75";
                }
                else if(i==12){
                    waitingHourValue="3.00";
                }
                else if(i==13){
                    waitingHourValue="3.25";
                }
                else if(i==14){
                    waitingHourValue="3.50";
                }
                else if(i==15){
                    waitingHourValue="3.75";
                }
                else if(i==16){
                    waitingHourValue="4.00";
                }
                else if(i==17){
                    waitingHourValue="4.25";
                }
                else if(i==18){
                    waitingHourValue="4.50";
                }
                else if(i==19){
                    waitingHourValue="4.75";
                }
                else if(i==20){
                    waitingHourValue="5.00";
                }
                else if(i==21){
                    waitingHourValue="5.25";
                }
                else if(i==22){
                    waitingHourValue="5.50";
                }
                else if(i==23){
                    waitingHourValue="5.75";
                }
                else{
                    waitingHourValue="6.00";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        et_ExtraPickupDrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the chosen count as text, e.g. 2.
                extraPickupUnit = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Hourly rentals zero the pickup and waiting values and other trips zero extra hours. Only
        // the values relevant to the trip type are non-zero on appUser.
        btn_ok.setOnClickListener(v -> {
            if(tripType.equalsIgnoreCase(getResources().getString(R.string.hourly_rental_text))){
                if(extraHoursTravelled.equalsIgnoreCase("")){
                    Toast.makeText(getApplicationContext(), "Enter extra hour travelled", Toast.LENGTH_SHORT).show();
                }
                extraPickupUnit="0";
                waitingHourValue="0.00";
            }else {
                if(waitingHourValue.equalsIgnoreCase("")){
                    Toast.makeText(getApplicationContext(), "Enter waiting time", Toast.LENGTH_SHORT).show();
                }
                extraHoursTravelled="0";
            }
                dialog.dismiss();
                // Looks up the checked radio button in the dialog; pet carried is true only when
                // its label reads Yes, ignoring case.
                AppCompatRadioButton radioButton = dialog.findViewById(rg_PetCarried.getCheckedRadioButtonId());
                appUser.extraPickupDrop = extraPickupUnit;
                appUser.extraHour = extraHoursTravelled;
                appUser.extrawaitingHr=waitingHourValue;
                LocalRepositories.saveAppUser(getApplicationContext(), appUser);
                appUser.extrapetCarried = radioButton.getText().toString().equalsIgnoreCase("Yes");
                dialog.dismiss();

        });
        btn_cancel.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Shows the rounded balance and asks for the end-trip OTP, with a link to the
     * additional-charges dialog. Submitting saves the OTP on appUser and sends complete_trip, and
     * the reply is handled by completeTrip.
     */
    public void dialogSettleTrip(final Double balanceAmt) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_completed_booking_new);
        dialog.setTitle("Complete Trip");
        dialog.setCancelable(false);
        dialog.show();

        final EditText et_BalanceAmount = dialog.findViewById(R.id.et_BalanceAmount);
        TextView tv_AdditionalChargesLabel = dialog.findViewById(R.id.tv_AdditionalChargesLabel);
        Button btn_ok = dialog.findViewById(R.id.btn_submit);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        final EditText et_end_otp = dialog.findViewById(R.id.et_end_otp);
        // The balance is rounded to a whole number after the Rs string resource, e.g. 1600.4 shows
        // as 1600.
        et_BalanceAmount.setText(getResources().getString(R.string.Rs) + " " + (Math.round(balanceAmt)));
        tv_AdditionalChargesLabel.setOnClickListener(v -> {
            dialogAdditionalCharges(appUser.balanceAmt);
        });
        btn_ok.setOnClickListener(view -> {
            // An empty OTP keeps the dialog open with a toast; otherwise the dialog closes before
            // the request is sent.
            if (et_end_otp.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), "Please enter end trip otp", Toast.LENGTH_SHORT).show();
            } else {
                dialog.dismiss();
                appUser.endOtp=et_end_otp.getText().toString();
                LocalRepositories.saveAppUser(getApplicationContext(), appUser);
                WebService.action(getApplicationContext(), "complete_trip");
            }
        });
        btn_cancel.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * On success, resets driver state to idle: idle frequency, IDLE status, no extras, no end time
     * and not reached. It then shows the fare breakdown from the server. On failure it only shows
     * the server message.
     */
    @Subscribe
    public void completeTrip(TripCompleteResponse tripCompleteResponse) {
        if (tripCompleteResponse.getStatusCode().equalsIgnoreCase("ok")) {
            Toast.makeText(getApplicationContext(), "Trip completed.", Toast.LENGTH_SHORT).show();
            // Points the shared request at OUTSTATION with the current token for later booking
            // fetches.
            requestDriverBookings = RequestDriverBookings.getRequestDriverBookings();
            requestDriverBookings.setToken(SharedPrefsBeanClass.getinstance().getToken(getApplicationContext()));
            requestDriverBookings.setTripType("OUTSTATION");
            appUser.frequency = appUser.idealFrequency;
            appUser.tripStatus = "IDLE";
            // Clears the extras so they are not carried into the next trip's completion.
            appUser.extraPickupDrop = appUser.extraHour = appUser.extrawaitingHr = null;
            appUser.extrapetCarried = null;
            LocalRepositories.saveAppUser(getApplicationContext(), appUser);
            SharedPrefsBeanClass.getinstance().setFrequency(getApplicationContext(), appUser.idealFrequency);
            SharedPrefsBeanClass.getinstance().setTripstatus(getApplicationContext(), "IDLE");
            // A zero end time makes completeTripPopup ask for end km again on the next trip.
            SharedPrefsBeanClass.getinstance().setTripEndTime(getApplicationContext(), 0L);
            SharedPrefsBeanClass.getinstance().setDriverReached(getApplicationContext(), false);
            RestAmountObj restAmountObj = tripCompleteResponse.getData().getRestAmountObj();
            System.out.println("REASPONSE :" + restAmountObj.getFare());
            dialogFareDescription(restAmountObj);
        } else {
            Toast.makeText(getApplicationContext(), tripCompleteResponse.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the server's fare breakdown, making each row visible only when its value is non-null.
     * OK opens a fresh progress dialog and reloads the assigned bookings, and the result returns
     * to getAssignedBookings.
     */
    public void dialogFareDescription(RestAmountObj restAmountObj) {
        final Dialog dialog = new Dialog(OnTripBookingActivity.this);
        dialog.setContentView(R.layout.dialog_fare_description);
        dialog.setCancelable(false);
        dialog.show();
        TextView txt_title = dialog.findViewById(R.id.txt_title);
        String txt=("You have to collect Rs. " + restAmountObj.getRestAmount());
        txt_title.setText(txt);
        TextView corporate_customer = dialog.findViewById(R.id.corporate_customer);
        // Uses onTripBidIndex on the vendorBid list from the last assigned-bookings load to show
        // the corporate customer note.
        if(vendorBid.get(onTripBidIndex).booking.isCorporateBooking()){
            corporate_customer.setVisibility(View.VISIBLE);
        }
        TextView txt_fare = dialog.findViewById(R.id.txt_fare);
        TextView txt_advance = dialog.findViewById(R.id.txt_advance);
        TextView txt_extra_km_charge = dialog.findViewById(R.id.txt_extra_km_charge);
        TextView txt_extra_pick_drop_charge = dialog.findViewById(R.id.txt_extra_pick_drop_charge);
        TextView txt_pet_charge = dialog.findViewById(R.id.txt_pet_charge);
        TextView txt_waiting_charge = dialog.findViewById(R.id.txt_waiting_charge);
        TextView txt_gst = dialog.findViewById(R.id.txt_gst);
        TextView txt_driver_da = dialog.findViewById(R.id.txt_driver_da);
        TextView txt_extra_hour_charge = dialog.findViewById(R.id.txt_extra_hour_charge);
        TextView txt_balance_amount = dialog.findViewById(R.id.txt_balance_amount);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        LinearLayout row_fare = dialog.findViewById(R.id.row_fare);
        LinearLayout row_advance = dialog.findViewById(R.id.row_advance);
        LinearLayout row_extra_km_charge = dialog.findViewById(R.id.row_extra_km_charge);
        LinearLayout row_extra_pick_drop_charge = dialog.findViewById(R.id.row_extra_pick_drop_charge);
        LinearLayout row_pet_charge = dialog.findViewById(R.id.row_pet_charge);
        LinearLayout row_waiting_charge = dialog.findViewById(R.id.row_waiting_charge);
        LinearLayout row_gst = dialog.findViewById(R.id.row_gst);
        LinearLayout row_driver_da = dialog.findViewById(R.id.row_driver_da);
        LinearLayout row_extra_hour_travelled=dialog.findViewById(R.id.row_extra_hour_charge);
        LinearLayout row_balance_amount = dialog.findViewById(R.id.row_balance_amount);
        if (restAmountObj.getFare() != null) {
            String fare=("Rs. " + restAmountObj.getFare());
            txt_fare.setText(fare);
            row_fare.setVisibility(View.VISIBLE);
        }
        if (restAmountObj.getAdvance() != null) {
            // The advance is shown with a minus sign as a deduction from the fare.
            String advance=("-Rs. " + restAmountObj.getAdvance());
            txt_advance.setText(advance);
            row_advance.setVisibility(View.VISIBLE);
        }

        if (restAmountObj.getExtra_Km_Charges() != null) {
            String extra_km=("Rs. " + restAmountObj.getExtra_Km_Charges());
            txt_extra_km_charge.setText(extra_km);
            row_extra_km_charge.setVisibility(View.VISIBLE);
        }
        if (restAmountObj.getExtra_Pick_Drop_Charges() != null) {
            String pickDrop=("Rs. " + restAmountObj.getExtra_Pick_Drop_Charges());
            txt_extra_pick_drop_charge.setText(pickDrop);
            row_extra_pick_drop_charge.setVisibility(View.VISIBLE);
        }
        if (restAmountObj.getPet_Charge() != null) {
            String pet=("Rs. " + restAmountObj.getPet_Charge());
            txt_pet_charge.setText(pet);
            row_pet_charge.setVisibility(View.VISIBLE);
        }
        if (restAmountObj.getWaiting_Charge() != null) {
            String extra_waiting=("Rs. " + restAmountObj.getWaiting_Charge());
            txt_waiting_charge.setText(extra_waiting);
            row_waiting_charge.setVisibility(View.VISIBLE);
        }
        if (restAmountObj.getGST() != null) {
            String extraGST=("Rs. " + restAmountObj.getGST());
            txt_gst.setText(extraGST);
            row_gst.setVisibility(View.VISIBLE);
        }
        if (restAmountObj.getDriver_DA() != null) {
            String extra_DA=("Rs. " + restAmountObj.getDriver_DA());
            txt_driver_da.setText(extra_DA);
            row_driver_da.setVisibility(View.VISIBLE);
        }
        if (restAmountObj.getExtra_Hour_Charge() != null) {
            String extra_Hour=("Rs. " + restAmountObj.getExtra_Hour_Charge());
            txt_extra_hour_charge.setText(extra_Hour);
            row_extra_hour_travelled.setVisibility(View.VISIBLE);
        }
        if (restAmountObj.getRestAmount() != null) {
            String restAmount=("Rs. " + restAmountObj.getRestAmount());
            txt_balance_amount.setText(restAmount);
            row_balance_amount.setVisibility(View.VISIBLE);
        }
        btn_ok.setOnClickListener(v -> {
            dialog.dismiss();
            // A new progress dialog is needed because getAssignedBookings dismisses
            // mProgressDialog when it finishes.
            showDiaolg();
            WebService.action(getApplicationContext(), "assigned_bookings");
        });
    }

    @Subscribe
    public void fareInfo(ResponseFareInfo fareInfo) {
        mProgressDialog.dismiss();
        if (fareInfo.getStatusCode().equalsIgnoreCase("ok")) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_exit_app);
            dialog.setCancelable(true);
            dialog.show();
            TextView text_message = dialog.findViewById(R.id.tv_label_text);
            text_message.setText(Html.fromHtml(fareInfo.getMessage()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                text_message.setGravity(4);
            }
        } else {
            Toast.makeText(getApplicationContext(), fareInfo.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void getTripIssue(ResponseTripIssue responseTripIssue) {
        if (responseTripIssue.getStatusCode().equalsIgnoreCase("ok")) {
            Intent intent = new Intent(getApplicationContext(), SelectIssueActivity.class);
            intent.putExtra("tripId", tripId);
            startActivity(intent);
        } else if (responseTripIssue.getStatusCode().equalsIgnoreCase("error")) {
            Intent intent = new Intent(getApplicationContext(), SuggestedIssuesActivity.class);
            intent.putExtra("tripId", tripId);
            startActivity(intent);
        }
    }

    /**
     * Back is ignored, so this screen cannot be left with the back button while the trip is on.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered from onResume to onPause, so the @Subscribe handlers run only while this
        // screen is in front.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by every layout that has no return date. It sets the start-date column to weight 0.39
     * and hides the return dash and date.
     */
    public void removeEndDateLayout() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                0.39f
        );
        startDateLayout.setLayoutParams(params);
        returndash.setVisibility(View.GONE);
        returndateLayout.setVisibility(View.GONE);
    }

    /**
     * Works out the balance to collect for the bid at onTripBidIndex and stores it in appUser. It opens
     * the end-km dialog unless end km was entered within the last 60 seconds.
     */
    public void completeTripPopup(ArrayList<VendorBid> bids, Booking booking) {
        // timeDiff is in seconds since end km was entered. For example, a stamp 90,000 ms before
        // now gives 90, which is over 60, so end km is asked for again.
        currentTime = new Date().getTime();
        long endTime = SharedPrefsBeanClass.getinstance().getTripEndTime(getApplicationContext());
        long timeDiff = (currentTime - endTime) / 1000;
        Double balanceAmt = null;
        // When addReq equals the checked literal, or the fare is all-inclusive, the balance is
        // total cost minus booking amount. Otherwise 5% of total cost is added. For example, total
        // 2000 and booking amount 500 give 1500, or 1500 + 100 = 1600.
        if (bids.get(onTripBidIndex).getBooking().getAddReq().equalsIgnoreCase("MMT_Booking")) {
            balanceAmt = Double.valueOf(bids.get(onTripBidIndex).getBooking().getTotalCost()) - Double.valueOf((bids.get(onTripBidIndex).getBooking().getBookingAmt()));
        } else if (booking.isAllInclusiveFare) {
            balanceAmt = Double.valueOf(bids.get(onTripBidIndex).getBooking().getTotalCost()) - Double.valueOf((bids.get(onTripBidIndex).getBooking().getBookingAmt()));
        } else if (booking.isAllInclusiveFare == false) {
            balanceAmt = Double.valueOf(bids.get(onTripBidIndex).getBooking().getTotalCost()) - Double.valueOf((bids.get(onTripBidIndex).getBooking().getBookingAmt())) + Double.valueOf((bids.get(onTripBidIndex).getBooking().getTotalCost())) * (0.05);
        }
        // dialogSettleTrip and endTripKmInput read appUser.balanceAmt, so it is saved before
        // either dialog opens.
        appUser.vendorBidAmt = bids.get(onTripBidIndex).getAmount();
        appUser.balanceAmt = balanceAmt;
        LocalRepositories.saveAppUser(getApplicationContext(), appUser);
        onTripBookingCode = bids.get(onTripBidIndex).getBooking().getBookingCode();
        // The booking id goes into shared prefs before either dialog opens.
        SharedPrefsBeanClass.getinstance().setBookingId(getApplicationContext(), bids.get(onTripBidIndex).getBooking().getId());
            // End km entered within the last minute: go straight to settlement
            if ((endTime == 0) || (timeDiff > (60))) {
                dialogEndKmInput();
            } else {
                dialogSettleTrip(appUser.balanceAmt);
            }
    }

    /**
     * Returns the first of up to five geocoder matches. It returns null when the result is null or
     * empty, or when the lookup throws IOException, and the caller hides directions on null.
     */
    public Address getLocationFromAddress(String address) {
        Geocoder coder = new Geocoder(getApplicationContext());
        List<Address> locations;
        try {
            locations = coder.getFromLocationName(address, 5);
            if (locations == null) {
                return null;
            } else if (locations.isEmpty()) {
                return null;
            }
            Address location = locations.get(0);
            location.getLatitude();
            location.getLongitude();
            return location;
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Required by LocationListener; location updates are ignored.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * The connection callbacks do nothing. pokeuser issues its settings check without waiting for
     * onConnected.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
