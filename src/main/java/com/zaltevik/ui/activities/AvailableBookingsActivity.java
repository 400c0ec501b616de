/*
 * The screen sends "available_booking" through WebService and receives the answer as an
 * AvailableBooking event in getAssignedBookings, which fills the list through
 * AvailableBookingAdapter. Replies to cancel and accept actions clear the kept list and send the
 * same request again, so the next AvailableBooking event rebuilds the list. When GPS is off,
 * pokeuser runs a settings check through a GoogleApiClient, and onActivityResult acts on the
 * user's answer. The "isFromOntrip" intent extra hides the back arrow and blocks the back key.
 * With that extra, a non-ok booking reply opens MapsActivity. layoutId supplies the layout to
 * RegisterAbstractActivity.
 */
package com.zaltevik.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltevik.POJOS.Api_request_object.RequestDriverBookings;
import com.zaltevik.POJOS.Api_response_object.AcceptTripResponse.ResponseAcceptTrip;
import com.zaltevik.POJOS.Api_response_object.AvailableBookingResponse.AvailableBooking;
import com.zaltevik.POJOS.Api_response_object.AvailableBookingResponse.VendorBid;
import com.zaltevik.POJOS.Api_response_object.CancelBookingResponse.ReponseCancelBooking;
import com.zaltevik.R;
import com.zaltevik.apiclient.WebService;
import com.zaltevik.ui.Tracking.MapsActivity;
import com.zaltevik.ui.act_abstract.RegisterAbstractActivity;
import com.zaltevik.ui.adapter.AvailableBookingAdapter;
import com.zaltevik.utils.SharedPrefsBeanClass;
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

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * Lists the bookings from "available_booking". The list is loaded only when GPS is on at creation.
 * Otherwise the user is asked to change location settings: accepting makes the screen again, and
 * declining closes the app.
 */
