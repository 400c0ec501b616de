package com.zaltevik.POJOS.Api_response_object.TrackingResponse;

/**
 * Status part of a tracking answer, held by EventDataResponse. statusType is free text, compare it
 * with equals.
 */
public class Status {

    public String statusType;

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }
}
