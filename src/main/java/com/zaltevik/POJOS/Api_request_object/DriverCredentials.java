/*
 * Keeps one shared, mutable request holding mobile number, OTP and device id, with its Gson keys
 * fixed by @SerializedName. createDriverObject fills the shared instance and getDriverObjectNative
 * hands it out, so callers must fill it before reading it or they get null fields.
 */
package com.zaltevik.POJOS.Api_request_object;

import com.google.gson.annotations.SerializedName;

public class DriverCredentials {


    @SerializedName("mobileNo")
    private String mobileNo;

    @SerializedName("otp")
    private String otp;

    @SerializedName("deviceId")
    private String deviceId;

    /**
     * Single shared instance, created lazily by either static method and never reset.
     */
    private static DriverCredentials driverCredentials;

    /**
     * Both branches set the same three fields, so a second call overwrites the earlier values in
     * place for every holder of the instance.
     */
    public static void createDriverObject(String mobileNo, String otp, String deviceId) {
        System.out.println("MOBILE :" +mobileNo+ "  DEVICE ID: "+ deviceId);
       if (driverCredentials == null){
           driverCredentials = new DriverCredentials();
           driverCredentials.setMobileNo(mobileNo);
           driverCredentials.setOtp(otp);
           driverCredentials.setDeviceId(deviceId);
       }else {
           driverCredentials.setMobileNo(mobileNo);
           driverCredentials.setOtp(otp);
           driverCredentials.setDeviceId(deviceId);
       }
    }

    /**
     * Private, so instances come only from the two static methods.
     */
    private DriverCredentials(){

    }

    /**
     * Returns the shared instance, creating an empty one if createDriverObject has not run yet.
     */
    public static DriverCredentials getDriverObjectNative(){
        if (driverCredentials == null){
            driverCredentials = new DriverCredentials();
        }
        return driverCredentials;
    }


    public String getMobileNo() {
        return mobileNo;
    }

    private void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    private void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
