/*
 * Holds the token and trip type for a bookings query in one shared, lazily created instance.
 * Callers set both fields through the setters on the object returned by getRequestDriverBookings,
 * and every caller sees the latest values.
 */
package com.zaltevik.POJOS.Api_request_object;

public class RequestDriverBookings {
    private String token, tripType;
    /**
     * Public and mutable, so other code can also replace or null it directly;
     * getRequestDriverBookings recreates it whenever it is null.
     */
    public static RequestDriverBookings requestDriverBookings;

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static RequestDriverBookings getRequestDriverBookings(){
        if (requestDriverBookings == null){
            requestDriverBookings = new RequestDriverBookings();
        }
        return requestDriverBookings;
    }
}
