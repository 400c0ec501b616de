/*
 * Outer wrapper of a start-km answer that holds only the BookingResponse, through the public field
 * or its accessors.
 */
package com.zaltevik.POJOS.Api_response_object.TripStartKmInput;

public class Response {

    public BookingResponse bookingResponse;

    public BookingResponse getBookingResponse() {
        return bookingResponse;
    }

    public void setBookingResponse(BookingResponse bookingResponse) {
        this.bookingResponse = bookingResponse;
    }
}
