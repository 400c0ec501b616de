/*
 * Binds completed-booking responses to rows of row_completed_trips and filters them by city text
 * or trip date, for both list and drop-down use. The list handed to the constructor is the same
 * list ArrayAdapter draws from, kept here as objects, while tempList is a full copy taken once at
 * construction. Each filter clears objects, refills it from tempList and calls
 * notifyDataSetChanged, so filters never narrow each other: a date filter replaces a city filter
 * rather than stacking on it. getView and getDropDownView both route to getCustomView, which fills
 * one row from objects at the given position.
 */
package com.zaltevik.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevik.POJOS.Api_response_object.CompletedBookingResponse.Response;
import com.zaltevik.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class CompleteBookingListAdapter extends ArrayAdapter<Response> {

  private LayoutInflater inflater;
  /**
   * Reassigned on every getCustomView call; it carries only the current row's views during that
   * call and holds nothing across rows.
   */
  private CompleteBookingListAdapter.ViewHolder holder = null;
  private ArrayList<Response> objects;
  /**
   * Snapshot of every booking given at construction and the source all filters rebuild from; later
   * changes to objects do not reach it.
   */
  private ArrayList<Response> tempList;

  /**
   * The context must be an Activity, since its layout inflater is taken through a cast; any other
   * context throws ClassCastException here.
   */
  public CompleteBookingListAdapter(Context context, int resource,
      ArrayList<Response> objects) {
    super(context, resource, objects);
    inflater = ((Activity) context).getLayoutInflater();
    this.objects = objects;
    tempList = new ArrayList<>();
    this.tempList.addAll(objects);
  }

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
   * The booking is read from objects before the try, so a position past the end of the filtered
   * list throws out of this method. Any exception after that stops filling the row, and the view
   * is returned as far as it got.
   */
  public View getCustomView(int position, View convertView, ViewGroup parent) {

    Response booking = objects.get(position);

    try {

      if (convertView == null) {
        holder = new CompleteBookingListAdapter.ViewHolder();
        convertView = inflater.inflate(R.layout.row_completed_trips, parent, false);
        convertView.setTag(holder);
      } else {
        holder = (CompleteBookingListAdapter.ViewHolder) convertView.getTag();
      }

      // Every call looks up all child views again, on new and recycled rows alike, so the holder
      // always points at this row's views.
      holder.mStartDate = convertView.findViewById(R.id.start_date);

      holder.mBookingCode = convertView.findViewById(R.id.booking_code);
      holder.mFromCity = convertView.findViewById(R.id.fromcity);
      holder.mToCity = convertView.findViewById(R.id.tocity);
      holder.mDistance = convertView.findViewById(R.id.distance);
      holder.mTripType = convertView.findViewById(R.id.trip);
      holder.mTaxiCode = convertView.findViewById(R.id.taxicode);
      holder.mTripTime = convertView.findViewById(R.id.triptime);
      holder.mCashCollected = convertView.findViewById(R.id.tv_CollectedFromUser);
      holder.isAllInclusiveBooking = convertView.findViewById(R.id.all_incl_booking);
      holder.mTripTypeImage = convertView.findViewById(R.id.tripimg);
      holder.mDirectionArrow = convertView.findViewById(R.id.direction_arrow);
      holder.mCashCollectedLayout = convertView.findViewById(R.id.layout_cash_collected);
      holder.returndash = convertView.findViewById(R.id.returnll);
      holder.returndateLayout = convertView.findViewById(R.id.returnDateLayout);
      holder.startDateLayout = convertView.findViewById(R.id.startDateLayout);
      holder.endDate=convertView.findViewById(R.id.endDate);

      // Visibility is set in both branches because a recycled row keeps whatever the previous
      // booking set.
      if (booking.isAllInclusiveFare) {
        holder.isAllInclusiveBooking.setVisibility(View.VISIBLE);
      } else if (!booking.isAllInclusiveFare) {
        holder.isAllInclusiveBooking.setVisibility(View.GONE);
      }

      if (booking.cashCollectedByDriver != null) {
        holder.mCashCollectedLayout.setVisibility(View.VISIBLE);
        // The amount is cast to int, which drops the fraction: a value of 250.75 shows as the
        // R.string.Rs text, a space and 250. A value that is not a number throws
        // NumberFormatException and ends the row's filling.
        holder.mCashCollected.setText(getContext().getResources().getString(R.string.Rs) + " " + (int) Double
            .parseDouble(String.valueOf(booking.cashCollectedByDriver)));
      } else {
        holder.mCashCollectedLayout.setVisibility(View.GONE);
      }

      holder.mBookingCode.setText("PNR: " + booking.getTrips().getBookingCode());
      holder.mFromCity.setText(booking.getTrips().getRoute().getFromCity());
      holder.mToCity.setText(booking.getTrips().getRoute().getToCity());
      holder.mDistance.setText(booking.getTrips().getActualDistance() + " Km");
      holder.mTaxiCode.setText(booking.getTrips().getRoute().getTaxiType().getDisplayName());

      // These formats are built anew for each row; outSDF gives the shown date and timeSDF the
      // 12-hour time.
      SimpleDateFormat inSDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
      SimpleDateFormat outSDF = new SimpleDateFormat("yyyy-MM-dd");
      SimpleDateFormat timeSDF = new SimpleDateFormat("hh:mm a");

      // The trip type is matched case-insensitively against string resources; anything matching
      // neither airport transfer nor hourly rental falls to the last branch as an outstation trip,
      // one way or round.
      if (booking.getTrips().getTripType().equalsIgnoreCase(getContext().getResources().getString(R.string.airport_transfer))) {
        holder.mTripType.setText(getContext().getResources().getString(R.string.airport_transfer_text));
        holder.mTripTypeImage.setImageResource(R.drawable.airplane);

        holder.mToCity.setVisibility(View.VISIBLE);
        holder.mDirectionArrow.setVisibility(View.VISIBLE);

        holder.returndash.setVisibility(View.INVISIBLE);
        holder.returndateLayout.setVisibility(View.INVISIBLE);

      } else if (booking.getTrips().getTripType().equalsIgnoreCase(getContext().getResources().getString(R.string.hourly_rental))) {
        holder.mTripType.setText(getContext().getResources().getString(R.string.hourly_rental_text));
        holder.mTripTypeImage.setImageResource(R.drawable.ic_access_time_black_24dp);

        // Hourly rentals replace the plain distance text with hours and km, so 4 hours and 40 km
        // show as "4 Hr 40 Km".
        holder.mDistance.setText(booking.getTrips().getActualHour() + " Hr " + booking.getTrips().getActualDistance() + " Km");

        // Hourly rentals have no destination, so the to-city and arrow leave the layout (GONE),
        // while the return parts stay INVISIBLE and keep their space.
        holder.mToCity.setVisibility(View.GONE);
        holder.mDirectionArrow.setVisibility(View.GONE);
        holder.returndash.setVisibility(View.INVISIBLE);
        holder.returndateLayout.setVisibility(View.INVISIBLE);
      } else {
        holder.mTripTypeImage.setImageResource(R.drawable.ic_transfer_within_a_station_black_24dp);
        holder.mToCity.setVisibility(View.VISIBLE);
        holder.mDirectionArrow.setVisibility(View.VISIBLE);

        if (booking.getTrips().isRoundTrip()) {
          holder.mTripType.setText("Round trip");
          // If the return date fails to parse, endDate is left empty while its layout is still made
          // visible.
          try {
            holder.endDate.setText(outSDF.format(inSDF.parse(booking.getTrips().getReturnDate())));
          } catch (ParseException e) {
            holder.endDate.setText("");
            e.printStackTrace();
          }
          holder.returndash.setVisibility(View.VISIBLE);
          holder.returndateLayout.setVisibility(View.VISIBLE);
        } else {
          holder.mTripType.setText("One way");
          holder.returndash.setVisibility(View.INVISIBLE);
          holder.returndateLayout.setVisibility(View.INVISIBLE);
        }
      }

      // inSDF has no zone or locale, so the time is read and shown in the device defaults. For
      // example, a trip date ending T14:30:00 shows as 02:30 PM. If parsing fails, tripDate stays null
      // and both date fields show no date.
      Date tripDate = null;
      try {
        tripDate = inSDF.parse(booking.getTrips().getTripDate());
      } catch (ParseException e) {
        e.printStackTrace();
      }

      String startDate = tripDate == null ? "" : outSDF.format(tripDate);
      String startTime = tripDate == null ? "" : timeSDF.format(tripDate);


      holder.mStartDate.setText("Start Date: " + startDate);
      holder.mTripTime.setText(startTime);

    } catch (Exception ex) {

    }
    return convertView;

  }

  /**
   * Holds one row's views; created only for newly inflated rows and attached to that view as its
   * tag.
   */
  private class ViewHolder {
    TextView mBookingCode, mFromCity, mToCity, mDistance, mTripType, mTaxiCode, mTripTime, mCashCollected,
        endDate,mStartDate;
    ImageView isAllInclusiveBooking, mTripTypeImage, mDirectionArrow;
    LinearLayout mCashCollectedLayout,returndateLayout,startDateLayout;
    TextView returndash;
  }

  /**
   * Keeps bookings whose from or to city contains the text, case-insensitively, and an empty text
   * restores the full list. A null text throws before objects is cleared, so the list is left as
   * it was.
   */
  public void filter(String charText) {

    try {
      charText = charText.toLowerCase(Locale.getDefault());
      // objects is cleared before the loop. A booking with no city matches no text; one with a
      // null route throws, and the list stays cut short at that point.
      objects.clear();

      if (charText.length() == 0) {
        this.objects.addAll(tempList);
        notifyDataSetChanged();

      } else {
        for (Response bt : tempList) {
          if (Objects.toString(bt.getTrips().getRoute().getFromCity(), "").toLowerCase(Locale.getDefault())
              .contains(charText) || Objects.toString(bt.getTrips().getRoute().getToCity(), "")
              .toLowerCase(Locale.getDefault()).contains(charText)) {
            objects.add(bt);
          }
        }

        notifyDataSetChanged();

      }
    } catch (Exception ex) {

    }
  }

  /**
   * Keeps bookings whose raw trip date string contains the trimmed text, so a "yyyy-MM-dd" text
   * matches the date part of a "yyyy-MM-dd'T'HH:mm:ss" value. Text of only spaces counts as empty
   * and restores the full list. A booking with a null trip date throws, leaving the list cut short
   * at that point.
   */
  public void filterDate(String charText) {
    try {
      charText = charText.trim();

      objects.clear();

      if (charText.length() == 0) {
        this.objects.addAll(tempList);
        notifyDataSetChanged();

      } else {
        for (Response bt : tempList) {
          if (bt.getTrips().getTripDate().contains(charText)) {
            objects.add(bt);
          }
        }

        notifyDataSetChanged();

      }
    } catch (Exception ex) {

    }
  }

  /**
   * Restores every booking from tempList, undoing either filter.
   */
  public void clearFilter() {
    try {
      objects.clear();
      this.objects.addAll(tempList);
      notifyDataSetChanged();
    } catch (Exception ex) {

    }
  }
}
