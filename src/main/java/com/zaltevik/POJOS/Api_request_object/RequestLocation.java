/*
 * Takes the booking code from AssignedBookingListAdapter.bookingCode through a field initializer
 * when an instance is created.
 */
package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.ui.adapter.AssignedBookingListAdapter;

public class RequestLocation {
    String bookingCode = AssignedBookingListAdapter.bookingCode;
    public RequestLocation(Context context) {
    }
}
