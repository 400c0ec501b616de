/*
 * Binds each vendor bid to a row of the available-trips list and handles that row's accept and
 * cancel buttons. getView and getDropDownView both go through getCustomView, which inflates or
 * reuses a row, caches its child views in a ViewHolder, and fills texts and visibility from the
 * bid's booking, route and taxi type according to the trip type. Accept first checks the GPS
 * provider: when it is off, pokeuser runs a Play services location-settings check that may show
 * the system prompt; when it is on, a confirmation dialog sends the accept action. Both accept and
 * cancel store the row's booking code in the shared static field before calling WebService.action.
 */
package com.zaltevik.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltevik.POJOS.Api_response_object.AvailableBookingResponse.Booking;
import com.zaltevik.POJOS.Api_response_object.AvailableBookingResponse.Route;
import com.zaltevik.POJOS.Api_response_object.AvailableBookingResponse.TaxiType;
import com.zaltevik.POJOS.Api_response_object.AvailableBookingResponse.VendorBid;
import com.zaltevik.R;
import com.zaltevik.apiclient.WebService;
import com.zaltevik.entities.AppUser;
import com.zaltevik.utils.LocalRepositories;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The adapter also acts as the connection callbacks and failure listener for the Play services
 * client that pokeuser builds, which is why it implements those interfaces.
 */
