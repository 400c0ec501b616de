/*
 * Gathers what the trip completion call sends. The token, end km and booking id come from shared
 * preferences; the extras, bid amount and end OTP come from the stored AppUser; the booking code
 * comes from OnTripBookingActivity.onTripBookingCode; and the current device time is added. All
 * values are read once in the constructor, so they must be stored before it runs.
 */
package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.entities.AppUser;
import com.zaltevik.ui.activities.OnTripBookingActivity;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RequestCompleteTrip {
    String token;

    String bookingCode;
    String extraPickUpDrop;
    String extraHour;
    String waitingHour;
    Boolean isPetCarried;
    String vendorBidAmount;
    /**
     * Kept as the raw stored string, unlike RequestEndKm, which parses the same stored value to a
     * long.
     */
    String endKm;
    String id;
    String tripEndOtp;
    String completeTripTime;

    public RequestCompleteTrip(Context context) {
        AppUser appUser = LocalRepositories.getAppUser(context);

        this.token = SharedPrefsBeanClass.getinstance().getToken(context);
        this.bookingCode = OnTripBookingActivity.onTripBookingCode;
        this.extraPickUpDrop = appUser.extraPickupDrop;
        this.extraHour = appUser.extraHour;
        this.waitingHour = appUser.extrawaitingHr;
        this.isPetCarried = appUser.extrapetCarried;
        this.vendorBidAmount = appUser.vendorBidAmt;
        this.endKm = SharedPrefsBeanClass.getinstance().getEndkm(context);
        this.id = SharedPrefsBeanClass.getinstance().getBookingId(context);
        this.tripEndOtp = appUser.endOtp;

        // Formats the current time in the device's default zone with no offset or milliseconds; HH
        // is the 24-hour clock, so 2:05:09 PM gives T14:05:09. A new formatter per call means no
        // SimpleDateFormat instance is shared between threads.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        this.completeTripTime = sdf2.format(date);


    }
}
