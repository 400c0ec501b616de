/*
 * Holds only the booking code, copied from AvailableBookingAdapter.bookingCode by a field
 * initializer when an instance is built.
 */
package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.ui.adapter.AvailableBookingAdapter;

public class RequestSendSms {
    String bookingCode = AvailableBookingAdapter.bookingCode;
    public RequestSendSms(Context context) {
    }

}
