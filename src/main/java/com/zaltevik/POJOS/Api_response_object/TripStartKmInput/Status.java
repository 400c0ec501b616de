/*
 * Holds the status type of a start-km answer as free text; compare it with equals.
 */
package com.zaltevik.POJOS.Api_response_object.TripStartKmInput;

public class Status {

    public String statusType;

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }
}
