/*
 * Wraps a single Booking from this package; the field is null if the key is absent.
 */
package com.zaltevik.POJOS.Api_response_object.TripCompleteResponse;

public class BookingResponse {

    public Booking booking;

    public Booking getBooking() {
        return booking;
    }

    public void setBooking(Booking booking) {
        this.booking = booking;
    }
}
