/*
 * Wraps a single Booking, reusing the Booking type from the assigned-booking package instead of
 * declaring its own.
 */
package com.zaltevik.POJOS.Api_response_object.StartTripResponse;

import com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse.Booking;

public class Data {

    public Booking booking;

    public Booking getBooking() {
        return booking;
    }

    public void setBooking(Booking booking) {
        this.booking = booking;
    }
}
