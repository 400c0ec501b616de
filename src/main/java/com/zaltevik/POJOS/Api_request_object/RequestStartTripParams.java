/*
 * Holds a token, driver id and booking code under annotated JSON keys. The private constructor
 * means the only instance comes from getStartTripObjectNative, so every caller reads and
 * overwrites the same three fields.
 */
package com.zaltevik.POJOS.Api_request_object;

import com.google.gson.annotations.SerializedName;

public class RequestStartTripParams {

    @SerializedName("token")
    private String token;

    @SerializedName("driverId")
    private String driverId;

    @SerializedName("bookingCode")
    private String bookingCode;

    /**
     * Built on the first call to getStartTripObjectNative and kept after that.
     */
    private static RequestStartTripParams requestStartTripParams;

    /**
     * Private, so no code outside this class can create a second instance.
     */
    private RequestStartTripParams(){

    }

    /**
     * Returns the shared instance, with null fields until the setters fill them.
     */
    public static RequestStartTripParams getStartTripObjectNative(){
        if (requestStartTripParams == null){
            requestStartTripParams = new RequestStartTripParams();
        }
        return requestStartTripParams;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getBookingCode() {
        return bookingCode;
    }

    public void setBookingCode(String bookingCode) {
        this.bookingCode = bookingCode;
    }
}
