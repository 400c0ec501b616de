package com.zaltevik.POJOS.Api_request_object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Same body as the socket's postTrackingData: driver, device, token and a list of points
 * (lat, lng, time, status, bookingCode).
 */
public class RequestTracking {

    @SerializedName("driverId")
    private String driverId;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("token")
    private String token;

    @SerializedName("data")
    private ArrayList<HashMap<String, Object>> data;

    public static RequestTracking requestTracking;

    private RequestTracking(){

    }

    /**
     * Returns the shared instance, with null fields until the setters fill them.
     */
    public static RequestTracking getRequestTracking(){
        if (requestTracking == null){
            requestTracking = new RequestTracking();
        }
        return requestTracking;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ArrayList<HashMap<String, Object>> getData() {
        return data;
    }

    public void setData(ArrayList<HashMap<String, Object>> data) {
        this.data = data;
    }
}
