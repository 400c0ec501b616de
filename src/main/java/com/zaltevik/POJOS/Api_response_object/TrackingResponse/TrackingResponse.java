/*
 * Top level of a tracking-post answer: the nested EventDataResponse plus a statusCode.
 */
package com.zaltevik.POJOS.Api_response_object.TrackingResponse;

public class TrackingResponse {


    public EventDataResponse eventDataResponse;

    /**
     * Text, not a number: compare it as expected.equals(statusCode) with a non-null expected
     * string, which also copes with a null code.
     */
    public String statusCode;

    public EventDataResponse getEventDataResponse() {
        return eventDataResponse;
    }

    public void setEventDataResponse(EventDataResponse eventDataResponse) {
        this.eventDataResponse = eventDataResponse;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
