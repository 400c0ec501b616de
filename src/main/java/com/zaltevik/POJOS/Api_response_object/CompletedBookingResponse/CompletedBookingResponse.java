/*
 * Holds a status code, a message and a list of Response entries from this package.
 */
package com.zaltevik.POJOS.Api_response_object.CompletedBookingResponse;

import java.util.ArrayList;

public class CompletedBookingResponse {

    public String statusCode;
    public String message;
    /**
     * Unlike most replies here, response is a list. It is null, not empty, when the key is
     * missing, so check it before iterating.
     */
    public ArrayList<Response> response;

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

    public ArrayList<Response> getResponse() {
        return response;
    }

    public void setResponse(ArrayList<Response> response) {
        this.response = response;
    }
}
