/*
 * Binds each VendorBid's booking into a recycled row: dates, cities, cab type, all-inclusive text
 * and a layout chosen by trip type. The row buttons pass their data to the server calls through
 * side channels rather than arguments. They first write the static fields, SharedPrefsBeanClass or
 * the saved AppUser, and then call WebService.action with an action name. Every adapter instance
 * shares the static fields, which hold only the values from the last tap.
 */
package com.zaltevik.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltevik.POJOS.Api_request_object.RequestFareInfo;
import com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse.Booking;
import com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse.VendorBid;
import com.zaltevik.R;
import com.zaltevik.apiclient.WebService;
import com.zaltevik.entities.AppUser;
import com.zaltevik.ui.Tracking.GPSTracker;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Rows of AssignedBookingsFragment's list. The row actions send their WebService calls from here;
 * the answers go to the fragment's @Subscribe methods, which read the static fields below.
 */
@SuppressLint("SimpleDateFormat")
public class AssignedBookingListAdapter extends ArrayAdapter<VendorBid> {

    /**
     * Open while the start km is sent; AssignedBookingsFragment.startKmInput dismisses it on an ok
     * answer.
     */
    public static Dialog tripStartKmDialog;
    /**
     * Trip id of the row whose Report Issue was tapped last; the fragment passes it on to the
     * issue screens.
     */
    public static String tripId;
    /**
     * Booking code of the row whose Ask Location or Share Location was tapped last, read by
     * RequestLocation and RequestShareLocation.
     */
    public static String bookingCode;
    /**
     * Map link to the driver's position, read by RequestShareLocation.
     */
    public static String locationLink;

    /**
     * Used for the preferences, the saved AppUser, the GPS tracker, the start-km dialog and for
     * starting the directions activity.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Same list the ArrayAdapter base was given, so rows are read at the same positions the base
     * counts.
     */
    private ArrayList<VendorBid> objects;
    /**
     * Parallel to objects by position; true shows the Direction button for that row.
     */
    private ArrayList<Boolean> getDirectionButton;

    public AssignedBookingListAdapter(Context context, int resource,
                                      ArrayList<VendorBid> objects, ArrayList<Boolean> getDirectionButton) {
        super(context, resource, objects);
        this.context = context;
        // Throws ClassCastException when context is not an Activity.
        inflater = ((Activity) context).getLayoutInflater();
        this.objects = objects;
        this.getDirectionButton = getDirectionButton;
    }

