/*
 * Sends the token and booking id at the top level, with the start reading and taxi id nested under
 * the booking map.
 */
package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.utils.SharedPrefsBeanClass;

import java.util.HashMap;

public class RequestStartKm {
    String token;
    String id;

    HashMap<String, Object> booking = new HashMap<>();
    public RequestStartKm(Context context) {
        this.token = SharedPrefsBeanClass.getinstance().getToken(context);
        this.id = SharedPrefsBeanClass.getinstance().getBookingId(context);

        // Parsed to a long, so a stored "1500" goes out as the number 1500; null or non-numeric
        // text throws NumberFormatException here and the object is not built.
        booking.put("startKm", Long.parseLong(SharedPrefsBeanClass.getinstance().getStartkm(context)));
        booking.put("taxiId", SharedPrefsBeanClass.getinstance().getTaxiId(context));

    }
}
