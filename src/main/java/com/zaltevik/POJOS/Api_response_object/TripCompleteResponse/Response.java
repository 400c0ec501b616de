/*
 * Outer wrapper of a trip-complete answer that holds only the BookingResponse, through the public
 * field or its accessors.
 */
package com.zaltevik.POJOS.Api_response_object.TripCompleteResponse;

public class Response {

    public BookingResponse bookingResponse;

    public BookingResponse getBookingResponse() {
        return bookingResponse;
    }

    public void setBookingResponse(BookingResponse bookingResponse) {
        this.bookingResponse = bookingResponse;
    }
}
