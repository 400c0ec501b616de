/*
 * Wraps a single nested Data object from this package, which is null if its key is missing.
 */
package com.zaltevik.POJOS.Api_response_object.StartTripResponse;

public class BookingResponse {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
