/*
 * Holds a status code, a message and a list of trip communication entries.
 */
package com.zaltevik.POJOS.Api_response_object.TripIssueResponse;

import java.util.ArrayList;

public class ResponseTripIssue {

    public String statusCode;
    public String message;
    /**
     * TripCommunication is this package's class. The list is null, not empty, when its key is
     * missing, so guard it before looping.
     */
    public ArrayList<TripCommunication> tripCommunication;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<TripCommunication> getTripCommunication() {
        return tripCommunication;
    }

    public void setTripCommunication(ArrayList<TripCommunication> tripCommunication) {
        this.tripCommunication = tripCommunication;
    }
}
