/*
 * Holds a token and a booking code under fixed JSON keys, set and read only through its getters
 * and setters.
 */
package com.zaltevik.POJOS.Api_request_object;

import com.google.gson.annotations.SerializedName;

public class FlightDetaislRequest {

    /**
     * The annotation pins the serialized key, so renaming this field leaves the JSON name
     * unchanged.
     */
    @SerializedName("token")
    private String token;

    @SerializedName("bookingCode")
    private String bookingCode;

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
