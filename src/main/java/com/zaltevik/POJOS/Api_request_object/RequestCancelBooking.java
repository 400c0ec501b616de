/*
 * Same shape as the accept request: the saved token plus AvailableBookingAdapter.bookingCode, read
 * once when the object is built, so the adapter's code must be set beforehand.
 */
package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.ui.adapter.AvailableBookingAdapter;
import com.zaltevik.utils.SharedPrefsBeanClass;

public class RequestCancelBooking {
    String token;
    String bookingCode;

    public RequestCancelBooking(Context context) {
        token = SharedPrefsBeanClass.getinstance().getToken(context);
        bookingCode = AvailableBookingAdapter.bookingCode;
    }
}
