/*
 * Captures the saved token and the booking code currently held in
 * AvailableBookingAdapter.bookingCode; both are read once here, so later changes to that static
 * field do not reach this object.
 */
package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.ui.adapter.AvailableBookingAdapter;
import com.zaltevik.utils.SharedPrefsBeanClass;

public class RequestAcceptTrip {
    String token;
    String bookingCode;
    public RequestAcceptTrip(Context context) {
        token = SharedPrefsBeanClass.getinstance().getToken(context);
        bookingCode = AvailableBookingAdapter.bookingCode;
    }
}
