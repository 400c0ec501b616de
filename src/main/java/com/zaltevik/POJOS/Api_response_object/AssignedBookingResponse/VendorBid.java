package com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse;

/**
 * One vendor bid with the booking it belongs to. amount is the bid amount as text.
 */
public class VendorBid {

    public Booking booking;
    public String amount;

    public Booking getBooking() {
        return booking;
    }

    public void setBooking(Booking booking) {
        this.booking = booking;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