@SuppressLint("SimpleDateFormat")
public class AvailableBookingAdapter extends ArrayAdapter<VendorBid>
        implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Static, so one value is shared by every adapter instance; the accept and cancel handlers
     * write the tapped row's code here right before WebService.action, which is given only a
     * context and an action name.
     */
    public static String bookingCode;
    public Activity mActivity;
    AppUser appUser;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<VendorBid> objects;
    private LocationManager mLocationManager;
    private boolean isGPSenabled;
    /**
     * Request code passed to startResolutionForResult, so the hosting activity's onActivityResult
     * receives the settings prompt's outcome under 1000.
     */
    private final int REQUECT_CHECK_SETTINGS = 1000;
    /**
     * Created on the first pokeuser call and kept for later checks.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * The context must be an Activity, because both the inflater lookup here and the resolution
     * prompt in pokeuser cast it to Activity.
     */
    public AvailableBookingAdapter(Context context, int resource,
                                   ArrayList<VendorBid> objects) {
        super(context, resource, objects);
        this.context = context;
        inflater = ((Activity) context).getLayoutInflater();
        // The same list is handed to the ArrayAdapter superclass, so getCustomView reads the item
        // the superclass counts at each position.
        this.objects = objects;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView,
                                @NonNull ViewGroup parent) {
        // Drop-down rows use the same layout and binding as the normal rows.
        return getCustomView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {
        // Position indexes the list shared with the superclass, so it lies in the range of
        // getCount.
        final VendorBid viewBid = objects.get(position);
        appUser = LocalRepositories.getAppUser(getContext());
        try {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered; its child views are looked
            // up once and kept in the tag, so later binds skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater
                        .inflate(R.layout.layout_avail_trip, parent, false);
                holder.mBookingCode = convertView.findViewById(R.id.booking_code);
                holder.mStartDate = convertView.findViewById(R.id.start_date);
                holder.mFromCity = convertView.findViewById(R.id.fromcity);
                holder.mTocity = convertView.findViewById(R.id.tocity);
                holder.mTripDistance = convertView.findViewById(R.id.distance);
                holder.mTripTime = convertView.findViewById(R.id.time);
                holder.mTaxiCode = convertView.findViewById(R.id.type);
                holder.mTripType = convertView.findViewById(R.id.trip);
                holder.isAllInclusiveBooking = convertView.findViewById(R.id.all_incl_booking);
                holder.mAcceptTrip = convertView.findViewById(R.id.acceptTrip);
                holder.mCancelTrip = convertView.findViewById(R.id.cancelTrip);
                holder.mTripTypeImg = convertView.findViewById(R.id.tripimg);
                holder.mDirectionArrow = convertView.findViewById(R.id.direction_arrow);
                holder.mReturndash = convertView.findViewById(R.id.returnll);
                holder.mReturndateLayout = convertView.findViewById(R.id.returnDateLayout);
                holder.mEndDate = convertView.findViewById(R.id.endDate);
                holder.mSubCabType = convertView.findViewById(R.id.subcabtype);
                holder.mAllInclInclude = convertView.findViewById(R.id.include_tax);
                holder.mPickupAdd = convertView.findViewById(R.id.tv_sourceaddress);
                holder.mDropAdd = convertView.findViewById(R.id.tv_destinationaddress);
                holder.mDropAddrLayout = convertView.findViewById(R.id.drop_add_layout);
                holder.mAddReqLayout = convertView.findViewById(R.id.add_request_layout);
                holder.mAddReq = convertView.findViewById(R.id.tv_addReq);
                holder.rl_rt_package = convertView.findViewById(R.id.rl_rt_package);
                holder.rl_from_to_city = convertView.findViewById(R.id.rl_from_to_city);
                holder.rtPackage_fromcity = convertView.findViewById(R.id.rtPackage_fromcity);
                holder.rtPackage_tocity = convertView.findViewById(R.id.rtPackage_tocity);
                holder.rtPackage_direction_arrow = convertView.findViewById(R.id.rtPackage_direction_arrow);
                holder.multicity_name = convertView.findViewById(R.id.multicity_Name);
                holder.hoppa_note_for_driver = convertView.findViewById(R.id.hoppa_note_for_driver);
                convertView.setTag(holder);
            } else {
                // A recycled row still shows the previous booking's visibility settings, so every
                // branch below sets each view it depends on again.
                holder = (ViewHolder) convertView.getTag();
            }
            // The RTPACKAGE branch swaps these two layouts, so they are reset to the from/to city
            // layout before each bind.
            holder.rl_from_to_city.setVisibility(View.VISIBLE);
            holder.rl_rt_package.setVisibility(View.GONE);
            final Booking bookData = viewBid.getBooking();
            // A booking sent without a route or taxi type shows those fields empty.
            final Route route = bookData.getTrips().getRoute() == null ? new Route() : bookData.getTrips().getRoute();
            final TaxiType taxiType = route.getTaxiType() == null ? new TaxiType() : route.getTaxiType();
            holder.mBookingCode.setText(bookData.getBookingCode());
            // Only bookings whose add request is exactly "HoppaOutstationCab", ignoring case, show
            // the driver note.
            if ("HoppaOutstationCab".equalsIgnoreCase(bookData.getAddReq())) {
                holder.hoppa_note_for_driver.setVisibility(View.VISIBLE);
            } else {
                holder.hoppa_note_for_driver.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the badge's space, so rows with and without an
            // all-inclusive fare line up.
            if (!bookData.isAllInclusiveFare) {
                holder.isAllInclusiveBooking.setVisibility(View.INVISIBLE);
            } else if (bookData.isAllInclusiveFare) {
                holder.isAllInclusiveBooking.setVisibility(View.VISIBLE);
                // The Delhi-to-Agra tax text wins over the trip-type checks below; city names are
                // compared ignoring case.
                if ("Delhi".equalsIgnoreCase(route.getFromCity())
                        && "Agra".equalsIgnoreCase(route.getToCity())) {
                    holder.mAllInclInclude.setText(getContext().getResources().getString(R.string.delhi_agra_tax));
                } else {
                    // For RTPACKAGE the package cities are matched with contains, which is case
                    // sensitive, so "delhi,jaipur,agra" picks the Delhi-Agra text while
                    // "Delhi,Agra" falls through to the general all-inclusive text.
                    if (getContext().getResources().getString(R.string.airport_transfer).equalsIgnoreCase(bookData.getTrips().getTripType())) {
                        holder.mAllInclInclude.setText(getContext().getResources().getString(R.string.all_inclusive_inc_at));
                    } else if ("RTPACKAGE".equalsIgnoreCase(bookData.getTrips().getTripType())
                            && bookData.getTrips().getRtPackageCities().contains("delhi") && bookData.getTrips().getRtPackageCities().contains("agra")) {
                        holder.mAllInclInclude.setText(getContext().getResources().getString(R.string.delhi_agra_tax));
                    } else {
                        holder.mAllInclInclude.setText(getContext().getResources().getString(R.string.allInclusiveInc));
                    }
                }
            }

            // The trip date is parsed as a local time with a literal T separator; a value with
            // hour 14 and minute 05 shows its date as yyyy-MM-dd and its time as "02:05 PM".
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
            // If the trip date is missing or does not match the pattern, myDate stays null and the
            // row shows no start date or time.
            Date myDate = null;
            try {
                myDate = format.parse(bookData.getTrips().getTripDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String formattedDate = myDate == null ? "" : newFormat.format(myDate);
            final String formattedTime = myDate == null ? "" : timeFormat.format(myDate);
            holder.mStartDate.setText(formattedDate);
            holder.mFromCity.setText(route.getFromCity());
            holder.mTocity.setText(route.getToCity());
            // Distance is shown as the raw value plus a unit, so 120 becomes "120 Km"; the
            // hourly-rental branch below overwrites it.
            holder.mTripDistance.setText(bookData.getTrips().getActualDistance() + " Km");
            holder.mTaxiCode.setText(taxiType.getDisplayName());
            holder.mPickupAdd.setText(bookData.getTrips().getSourceAddress());
            holder.mTripTime.setText(formattedTime);
            // The vendor-app name is wrapped in parentheses, so a missing name on an empty
            // TaxiType shows "(null)".
            holder.mSubCabType.setText("(" + taxiType.getVendorAppDisplayName() + ")");

            try {
                // The add-request panel appears only for values longer than one character that are
                // not "MMT_Booking", ignoring case; single characters and that marker stay hidden.
                if (bookData.getAddReq().length() > 1 && !bookData.getAddReq().equalsIgnoreCase("MMT_Booking")) {
                    holder.mAddReqLayout.setVisibility(View.VISIBLE);
                    holder.mAddReq.setText(bookData.getAddReq());
                } else {
                    holder.mAddReqLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
            // Trip type picks one of four layouts, checked in order: airport transfer and hourly
            // rental match string resources, ONEWAY and RTPACKAGE match literals, and anything
            // else is treated as a round trip.
            if (getContext().getResources().getString(R.string.airport_transfer).equalsIgnoreCase(bookData.getTrips().getTripType())) {
                holder.mTripType.setText(getContext().getResources().getString(R.string.airport_transfer_text));
                // Airport transfers are the only type that shows the airplane icon; every other
                // branch hides the image view.
                holder.mTripTypeImg.setImageResource(R.drawable.airplane);
                holder.mTocity.setVisibility(View.VISIBLE);
                holder.mTripTypeImg.setVisibility(View.VISIBLE);
                holder.mDirectionArrow.setVisibility(View.VISIBLE);
                holder.mReturndash.setVisibility(View.INVISIBLE);
                holder.mReturndateLayout.setVisibility(View.INVISIBLE);
                holder.mDropAdd.setText(bookData.getTrips().getDestinationAddress());
                holder.mDropAddrLayout.setVisibility(View.VISIBLE);
            } else if (getContext().getResources().getString(R.string.hourly_rental).equalsIgnoreCase(bookData.getTrips().getTripType())) {
                holder.mTripTypeImg.setVisibility(View.GONE);
                holder.mTripType.setText(getContext().getResources().getString(R.string.hourly_rental_text));
                // Hourly rentals show hours and kilometres together, so 8 and 80 become "8 Hr 80
                // Km"; the destination city, arrow, return date and drop address are hidden.
                holder.mTripDistance.setText(bookData.getTrips().getActualHour() + " Hr " + bookData.getTrips().getActualDistance() + " Km");
                holder.mTocity.setVisibility(View.INVISIBLE);
                holder.mDirectionArrow.setVisibility(View.INVISIBLE);
                holder.mReturndash.setVisibility(View.INVISIBLE);
                holder.mReturndateLayout.setVisibility(View.INVISIBLE);
                holder.mDropAddrLayout.setVisibility(View.GONE);
            } else {
                holder.mTripTypeImg.setVisibility(View.GONE);
                holder.mTocity.setVisibility(View.VISIBLE);
                holder.mDirectionArrow.setVisibility(View.VISIBLE);
                // One-way trips show the drop address but no return date.
                if ("ONEWAY".equalsIgnoreCase(bookData.getTrips().getTripType())) {
                    holder.mTripType.setText("One-way");
                    holder.mReturndash.setVisibility(View.INVISIBLE);
                    holder.mReturndateLayout.setVisibility(View.INVISIBLE);
                    holder.mDropAdd.setText(bookData.getTrips().getDestinationAddress());
                    holder.mDropAddrLayout.setVisibility(View.VISIBLE);
                } else if ("RTPACKAGE".equalsIgnoreCase(bookData.getTrips().getTripType())) {
                    // A return date that fails to parse skips the rest of this block. The package
                    // layout has already been made visible; its end date and city list are cleared.
                    try {
                        holder.mTripType.setText(getContext().getResources().getString(R.string.rt_package_text));
                        holder.rtPackage_fromcity.setText(route.getFromCity());
                        holder.rtPackage_tocity.setText(route.getToCity());
                        holder.rtPackage_direction_arrow.setImageResource(R.drawable.rt_package_arrow);
                        holder.rl_from_to_city.setVisibility(View.GONE);
                        holder.rl_rt_package.setVisibility(View.VISIBLE);
                        holder.multicity_name.setVisibility(View.VISIBLE);
                        holder.mDropAddrLayout.setVisibility(View.GONE);
                        holder.rl_from_to_city.setVisibility(View.GONE);
                        holder.rl_rt_package.setVisibility(View.VISIBLE);
                        holder.mEndDate.setText(newFormat.format(format.parse(bookData.getTrips().getReturnDate())));
                        holder.mReturndash.setVisibility(View.VISIBLE);
                        holder.mReturndateLayout.setVisibility(View.VISIBLE);
                        // Stops come from the comma-separated package cities with the route's
                        // origin added last, so "Agra,Jaipur" from Delhi gives Agra, Jaipur, Delhi
                        // in the nested list.
                        List<String> list = new ArrayList<String>(Arrays.asList(bookData.getTrips().getRtPackageCities().split(",")));
                        list.add(route.getFromCity());
                        if (!list.isEmpty()) {
                            MultiCityAdapter multiCityAdapter = new MultiCityAdapter(context, list);
                            holder.multicity_name.setAdapter(multiCityAdapter);
                        }
                    } catch (Exception e) {
                        holder.mEndDate.setText("");
                        holder.multicity_name.setAdapter(null);
                    }
                } else {
                    // Any trip type not matched above, including an unknown or null one, is
                    // labelled a round trip with a return date and no drop address.
                    holder.mTripType.setText("Round Trip");
                    try {
                        holder.mEndDate.setText(newFormat.format(format.parse(bookData.getTrips().getReturnDate())));
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.mEndDate.setText("");
                    }
                    holder.mReturndash.setVisibility(View.VISIBLE);
                    holder.mReturndateLayout.setVisibility(View.VISIBLE);
                    holder.mDropAddrLayout.setVisibility(View.GONE);
                }
            }

            // The listener is set again on every bind, so a recycled row's button acts on the
            // booking it currently shows.
            holder.mAcceptTrip.setOnClickListener(v -> {
                mLocationManager = (LocationManager) context
                        .getSystemService(Context.LOCATION_SERVICE);
                isGPSenabled = mLocationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);
                // With GPS off the booking code is not stored and no dialog opens; the user has to
                // tap accept again after turning location on.
                if (!isGPSenabled) {
                    pokeuser();
                } else {
                    // Stored before the dialog opens, so the accept action sent from the dialog
                    // uses this row's code.
                    bookingCode = bookData.getBookingCode();
                    dialogAttachTrip();
                }
            });

            holder.mCancelTrip.setOnClickListener(v -> {
                // Each tap builds a new cancel dialog; a transparent window background lets the
                // layout's own shape show.
                Dialog dialog = new Dialog(getContext());
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.dialog_cancel_booking);
                dialog.setCancelable(true);
                dialog.show();
                // The window is sized to a fixed 600 by 600 pixels once the dialog is showing,
                // whatever the screen density.
                dialog.getWindow().setLayout(600, 600);
                final TextView cancelYes = dialog.findViewById(R.id.yes);
                TextView cancelNo = dialog.findViewById(R.id.no);
                // Only "yes" stores the booking code and sends the cancel action; "no" just
                // dismisses.
                cancelYes.setOnClickListener(v1 -> {
                    dialog.dismiss();
                    bookingCode = bookData.getBookingCode();
                    WebService.action(getContext(), "cancel_booking");
                });
                cancelNo.setOnClickListener(v12 -> dialog.dismiss());
            });

        } catch (Exception ex) {

        }
        return convertView;
    }

    /* Asks the user to turn on location settings when GPS is off. */
    public void pokeuser() {
        // Each call connects the shared client and starts a new settings check; a second call
        // while one is pending issues another connect and check on the same client.
        try {

            // The client is built on first use and reused afterwards; it connects for each check and
            // disconnects once the settings answer comes. connect() returns before the connection
            // is established.
            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApiClient.Builder(context)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
            }
            mGoogleApiClient.connect();

            // This request only describes the needs for the settings check (high accuracy,
            // interval 30 * 100 = 3000 ms, fastest 5000 ms); no location updates are requested
            // with it.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 100);
            locationRequest.setFastestInterval(5 * 1000);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // Asks Play services to show its enable-location dialog directly instead of offering a
            // path to the settings screen.
            builder.setAlwaysShow(true);

            // The check runs asynchronously; the callback below receives the result on completion,
            // after pokeuser has returned.
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(locationSettingsResult -> {
                final Status status = locationSettingsResult.getStatus();
                // SUCCESS needs no action because location is already usable; any other status,
                // such as settings that cannot be changed, is passed over without a prompt.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Shows the system dialog that turns location on; its result returns
                            // to the activity under REQUECT_CHECK_SETTINGS, not to this adapter.
                            status.startResolutionForResult((Activity) context, REQUECT_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException ignored) {

                        }
                        break;
                }
                // Every result, whatever its status, ends the connection opened for this check, so
                // the next pokeuser call connects afresh.
                mGoogleApiClient.disconnect();
            });

        } catch (Exception ex) {

        }
    }

    /* Confirmation dialog for accepting the selected trip. */
    private void dialogAttachTrip() {
        // A new dialog is built per accept, used only once GPS was found enabled.
        Dialog attachTrip = new Dialog(getContext());
        attachTrip.setContentView(R.layout.dialog_accept_trip);
        attachTrip.setTitle("Accept Trip");
        // Not cancelable, so back or an outside tap cannot close it; only the two buttons can.
        attachTrip.setCancelable(false);
        attachTrip.show();
        Button submitTrip = attachTrip.findViewById(R.id.btn_submit);
        Button cancelTrip = attachTrip.findViewById(R.id.btn_cancel);

        submitTrip.setOnClickListener(v -> {
            attachTrip.dismiss();
            // Sends the accept action for the booking code stored just before this dialog was
            // shown.
            WebService.action(getContext(), "accept_booking");
        });
        cancelTrip.setOnClickListener(v -> attachTrip.dismiss());
    }

    /**
     * Required by LocationListener; the shown code never registers this adapter for location
     * updates, so nothing arrives here.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Connection events are ignored; pokeuser issues its settings check right after connect
     * without waiting for this callback.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * A failed connection is not reported to the user, and no resolution is attempted.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Holds the views of one inflated row; it is stored as that row's tag and reused for every
     * booking the row later shows.
     */
    private class ViewHolder {
        TextView mBookingCode, mStartDate, mFromCity, mTocity, mReturndash;
        TextView mTripDistance, mTaxiCode, mTripType, mCancelTrip;
        TextView mTripTime, mEndDate, mAllInclInclude, mSubCabType, mAddReq, hoppa_note_for_driver;
        TextView mPickupAdd, mDropAdd;
        LinearLayout mDropAddrLayout;
        LinearLayout isAllInclusiveBooking, mAddReqLayout;
        ImageView mTripTypeImg, mDirectionArrow;
        LinearLayout mReturndateLayout;
        TextView mAcceptTrip;
        RelativeLayout rl_rt_package, rl_from_to_city;
        TextView rtPackage_fromcity, rtPackage_tocity;
        /**
         * Nested list that shows the RTPACKAGE stops through a MultiCityAdapter; its adapter is
         * cleared when the package data cannot be bound.
         */
        ListView multicity_name;
        ImageView rtPackage_direction_arrow;
    }

}
