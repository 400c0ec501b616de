/*
 * Sends the token from shared preferences plus the booking code held in
 * AssignedBookingsFragment.bookingCode, a different static source from the adapter that other
 * booking requests read.
 */
package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.ui.fragments.AssignedBookingsFragment;
import com.zaltevik.utils.SharedPrefsBeanClass;

public class RequestSmsToUnreachableCustomer {
    String token;
    String bookingCode;
    public RequestSmsToUnreachableCustomer(Context context) {
        token = SharedPrefsBeanClass.getinstance().getToken(context);
        bookingCode = AssignedBookingsFragment.bookingCode;
    }
}
