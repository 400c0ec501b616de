/*
 * Wraps a single booking; unlike the VendorBid in AssignedBookingResponse, it has no amount field.
 */
package com.zaltevik.POJOS.Api_response_object.AvailableBookingResponse;

public class VendorBid {

    public Booking booking;

    public Booking getBooking() {
        return booking;
    }

    public void setBooking(Booking booking) {
        this.booking = booking;
    }
}
