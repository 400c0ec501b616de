/*
 * Shows the signed-in driver's completed bookings for one trip type at a time, with tabs for
 * outstation, airport transfer and hourly rental, a city search box and a date filter.
 * onCreateView fills the request object with token, driver id and trip type and calls
 * WebService.action; each tab tap changes the trip type on that same object and calls it again.
 * Answers come in through the EventBus subscriber getCompletedBookings, which is registered only
 * between onResume and onPause. That method builds a fresh adapter for each non-empty answer, and
 * the search box and date picker then call that adapter's filter methods.
 */
package com.zaltevik.ui.fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltevik.POJOS.Api_request_object.RequestCompletedBookings;
import com.zaltevik.POJOS.Api_response_object.CompletedBookingResponse.CompletedBookingResponse;
import com.zaltevik.POJOS.Api_response_object.CompletedBookingResponse.Response;
import com.zaltevik.R;
import com.zaltevik.apiclient.WebService;
import com.zaltevik.entities.AppUser;
import com.zaltevik.ui.adapter.CompleteBookingListAdapter;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CompleteBookingsFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    ListView mCompleteBookingList;
    EditText edt_SearchOpenBookings,edt_SearchOpenBookingsDate;
    LinearLayout ll_search_layout,mTabLayout;
    /**
     * Null until the first answer with bookings, then replaced by each later one.
     */
    CompleteBookingListAdapter adapter;
    ProgressDialog mProgressDialog;
    RequestCompletedBookings requestCompletedBookings;
    TextView mNoBooking, mOutstation, mAirportTransfer, mHourlyRental;
    ImageView iv_clear_search;
    /**
     * Starts as OUTSTATION, so the first request, made in onCreateView, asks for outstation
     * bookings; tab taps overwrite it.
     */
    String tripType = "OUTSTATION";
    /**
     * Copied from the stored AppUser; together they decide which tabs appear.
     */
    public boolean isAirportCityAdded,ishourlyRentalCityAdded;
    private FirebaseAnalytics mFirebaseAnalytics;
    AppUser appUser;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_completed_booking, container, false);
        try {

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            appUser = LocalRepositories.getAppUser(getActivity());

            // A null appUser throws here, and the catch skips the rest of setup, so the view is
            // returned with no listeners and no request sent.
            isAirportCityAdded=appUser.isAirportCityAdded;
            ishourlyRentalCityAdded=appUser.ishourlyRentalCityAdded;

            mCompleteBookingList = view.findViewById(R.id.completeBooking_list);
            mNoBooking = view.findViewById(R.id.no_booking);
            edt_SearchOpenBookings = view.findViewById(R.id.edt_SearchOpenBookings);
            edt_SearchOpenBookingsDate = view.findViewById(R.id.edt_SearchOpenBookingsDate);

            iv_clear_search = view.findViewById(R.id.iv_clear_search);

            ll_search_layout = view.findViewById(R.id.ll_search_layout);
            mTabLayout = view.findViewById(R.id.tab_layout);

            mOutstation = view.findViewById(R.id.outstation);
            mAirportTransfer = view.findViewById(R.id.airport_transfer);
            mHourlyRental = view.findViewById(R.id.hourly_rental);

            AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getActivity().getString(R.string.ad_unit_ID));
            AdView mAdView = view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            // With neither flag set the tab row is hidden, and tripType stays OUTSTATION. With
            // exactly one set, the two visible tabs each get width 0 and weight 0.5 so they share
            // the row equally; with both set, all three tabs keep the layout's own sizing.
            if (!isAirportCityAdded && !ishourlyRentalCityAdded) {
                mTabLayout.setVisibility(View.GONE);
            } else {

                mTabLayout.setVisibility(View.VISIBLE);
                if (isAirportCityAdded && !ishourlyRentalCityAdded) {

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);
                    mAirportTransfer.setLayoutParams(layoutParams);
                    mOutstation.setLayoutParams(layoutParams);

                    mAirportTransfer.setVisibility(View.VISIBLE);
                    mHourlyRental.setVisibility(View.GONE);
                } else if (!isAirportCityAdded && ishourlyRentalCityAdded) {

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);
                    mHourlyRental.setLayoutParams(layoutParams);
                    mOutstation.setLayoutParams(layoutParams);

                    mAirportTransfer.setVisibility(View.GONE);
                    mHourlyRental.setVisibility(View.VISIBLE);

                } else {
                    mHourlyRental.setVisibility(View.VISIBLE);
                    mAirportTransfer.setVisibility(View.VISIBLE);
                }
            }

            // The trip type is set on this request object before every WebService.action call,
            // here and in each tab listener.
            requestCompletedBookings = RequestCompletedBookings.getRequestCompletedBookings();
            requestCompletedBookings.setToken(SharedPrefsBeanClass.getinstance().getToken(getActivity()));
            requestCompletedBookings.setDriverId(appUser.driverId);

            requestCompletedBookings.setTripType(tripType);

            WebService.action(getContext(), "completed_booking");

            // Each tab listener paints the tapped tab orange with white text and the other two
            // white with orange text, then requests its trip type. The list on screen changes only
            // in getCompletedBookings, so the previous tab's bookings stay visible until then.
            mAirportTransfer.setOnClickListener(v -> {

                mOutstation.setTextColor(getActivity().getResources().getColor(R.color.dark_orange));
                mAirportTransfer.setTextColor(getActivity().getResources().getColor(R.color.white));

                mOutstation.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                mAirportTransfer.setBackgroundColor(getActivity().getResources().getColor(R.color.dark_orange));
                mTabLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.orange_button_bg));

                mHourlyRental.setTextColor(getActivity().getResources().getColor(R.color.dark_orange));
                mHourlyRental.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

                tripType = "AIRPORTTRANSFER";
                requestCompletedBookings.setTripType(tripType);
                WebService.action(getContext(), "completed_booking");

            });

            mOutstation.setOnClickListener(v -> {

                mAirportTransfer.setTextColor(getActivity().getResources().getColor(R.color.dark_orange));
                mOutstation.setTextColor(getActivity().getResources().getColor(R.color.white));

                mAirportTransfer.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                mOutstation.setBackgroundColor(getActivity().getResources().getColor(R.color.dark_orange));
                mTabLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.orange_button_bg));

                mHourlyRental.setTextColor(getActivity().getResources().getColor(R.color.dark_orange));
                mHourlyRental.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

                tripType = "OUTSTATION";
                requestCompletedBookings.setTripType(tripType);
                WebService.action(getContext(), "completed_booking");

            });

            mHourlyRental.setOnClickListener(v -> {

                mHourlyRental.setBackgroundColor(getActivity().getResources().getColor(R.color.dark_orange));
                mHourlyRental.setTextColor(getActivity().getResources().getColor(R.color.white));

                mAirportTransfer.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                mAirportTransfer.setTextColor(getActivity().getResources().getColor(R.color.dark_orange));
                mTabLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.orange_button_bg));

                mOutstation.setTextColor(getActivity().getResources().getColor(R.color.dark_orange));
                mOutstation.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

                tripType = "HOURLYRENTAL";
                requestCompletedBookings.setTripType(tripType);
                WebService.action(getContext(), "completed_booking");

            });

            // Each text change filters by city. Before the first non-empty answer adapter is null,
            // so the call throws and the catch ignores it.
            edt_SearchOpenBookings.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        String searchTerm = edt_SearchOpenBookings.getText().toString().toLowerCase(Locale.getDefault());
                        adapter.filter(searchTerm);
                    } catch (Exception ex) {

                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // The picker opens on today's date and reports the choice to onDateSet, with this
            // fragment as listener. The cast requires the host to be a FragmentActivity, whose
            // platform fragment manager shows the dialog.
            edt_SearchOpenBookingsDate.setOnClickListener(v -> {
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.setThemeDark(true);
                dpd.vibrate(false);
                dpd.dismissOnPause(true);
                dpd.showYearPickerFirst(false);
                dpd.setAccentColor(Color.parseColor("#FF8c00"));

                dpd.show(((FragmentActivity) getContext()).getFragmentManager(), "Datepickerdialog");
            });

            // Empties both search fields and restores the full list. Setting the city text to
            // empty fires the watcher, whose empty filter restores the list as well.
            iv_clear_search.setOnClickListener(v -> {
                try {
                    edt_SearchOpenBookings.setText("");
                    edt_SearchOpenBookingsDate.setText("");
                    adapter.clearFilter();

                } catch (Exception exc) {

                }

            });

        } catch (Exception ex) {

        }
        return view;
    }

    public void showDiaolg() {
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * @param completedBookingResponse response param
     * @description method will be used to get response
     */
    @Subscribe
    public void getCompletedBookings(CompletedBookingResponse completedBookingResponse) {
        // Runs for each CompletedBookingResponse posted on the default EventBus while the fragment
        // is registered. statusCode is compared with "ok" ignoring case; a null statusCode or null
        // response list throws, and nothing on screen changes.
        try {

            // An answer with no bookings shows "No Booking Found", as an error answer does.
            if (completedBookingResponse.statusCode.equalsIgnoreCase("ok") && !completedBookingResponse.getResponse().isEmpty()) {

                ArrayList<Response> completedBookings = completedBookingResponse.getResponse();

                // Reverses the list in place by swapping mirrored pairs: with 5 bookings it swaps
                // 0 with 4 and 1 with 3, leaving 2 in place; with 4 it swaps 0 with 3 and 1 with
                // 2.
                int size = completedBookings.size();
                for (int i = 0; i < size / 2; i++) {
                    Response temp = completedBookings.get(i);
                    completedBookings.set(i, completedBookings.get(size - i - 1));
                    completedBookings.set(size - i - 1, temp);
                }

                if (!completedBookings.isEmpty()) {
                    // A new adapter takes a fresh full snapshot, so any earlier filter is dropped
                    // while the search fields keep their text.
                    adapter = new CompleteBookingListAdapter(getContext(), R.layout.row_completed_trips, completedBookings);
                    mCompleteBookingList.setAdapter(adapter);
                }

                mNoBooking.setVisibility(View.GONE);
                mCompleteBookingList.setVisibility(View.VISIBLE);

                ll_search_layout.setVisibility(View.VISIBLE);

            } else {

                // Hiding the search row keeps both filters out of reach while the list is hidden.
                ll_search_layout.setVisibility(View.GONE);

                mNoBooking.setVisibility(View.VISIBLE);
                mCompleteBookingList.setVisibility(View.GONE);

                mNoBooking.setText("No Booking Found");
                Toast.makeText(getActivity().getApplicationContext(), completedBookingResponse.getMessage(), Toast.LENGTH_SHORT).show();

            }

        } catch (Exception ex) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registers the @Subscribe method. onPause unregisters, so each later onResume finds
            // the fragment unregistered before registering it again.
            EventBus.getDefault().register(this);
        } catch (Exception ex) {

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            EventBus.getDefault().unregister(this);
            // Logs an APP_OPEN analytics event on every pause, after unregistering.
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "App Opened");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Unregisters again after onPause has already done so; any exception from this call is
            // caught.
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // Adds 1 because monthOfYear counts from 0, then pads month and day to two digits. For day
        // 5 of month index 2 in year Y, the field shows "05-03-Y" while the filter gets "Y-03-05",
        // the order the trip date strings use.
        int m = monthOfYear + 1;

        try {

            String month;
            String date;

            if (m < 10) {
                month = "0" + m;
            } else {
                month = String.valueOf(m);
            }

            if (dayOfMonth < 10) {
                date = "0" + dayOfMonth;
            } else {
                date = String.valueOf(dayOfMonth);
            }

            edt_SearchOpenBookingsDate.setText(date + "-" + month + "-" + year);
            // With no adapter yet this throws and is ignored, so the field shows the date but the
            // list is not filtered.
            adapter.filterDate(year + "-" + month + "-" + date);

        } catch (Exception ex) {

        }

    }
}
