/*
 * Marks the booking as ONTRIP. The token and booking id sit at the top level, while the booking
 * map holds the start reading, the status and the current time.
 */
package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.utils.SharedPrefsBeanClass;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class RequestStartTrip {
    String token;
    String id;

    HashMap<String, String> booking = new HashMap<>();
    public RequestStartTrip(Context context) {
        this.token = SharedPrefsBeanClass.getinstance().getToken(context);
        this.id = SharedPrefsBeanClass.getinstance().getBookingId(context);

        // Unlike in RequestStartKm, the reading stays a string, because this map holds only
        // strings.
        booking.put("startKm", SharedPrefsBeanClass.getinstance().getStartkm(context));
        booking.put("bookingStatus", "ONTRIP");
        // Current device time in the default zone on the 24-hour clock, with no offset, so 9:30:00
        // PM becomes T21:30:00.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        booking.put("startTripTime", sdf2.format(date));

    }
}
