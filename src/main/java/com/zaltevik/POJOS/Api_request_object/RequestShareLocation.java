/*
 * Copies the booking code and location link from static fields of AssignedBookingListAdapter when
 * an instance is built, so both must be set first.
 */
package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.ui.adapter.AssignedBookingListAdapter;

public class RequestShareLocation {
    String bookingCode = AssignedBookingListAdapter.bookingCode;
    String url = AssignedBookingListAdapter.locationLink;
    public RequestShareLocation(Context context) {
    }
}