    /**
     * Drop-down rows use the same full row layout as list rows.
     */
    @Override
    public View getDropDownView(int position, @Nullable View convertView,
                                @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * An exception thrown while binding is caught at the end, and the view is returned as far as
     * it was bound. Each branch below sets visibility both ways, because a recycled view keeps the
     * state of the booking it showed last.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {
        final VendorBid viewBid = objects.get(position);
        try {
            ViewHolder holder;
            // Views are looked up only when a row is inflated. The holder is kept as the view's
            // tag, so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater
                        .inflate(R.layout.list_assigned_booking, parent, false);
                holder.mBookingCode = convertView.findViewById(R.id.pnr_code);
                holder.mStartDate = convertView.findViewById(R.id.start_date);
                holder.mFromCity = convertView.findViewById(R.id.fromcity);
                holder.mTocity = convertView.findViewById(R.id.tocity);
                holder.mTripDistance = convertView.findViewById(R.id.distance);
                holder.mTripTime = convertView.findViewById(R.id.time);
                holder.mTaxiCode = convertView.findViewById(R.id.type);
                holder.mTripType = convertView.findViewById(R.id.trip);
                holder.isAllInclusiveBooking = convertView.findViewById(R.id.all_incl_booking);
                holder.mAllInclInclude = convertView.findViewById(R.id.include_tax);
                holder.mTripTypeImg = convertView.findViewById(R.id.tripimg);
                holder.mDirectionArrow = convertView.findViewById(R.id.direction_arrow);
                holder.mAhaAssured = convertView.findViewById(R.id.aha_assured);
                holder.mReturndash = convertView.findViewById(R.id.returnll);
                holder.mReturndateLayout = convertView.findViewById(R.id.returnDateLayout);
                holder.mEndDate = convertView.findViewById(R.id.endDate);
                holder.mSubCabType = convertView.findViewById(R.id.subcabtype);
                holder.mPickupAdd = convertView.findViewById(R.id.tv_sourceaddress);
                holder.mDropAdd = convertView.findViewById(R.id.tv_destinationaddress);
                holder.mDropAddrLayout = convertView.findViewById(R.id.drop_add_layout);
                holder.rl_rt_package = convertView.findViewById(R.id.rl_rt_package);
                holder.rl_from_to_city = convertView.findViewById(R.id.rl_from_to_city);
                holder.rtPackage_fromcity = convertView.findViewById(R.id.rtPackage_fromcity);
                holder.rtPackage_tocity = convertView.findViewById(R.id.rtPackage_tocity);
                holder.rtPackage_direction_arrow = convertView.findViewById(R.id.rtPackage_direction_arrow);
                holder.multicity_name = convertView.findViewById(R.id.multicity_Name);
                holder.mStartTrip = convertView.findViewById(R.id.tv_startTrip);
                holder.mAskLocation = convertView.findViewById(R.id.ask_location);
                holder.mShareLocation = convertView.findViewById(R.id.shareLocation);
                holder.mFareInfo = convertView.findViewById(R.id.tv_fare_info);
                holder.mDirection = convertView.findViewById(R.id.direction);
                holder.mReportIssue = convertView.findViewById(R.id.raise_issue);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows may still show the RTPACKAGE layout from an earlier booking.
            holder.rl_from_to_city.setVisibility(View.VISIBLE);
            holder.rl_rt_package.setVisibility(View.GONE);
            final Booking bookData = viewBid.getBooking();
            holder.mBookingCode.setText(bookData.getBookingCode());

            // The fragment adds one flag per geocoded booking, so a row without a flag gets no
            // direction button.
            if (position < getDirectionButton.size() && getDirectionButton.get(position)) {
                holder.mDirection.setVisibility(View.VISIBLE);
            } else {
                holder.mDirection.setVisibility(View.INVISIBLE);
            }

            // The include text is chosen in order: the route text for that city pair, then airport
            // transfer, then the generic text. Because the route check comes first, an
            // all-inclusive airport transfer on that route gets the route text.
            if (!bookData.isAllInclusiveFare) {
                holder.isAllInclusiveBooking.setVisibility(View.GONE);
            } else {
                holder.isAllInclusiveBooking.setVisibility(View.VISIBLE);
                if (bookData.getTrips().getRoute().getFromCity().equalsIgnoreCase("Delhi")
                        && bookData.getTrips().getRoute().getToCity().equalsIgnoreCase("Agra")) {
                    holder.mAllInclInclude.setText(getContext().getResources().getString(R.string.delhi_agra_tax));
                } else if (bookData.getTrips().getTripType().equalsIgnoreCase(getContext().getResources().getString(R.string.airport_transfer))) {
                    holder.mAllInclInclude.setText(getContext().getResources().getString(R.string.all_inclusive_inc_at));
                } else {
                    holder.mAllInclInclude.setText(getContext().getResources().getString(R.string.allInclusiveInc));
                }
            }

            // Both branches set the text, the colour and the badge visibility, so a recycled row
            // never keeps the red text or badge of a specific-vehicle booking. The display name is
            // wrapped in brackets, with " Only" added for a specific vehicle.
            if (bookData.getTrips().isSpecificVehicle) {
                holder.mSubCabType.setText("(" + bookData.getTrips().getRoute().getTaxiType().getVendorAppDisplayName() + " Only)");
                holder.mSubCabType.setTextColor(Color.parseColor("#e84c3d"));
                holder.mAhaAssured.setVisibility(View.VISIBLE);
            } else {
                holder.mSubCabType.setText("(" + bookData.getTrips().getRoute().getTaxiType().getVendorAppDisplayName() + ")");
                holder.mSubCabType.setTextColor(Color.parseColor("#000000"));
                holder.mAhaAssured.setVisibility(View.GONE);
            }

            // A trip date that does not parse leaves myDate null, and the row shows no start date
            // or time.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // The trip date is parsed with the 'T'-separated pattern and shown as a date plus a
            // 12-hour time. For example, a time part of 14:05:00 shows as 02:05 PM in an English
            // locale.
            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
            Date myDate = null;
            try {
                myDate = format.parse(bookData.getTrips().getTripDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Empty text rather than the previous row's text when the trip date did not parse.
            holder.mStartDate.setText(myDate == null ? "" : newFormat.format(myDate));
            holder.mTripTime.setText(myDate == null ? "" : timeFormat.format(myDate));
            // From and to cities are set for every type; the hourly branch hides the to-city view
            // but leaves its text.
            holder.mFromCity.setText(bookData.getTrips().getRoute().getFromCity());
            holder.mTocity.setText(bookData.getTrips().getRoute().getToCity());
            // Set here for every type; the hourly branch overwrites it.
            holder.mTripDistance.setText(bookData.getTrips().getActualDistance() + " Km");
            holder.mTaxiCode.setText(bookData.getTrips().getRoute().getTaxiType().getDisplayName());
            holder.mPickupAdd.setText(bookData.getTrips().getSourceAddress());

            // Same order of checks as the fragment's trip detail dialog: airport transfer, hourly
            // rental, then the round-trip flag (RTPACKAGE is a kind of round trip).
            if (bookData.getTrips().getTripType().equalsIgnoreCase(getContext().getResources().getString(R.string.airport_transfer))) {
                holder.mTripType.setText(getContext().getResources().getString(R.string.airport_transfer_text));
                holder.mTripTypeImg.setImageResource(R.drawable.airplane);
                holder.mTripTypeImg.setVisibility(View.VISIBLE);
                holder.mTocity.setVisibility(View.VISIBLE);
                holder.mDirectionArrow.setVisibility(View.VISIBLE);
                holder.mReturndash.setVisibility(View.GONE);
                holder.mReturndateLayout.setVisibility(View.GONE);
                holder.mDropAdd.setText(bookData.getTrips().getDestinationAddress());
                holder.mDropAddrLayout.setVisibility(View.VISIBLE);
            } else if (bookData.getTrips().getTripType().equalsIgnoreCase(getContext().getResources().getString(R.string.hourly_rental))) {
                holder.mTripType.setText(getContext().getResources().getString(R.string.hourly_rental_text));
                holder.mTripTypeImg.setImageResource(R.drawable.ic_access_time_black_24dp);
                holder.mTripTypeImg.setVisibility(View.VISIBLE);
                // Hourly rentals show hours and distance together. For example, an actual hour of
                // 4 and a distance of 40 give "4 Hr 40 Km".
                holder.mTripDistance.setText(bookData.getTrips().getActualHour() + " Hr " + bookData.getTrips().getActualDistance() + " Km");
                // Hourly rentals show no destination city, arrow, return date or drop address.
                holder.mTocity.setVisibility(View.GONE);
                holder.mDirectionArrow.setVisibility(View.GONE);
                holder.mReturndash.setVisibility(View.GONE);
                holder.mReturndateLayout.setVisibility(View.GONE);
                holder.mDropAddrLayout.setVisibility(View.GONE);
            } else {
                holder.mTripTypeImg.setVisibility(View.GONE);
                holder.mTocity.setVisibility(View.VISIBLE);
                holder.mDirectionArrow.setVisibility(View.VISIBLE);
                // Only the text "false", case ignored, means one-way; any other value takes the
                // round-trip branch.
                if (bookData.getTrips().getRoundTrip().equalsIgnoreCase("false")) {
                    holder.mTripType.setText("One-way");
                    holder.mReturndash.setVisibility(View.GONE);
                    holder.mReturndateLayout.setVisibility(View.GONE);
                    holder.mDropAdd.setText(bookData.getTrips().getDestinationAddress());
                    holder.mDropAddrLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.mDropAddrLayout.setVisibility(View.GONE);
                    holder.mReturndash.setVisibility(View.VISIBLE);
                    holder.mReturndateLayout.setVisibility(View.VISIBLE);
                    try {
                        // A return date that fails to parse is logged, and binding goes on with
                        // the trip type below.
                        holder.mEndDate.setText(newFormat.format(format.parse(bookData.getTrips().getReturnDate())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // RTPACKAGE swaps the from/to row for the package layout. The reset at the top
                    // of binding restores the from/to row when the view is reused for another trip
                    // type.
                    if (bookData.getTrips().getTripType().equalsIgnoreCase("RTPACKAGE")) {
                        try {
                            holder.mTripType.setText(getContext().getResources().getString(R.string.rt_package_text));
                            holder.rtPackage_fromcity.setText(bookData.getTrips().getRoute().getFromCity());
                            holder.rtPackage_tocity.setText(bookData.getTrips().getRoute().getToCity());
                            holder.rtPackage_direction_arrow.setImageResource(R.drawable.rt_package_arrow);
                            holder.rl_from_to_city.setVisibility(View.GONE);
                            holder.rl_rt_package.setVisibility(View.VISIBLE);
                            holder.multicity_name.setVisibility(View.VISIBLE);
                            // Package cities with the origin city appended, so the list ends where
                            // the trip started.
                            List<String> list = new ArrayList<String>(Arrays.asList(bookData.getTrips().getRtPackageCities().split(",")));
                            // Example: package cities "X,Y" with from city O give the list X, Y,
                            // O. The split does not trim, so text after a comma and a space keeps
                            // its leading space.
                            list.add(bookData.getTrips().getRoute().getFromCity());
                            // A new MultiCityAdapter is set each time the row is bound.
                            MultiCityAdapter multiCityAdapter = new MultiCityAdapter(context, list);
                            holder.multicity_name.setAdapter(multiCityAdapter);
                        } catch (Exception e) {

                        }
                    } else {
                        // Any round trip that is not RTPACKAGE is labelled Round Trip.
                        holder.mTripType.setText("Round Trip");
                    }
                }
            }

            // Start km first; the fragment's startKmInput then asks for the start trip OTP, which
            // it checks against the OTP stored here.
            holder.mStartTrip.setOnClickListener(v -> {
                // Booking id, start OTP and taxi id go into the preferences before the dialog
                // opens, for the later start-km and OTP steps. A taxi id that is not an integer is
                // skipped, and the stored taxi id stays as it was.
                SharedPrefsBeanClass.getinstance().setBookingId(context, bookData.getId());
                SharedPrefsBeanClass.getinstance().setStarttripotp(context, bookData.getTripStartOtp());
                try {
                    SharedPrefsBeanClass.getinstance().setTaxiId(context, Integer.parseInt(bookData.getTrips().getTaxi().getId()));
                } catch (Exception e) {

                }
                dialogStartKm();
            });

            holder.mFareInfo.setOnClickListener(v -> {
                // Token and booking code are handed to RequestFareInfo before the action is named;
                // the action call itself carries only the name.
                RequestFareInfo.createFareObject(SharedPrefsBeanClass.getinstance().getToken(context), bookData.getBookingCode());
                WebService.action(getContext(), "fare_info");
            });

            holder.mAskLocation.setOnClickListener(v -> {
                // Set before the action, since the request takes the code from this static field
                // and not as an argument.
                bookingCode = bookData.getBookingCode();
                WebService.action(getContext(), "request_location");
            });

            holder.mShareLocation.setOnClickListener(v -> {
                // A new tracker is built on each tap and read at once, so the link uses the last
                // known fix; a fresh fix arrives only later. With no fix known, both values are 0
                // and the query becomes 0.0,0.0. The static locationLink and bookingCode are both
                // set before the action is sent.
                GPSTracker gpsTracker = new GPSTracker(context);
                bookingCode = bookData.getBookingCode();
                locationLink = "https://www.google.com/maps/search/?api=1&query=" + gpsTracker.getLatitude() + "," + gpsTracker.getLongitude();
                WebService.action(getContext(), "share_location");
            });

            // The pickup address is the destination; the fragment only flags rows whose pickup
            // address geocodes.
            holder.mDirection.setOnClickListener(v -> {
                // Directions URL with api=1 and the pickup address as destination.
                // appendQueryParameter encodes the address, so spaces and commas in it are safe in
                // the query.
                Uri.Builder builder = new Uri.Builder()
                        .scheme("https")
                        .authority("www.google.com")
                        .appendPath("maps")
                        .appendPath("dir")
                        .appendPath("")
                        .appendQueryParameter("api", "1")
                        .appendQueryParameter("destination", bookData.getTrips().getSourceAddress());
                // ACTION_VIEW with an https URI opens whichever app or browser handles the link.
                context.startActivity(new Intent(Intent.ACTION_VIEW, builder.build()));
            });

            // RequestTripIssue reads the trip id from the stored AppUser. The answer arrives in
            // the fragment's getTripIssue.
            holder.mReportIssue.setOnClickListener(v -> {
                // Both writes happen before the action is sent. The AppUser is read fresh, changed
                // and saved with commit, so the trip id is on disk when the request runs.
                tripId = bookData.getTrips().getId();
                AppUser appUser = LocalRepositories.getAppUser(context);
                appUser.tripId = tripId;
                LocalRepositories.saveAppUser(context, appUser);
                WebService.action(getContext(), "get_trip_issues");
            });

        } catch (Exception ex) {

        }
        return convertView;
    }

    /**
     * Asks for the odometer reading at trip start. Submit keeps the dialog open until the answer
     * arrives, so a refused reading can be corrected.
     */
    private void dialogStartKm() {
        // Number input keeps the reading to digits, so the only refused value is an empty field.
        final EditText etStartKm = new EditText(context);
        etStartKm.setInputType(InputType.TYPE_CLASS_NUMBER);
        etStartKm.setHint("Start km");
        // Submit gets a null listener here and its real one after show(), since getButton returns
        // the button only once the dialog is shown. A listener set through the builder would close
        // the dialog on every press.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Start Km")
                .setView(etStartKm)
                .setPositiveButton("Submit", null)
                .setNegativeButton("Cancel", null)
                .create();
        // Back and outside taps do not dismiss it. Only Cancel, whose null listener still closes
        // the dialog, or the fragment's dismiss closes it.
        dialog.setCancelable(false);
        // Static so the fragment can reach the dialog; a later tap replaces it, so only the newest
        // dialog is held.
        tripStartKmDialog = dialog;
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (etStartKm.getText().toString().equalsIgnoreCase("")) {
                etStartKm.setError("Enter start km");
            } else {
                // RequestStartKm reads the value from the preferences.
                SharedPrefsBeanClass.getinstance().setStartkm(context, etStartKm.getText().toString());
                // Each press sends a new request with the value just saved; the dialog stays open
                // until the fragment dismisses it.
                WebService.action(getContext(), "input_startkm");
            }
        });
    }

    /**
     * One per inflated row view, kept as its tag; its fields are filled once, at inflation.
     */
    private class ViewHolder {
        TextView mBookingCode, mStartDate, mFromCity, mTocity, mReturndash;
        TextView mTripDistance, mTaxiCode, mTripType;
        TextView mTripTime, mEndDate, mAllInclInclude, mSubCabType;
        TextView mPickupAdd, mDropAdd;
        LinearLayout mDropAddrLayout;
        LinearLayout isAllInclusiveBooking;
        ImageView mTripTypeImg, mDirectionArrow, mAhaAssured;
        LinearLayout mReturndateLayout;
        RelativeLayout rl_rt_package, rl_from_to_city;
        TextView rtPackage_fromcity, rtPackage_tocity;
        ListView multicity_name;
        ImageView rtPackage_direction_arrow;
        TextView mStartTrip, mAskLocation, mShareLocation, mDirection, mReportIssue;
        LinearLayout mFareInfo;
    }

}
