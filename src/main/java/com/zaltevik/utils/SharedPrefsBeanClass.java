/*
 * Stores driver and trip values such as booking id, trip status, odometer readings, pickup
 * coordinates and the token in the app's default SharedPreferences, with one key per value. Each
 * getter takes a Context, fetches the default preferences, reads its key with a fixed default,
 * copies the result into the matching field and returns it. Each setter writes its key and calls
 * commit(), so the value is on disk before the setter returns. Because getters always reread
 * storage, a value written through one instance is seen by any other instance and by any other
 * code that reads the same default preferences.
 */
package com.zaltevik.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * commit() writes synchronously and blocks the calling thread until the write finishes, which lint
 * flags; this suppresses that warning for the whole class, so a setter called on the main thread
 * does disk I/O there.
 */
@SuppressLint("ApplySharedPref")
public class SharedPrefsBeanClass {


    /**
     * Private, so only this class can assign it; getinstance hands it out when it is non-null.
     */
    private static SharedPrefsBeanClass spbc;

    /*Shared Preferences*/
    private SharedPreferences sharedPreferences;
    /**
     * Every getter overwrites its field from storage before returning it, so assigning one of
     * these fields directly never changes what a later getter call returns.
     */
    private String dialogYear;
    private String dialogMonth;
    private String serviceStatus, activityback, tripstatus;
    private String frequency;
    private Boolean isDriverReached;
    private String deviceid;
    /**
     * Start as empty strings, the same default the pickup getters use when no coordinate has been
     * stored.
     */
    private String pick_up_lat = "", pick_up_long = "";

    /**
     * Writes under the key "token", which getToken reads back with an empty-string default; the
     * token field is declared below this method, which Java allows.
     */
    public void setToken(Context context, String token) {
        this.token = token;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token", this.token);
        editor.commit();
    }

    private String token;


    /*Shared Preferences*/


    /*Initialization*/
    private String bookingId, onTripBookingCode, onTripPickupAddress, starttripotp, startkm, endkm;
    private long tripEndTime;
    private int taxiId;
    /*Initialization*/


    private SharedPrefsBeanClass() {
    }

    /**
     * Returns spbc when it is set, otherwise a fresh instance; since no getter relies on instance
     * state, values read through any returned instance are the same.
     */
    public static SharedPrefsBeanClass getinstance() {
        return spbc != null ? spbc : new SharedPrefsBeanClass();
    }


    /*YEAR*/
    public String getYear(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Keys are case-sensitive, so "dialogYear" must match setYear exactly; an absent key
        // yields "".
        dialogYear = sharedPreferences.getString("dialogYear", "");
        return dialogYear;
    }

