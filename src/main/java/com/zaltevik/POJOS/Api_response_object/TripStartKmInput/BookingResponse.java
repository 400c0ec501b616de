/*
 * Wraps only a nested Status from this package, which is null when absent.
 */
package com.zaltevik.POJOS.Api_response_object.TripStartKmInput;

public class BookingResponse {

    public Status status;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
