/*
 * Holds a token, a driver id and a trip type, and can also hand out one lazily built static
 * instance that callers share.
 */
package com.zaltevik.POJOS.Api_request_object;

public class RequestCompletedBookings {
    private String token, driverId, tripType;
    /**
     * Public and non-final, so any code can replace or null it, and the public constructor still
     * allows separate instances.
     */
    public static RequestCompletedBookings requestCompletedBookings;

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

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    /**
     * Lazily creates one shared instance. Its values stay until the setters overwrite them.
     */
    public static RequestCompletedBookings getRequestCompletedBookings(){
        if (requestCompletedBookings == null){
            requestCompletedBookings = new RequestCompletedBookings();
        }
        return requestCompletedBookings;
    }
}