    public void setYear(Context context, String dialogYear) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("dialogYear", dialogYear);
        editor.commit();

    }
    /*YEAR*/

    /*MONTH*/
    public String getMonth(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        dialogMonth = sharedPreferences.getString("dialogMonth", "");
        return dialogMonth;
    }

    public void setMonth(Context context, String dialogMonth) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("dialogMonth", dialogMonth);
        editor.commit();

    }
    /*MONTH*/

    /*Service status*/
    public String getServiceStatus(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The key is "ServiceStatus" with a capital S, and it must match setServiceStatus; the
        // default is "stopped", so before any setter runs this returns "stopped" rather than "".
        serviceStatus = sharedPreferences.getString("ServiceStatus", "stopped");
        return serviceStatus;

    }

    public void setServiceStatus(Context context, String serviceStatus) {
        this.serviceStatus = serviceStatus;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // SharedPreferences treats a null string as a removal of the key, so setServiceStatus(ctx,
        // null) makes the next getServiceStatus return "stopped".
        editor.putString("ServiceStatus", serviceStatus);
        editor.commit();

    }
    /*Service status*/

    /*Activityback*/
    public String getActivityback(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when nothing has been stored under "activityback".
        activityback = sharedPreferences.getString("activityback", "");
        return activityback;

    }

    public void setActivityback(Context context, String activityback) {
        this.activityback = activityback;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("activityback", activityback);
        editor.commit();

    }
    /*Activityback*/

    /*Tripstatus*/
    public String getTripstatus(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" until setTripstatus has stored a value under "tripstatus".
        tripstatus = sharedPreferences.getString("tripstatus", "");
        return tripstatus;

    }

    public void setTripstatus(Context context, String tripstatus) {
        this.tripstatus = tripstatus;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("tripstatus", tripstatus);
        editor.commit();

    }
    /*Tripstatus*/


    /*Frequency*/
    public String getFrequency(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The frequency is kept as text; callers get "" when it was never set and must handle that
        // before any parsing.
        frequency = sharedPreferences.getString("frequency", "");
        return frequency;

    }

    public void setFrequency(Context context, String frequency) {
        this.frequency = frequency;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("frequency", frequency);
        editor.commit();

    }
    /*Frequency*/

    /*device id*/
    public String getDeviceid(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when no device id has been stored.
        deviceid = sharedPreferences.getString("deviceid", "");
        return deviceid;

    }

    public void setDeviceid(Context context, String deviceid) {
        this.deviceid = deviceid;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("deviceid", deviceid);
        editor.commit();

    }
    /*device id*/

    public String getToken(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Also refreshes the token field that setToken assigns, so it holds the stored value or ""
        // when absent.
        token = sharedPreferences.getString("token", "");
        return token;

    }


    public String getStarttripotp(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when no OTP has been stored under "starttripotp".
        starttripotp = sharedPreferences.getString("starttripotp", "");
        return starttripotp;

    }

    public void setStarttripotp(Context context, String starttripotp) {
        this.starttripotp = starttripotp;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("starttripotp", starttripotp);
        editor.commit();

    }

    public String getStartkm(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The odometer value is stored as a string, so "" stands for a reading that was never
        // saved rather than zero.
        startkm = sharedPreferences.getString("startkm", "");
        return startkm;

    }

    public void setStartkm(Context context, String startkm) {
        this.startkm = startkm;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("startkm", startkm);
        editor.commit();

    }

    public String getEndkm(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Same key-and-default pattern as getStartkm, under "endkm".
        endkm = sharedPreferences.getString("endkm", "");
        return endkm;

    }

    public void setEndkm(Context context, String endkm) {
        this.endkm = endkm;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("endkm", endkm);
        editor.commit();

    }

    public String getBookingId(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when no booking id has been stored.
        bookingId = sharedPreferences.getString("bookingId", "");
        return bookingId;

    }

    public void setBookingId(Context context, String bookingId) {
        this.bookingId = bookingId;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("bookingId", bookingId);
        editor.commit();

    }

    public String getOnTripBookingCode(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when "onTripBookingCode" is absent.
        onTripBookingCode = sharedPreferences.getString("onTripBookingCode", "");
        return onTripBookingCode;

    }

    public void setOnTripBookingCode(Context context, String onTripBookingCode) {
        this.onTripBookingCode = onTripBookingCode;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("onTripBookingCode", onTripBookingCode);
        editor.commit();
    }

    public int getTaxiId(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when "taxiId" is absent, so a stored id of 0 cannot be told apart from no id;
        // if the key holds a non-int value, getInt throws ClassCastException.
        taxiId = sharedPreferences.getInt("taxiId", 0);
        return taxiId;

    }

    public void setTaxiId(Context context, int taxiId) {
        this.taxiId = taxiId;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("taxiId", taxiId);
        editor.commit();

    }

    public long getTripEndTime(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stored with putLong and read with getLong, and the types must match; an absent key gives
        // 0.
        tripEndTime = sharedPreferences.getLong("tripEndTime", 0);
        return tripEndTime;
    }

    public void setTripEndTime(Context context, long tripEndTime) {
        this.tripEndTime = tripEndTime;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("tripEndTime", tripEndTime);
        editor.commit();
    }

    public String getOnTripPickupAddress(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when no pickup address has been stored.
        onTripPickupAddress = sharedPreferences.getString("onTripPickupAddress", "");
        return onTripPickupAddress;
    }

    public void setOnTripPickupAddress(Context context, String onTripPickupAddress) {
        this.onTripPickupAddress = onTripPickupAddress;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("onTripPickupAddress", onTripPickupAddress);
        editor.commit();
    }


    public Boolean getDriverReached(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns false when "isDriverReached" was never written, the same result as an explicit
        // false.
        isDriverReached = sharedPreferences.getBoolean("isDriverReached", false);
        return isDriverReached;
    }

    /**
     * putBoolean unboxes the Boolean, so passing null throws NullPointerException after the field
     * is set but before anything is written.
     */
    public void setDriverReached(Context context, Boolean isDriverReached) {
        this.isDriverReached = isDriverReached;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isDriverReached", this.isDriverReached);
        editor.commit();
    }

    public String getPick_up_lat(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The latitude is kept as text and defaults to "" when absent, matching the field's
        // initial value.
        pick_up_lat = sharedPreferences.getString("pick_up_lat", "");
        return pick_up_lat;
    }

    public void setPick_up_lat(Context context, String pick_up_lat) {
        this.pick_up_lat = pick_up_lat;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("pick_up_lat", this.pick_up_lat);
        editor.commit();
    }

    /**
     * Pairs with getPick_up_long through the key "pick_up_long"; both coordinates are written by
     * separate commits, so each one is saved on its own.
     */
    public void setPick_up_long(Context context, String pick_up_long) {
        this.pick_up_long = pick_up_long;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("pick_up_long", this.pick_up_long);
        editor.commit();
    }

    public String getPick_up_long(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when no longitude has been stored.
        pick_up_long = sharedPreferences.getString("pick_up_long", "");
        return pick_up_long;
    }

}
