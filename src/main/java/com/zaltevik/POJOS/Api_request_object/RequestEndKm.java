/*
 * Sends the token, the on-trip booking code from OnTripBookingActivity and the stored end reading
 * as a number.
 */
package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.ui.activities.OnTripBookingActivity;
import com.zaltevik.utils.SharedPrefsBeanClass;

public class RequestEndKm {
    String token;
    String bookingCode;
    long endKm;

    public RequestEndKm(Context context) {
        this.token = SharedPrefsBeanClass.getinstance().getToken(context);
        this.bookingCode = OnTripBookingActivity.onTripBookingCode;
        // Long.parseLong throws NumberFormatException if the stored text is null, empty or not a
        // whole number, such as "12.5"; "45210" becomes 45210.
        this.endKm = Long.parseLong(SharedPrefsBeanClass.getinstance().getEndkm(context));
    }
}
