/*
 * Holds one status type as a string, which reads null until setStatusType stores a value.
 */
package com.zaltevik.POJOS.Api_response_object.AirportCityCheckResponse;

public class Status {
    public String statusType;

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }
}
