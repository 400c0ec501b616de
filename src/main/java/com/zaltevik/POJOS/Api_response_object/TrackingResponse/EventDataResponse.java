/*
 * Pairs a nested Status with a nested Data, both classes from this package, and each is null when
 * missing.
 */
package com.zaltevik.POJOS.Api_response_object.TrackingResponse;

public class EventDataResponse {

    public Status status;
    public Data data;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
