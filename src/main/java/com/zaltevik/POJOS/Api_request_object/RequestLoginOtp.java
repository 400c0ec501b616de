/*
 * Shared OTP login request that carries just the mobile number under the "mobileNo" key.
 * createDriverObject writes the number into a lazily created static instance and
 * getRequestLoginOtp returns it, with a null number if it was never filled.
 */
package com.zaltevik.POJOS.Api_request_object;

import com.google.gson.annotations.SerializedName;

public class RequestLoginOtp {

    public static RequestLoginOtp requestLoginOtp;
    @SerializedName("mobileNo")
    private String mobileNo;

    /**
     * Each call overwrites the number held by the shared instance, so every holder sees the newest
     * value.
     */
    public static void createDriverObject(String mobileNo) {

        if (requestLoginOtp == null) {
            requestLoginOtp = new RequestLoginOtp();
            requestLoginOtp.setMobileNo(mobileNo);
        } else {
            requestLoginOtp.setMobileNo(mobileNo);
        }
    }

    private RequestLoginOtp() {

    }

    public static RequestLoginOtp getRequestLoginOtp() {
        if (requestLoginOtp == null) {
            requestLoginOtp = new RequestLoginOtp();
        }
        return requestLoginOtp;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

}
