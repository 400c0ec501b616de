/*
 * Keeps one shared "driver reached" request carrying the token and booking code, with its Gson
 * keys fixed by @SerializedName. createDriverReached stores new values in that instance and
 * getDriverReached returns it, so fill it before reading it; otherwise both fields are null.
 */
package com.zaltevik.POJOS.Api_request_object;

import com.google.gson.annotations.SerializedName;

public class RequestDriverReached {

    @SerializedName("token")
    private String token;

    @SerializedName("bookingCode")
    private String bookingCode;


    public static RequestDriverReached requestDriverReached;

    /**
     * The booking code comes first and the token second, unlike createFareObject in
     * RequestFareInfo, which takes the token first. Either branch leaves the shared instance
     * holding only the latest pair.
     */
    public static void createDriverReached(String bookingCode, String token) {
        if (requestDriverReached == null){
            requestDriverReached = new RequestDriverReached();
            requestDriverReached.setBookingCode(bookingCode);
            requestDriverReached.setToken(token);
        }else {
            requestDriverReached.setBookingCode(bookingCode);
            requestDriverReached.setToken(token);
        }
    }

    /**
     * Private, so instances come only from the two static methods.
     */
    private RequestDriverReached(){

    }

    public static RequestDriverReached getDriverReached(){
        if (requestDriverReached == null){
            requestDriverReached = new RequestDriverReached();
        }
        return requestDriverReached;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBookingCode() {
        return bookingCode;
    }

    public void setBookingCode(String bookingCode) {
        this.bookingCode = bookingCode;
    }

}
