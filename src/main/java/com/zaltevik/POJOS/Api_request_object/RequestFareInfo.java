/*
 * Shared fare lookup request with token and booking code, serialized under its @SerializedName
 * keys. createFareObject writes into a lazily created static instance and getFareInfo returns it,
 * with null fields if nothing was written yet.
 */
package com.zaltevik.POJOS.Api_request_object;

import com.google.gson.annotations.SerializedName;

public class RequestFareInfo {

    @SerializedName("token")
    private String token;

    @SerializedName("bookingCode")
    private String bookingCode;

    /**
     * Public field, so it can be read or replaced directly as well as through getFareInfo.
     */
    public static RequestFareInfo requestFareInfo;

    public static void createFareObject(String token, String bookingCode) {
        if (requestFareInfo == null){
            requestFareInfo = new RequestFareInfo();
            requestFareInfo.setBookingCode(bookingCode);
            requestFareInfo.setToken(token);
        }else {
            requestFareInfo.setBookingCode(bookingCode);
            requestFareInfo.setToken(token);
        }
    }

    /**
     * Public, unlike the constructors of the sibling shared requests, so separate instances can be
     * built; those are not the one that getFareInfo returns.
     */
    public RequestFareInfo(){

    }

    public static RequestFareInfo getFareInfo(){
        if (requestFareInfo == null){
            requestFareInfo = new RequestFareInfo();
        }
        return requestFareInfo;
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
