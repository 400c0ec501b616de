package com.zaltevik.POJOS.Api_request_object;

/**
 * Holds a token, a booking id and a temperature, all kept as strings.
 */
public class TemperatureRequest {
    /**
     * temp is text, so a caller formats the number itself, and without annotations each JSON key
     * is the field name.
     */
    private String token, bookingId, temp;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }
}