public class AvailableBookingsActivity extends RegisterAbstractActivity implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    ListView mAssignedList;
    TextView mNoBooking;
    RequestDriverBookings requestDriverBookings;
    /**
     * Static. It is created only on the GPS-on path of onCreate, and every AvailableBooking event
     * dismisses it.
     */
    public static ProgressDialog mProgressDialog;
    public Activity mActivity;
    AvailableBookingAdapter adapter;
    ImageView mBack;
    LocationManager mLocationManager;
    /**
     * This request code ties startResolutionForResult in pokeuser to the matching case in
     * onActivityResult.
     */
    final int REQUECT_CHECK_SETTINGS = 1000;

    GoogleApiClient mGoogleApiClient;
    boolean isGPSenabled;
    /**
     * Holds the last bookings received. Cancel and accept replies clear it before refreshing. Its
     * size decides whether a non-ok reply shows the no-booking text.
     */
    ArrayList<VendorBid> assignedBookingArrayList = new ArrayList<>();

    public AvailableBookingsActivity() {
        // Kept so the settings callback in pokeuser can pass this activity to
        // startResolutionForResult.
        mActivity = this;
        assignedBookingArrayList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // GPS is checked only once, at creation. Turning GPS off later does not run this
            // again.
            isGPSenabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!isGPSenabled) {
                // On this path no views are looked up and no request is sent. Loading happens only
                // after onActivityResult recreates the screen.
                pokeuser();
            } else {

                mBack = findViewById(R.id.back);
                mAssignedList = findViewById(R.id.availableBooking_list);
                mNoBooking = findViewById(R.id.no_booking);
                // The shared request object gets the saved token before the call that sends it.
                requestDriverBookings = RequestDriverBookings.getRequestDriverBookings();
                requestDriverBookings.setToken(SharedPrefsBeanClass.getinstance().getToken(getApplicationContext()));
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Loading...");
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                WebService.action(getApplicationContext(), "available_booking");
                if (getIntent().getBooleanExtra("isFromOntrip", false)) {
                    // When coming from a trip, the back arrow is hidden and onBackPressed also
                    // ignores the back key, so the user cannot leave this way.
                    mBack.setVisibility(View.GONE);
                }
                mBack.setOnClickListener(view -> finish());
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected int layoutId() {
        return R.layout.avaiable_booking_fragment;
    }


    public void pokeuser() {
        // The client is built and connected only on the first call, and reused on later calls.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API).build();
            mGoogleApiClient.connect();
        }
        LocationRequest locationRequest = LocationRequest.create();
        // This request is used only to ask whether the settings allow high-accuracy location.
        // Nothing in this class asks for location updates with it.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(3000);
        locationRequest.setFastestInterval(5 * 1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(locationSettingsResult -> {
            final Status status = locationSettingsResult.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // All location settings are satisfied.
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // Location settings are not satisfied. But could be fixed
                    // by showing the user
                    // a dialog.
                    try {
                        // Show the dialog by calling
                        // startResolutionForResult(),
                        // and check the result in onActivityResult().
                        status.startResolutionForResult(mActivity, REQUECT_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    // Location settings are not satisfied and cannot be fixed,
                    // so the app is closed.
                    exitApp();
                    break;
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the settings request code is handled; any other request code is ignored.
        switch (requestCode) {
            case REQUECT_CHECK_SETTINGS:
                switch (resultCode) {
                    // With location on now, the screen is made again and loads the list.
                    case Activity.RESULT_OK:
                        recreate();
                        break;
                    // Declining the change ends the process in the same way as the exit dialog.
                    case Activity.RESULT_CANCELED:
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
        super.onDestroy();
        // The client exists only if pokeuser ran, meaning GPS was off at creation, so it is
        // null-checked.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    public void exitApp() {
        finish();
        // onDestroy is called directly so the client is disconnected before System.exit ends the
        // process.
        onDestroy();
        System.exit(0);
    }

    /**
     * Required by LocationListener. This class never registers for updates, so this callback has
     * nothing to do.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * The connection callbacks are required by the client builder in pokeuser. The client serves
     * only the settings check, so they are left empty.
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


    @Subscribe
    public void getAssignedBookings(AvailableBooking assignedBooking) {
        // Dismissed before any checks, so the dialog closes for every status, including replies
        // that later throw.
        mProgressDialog.dismiss();
        try {

            if (assignedBooking.getStatusCode().equalsIgnoreCase("ok")) {
                mAssignedList.setVisibility(View.VISIBLE);
                // An ok reply with an empty list keeps the previously set adapter and still hides
                // the no-booking text.
                assignedBookingArrayList = assignedBooking.getVendorBid();
                if (!assignedBookingArrayList.isEmpty()) {
                    adapter = new AvailableBookingAdapter(this, R.layout.list_assigned_booking, assignedBookingArrayList);
                    mAssignedList.setAdapter(adapter);
                }
                mNoBooking.setVisibility(View.GONE);
            } else {
                // The no-booking text appears only when nothing is kept. For example, after a
                // cancel has cleared the list, a non-ok reply shows it, while older bookings still
                // held leave the list as it was.
                if (assignedBookingArrayList.size() == 0) {
                    mAssignedList.setVisibility(View.GONE);
                    mNoBooking.setVisibility(View.VISIBLE);
                    mNoBooking.setText(R.string.no_booking_found);
                }
                if (getIntent().getBooleanExtra("isFromOntrip", false)) {
                    // MapsActivity is started on top, and this screen is not finished.
                    startActivity(new Intent(getApplicationContext(), MapsActivity.class));
                }
            }
        } catch (Exception e) {

        }

    }

    @Subscribe
    public void cancelBooking(ReponseCancelBooking reponseCancelBooking) {
        // The list is cleared whatever the reply's status is, so a non-ok answer to the refresh
        // shows the no-booking text.
        assignedBookingArrayList.clear();
        Toast.makeText(this, reponseCancelBooking.getMessage(), Toast.LENGTH_SHORT).show();
        WebService.action(getApplicationContext(), "available_booking");
    }


    @Subscribe
    public void acceptTrip(ResponseAcceptTrip responseAcceptTrip) {
        try {
        if (responseAcceptTrip.getStatusCode().equalsIgnoreCase("ok")) {
           // Only an "ok" accept clears the list and refreshes it. An "error" reply only shows its
           // message, and other statuses do nothing.
           assignedBookingArrayList.clear();
            Toast.makeText(this, responseAcceptTrip.getMessage(), Toast.LENGTH_SHORT).show();
            WebService.action(getApplicationContext(), "available_booking");

        } else if (responseAcceptTrip.getStatusCode().equalsIgnoreCase("error")){
            Toast.makeText(this, responseAcceptTrip.getMessage(), Toast.LENGTH_SHORT).show();
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        if (!getIntent().getBooleanExtra("isFromOntrip", false)) {
            super.onBackPressed();
        }
    }
}
