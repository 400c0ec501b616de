/*
 * Holds a status code, a message and a nested Response object from this package.
 */
package com.zaltevik.POJOS.Api_response_object.StartTripResponse;

public class TripStartResponse {

    public String statusCode;
    public String message;
    /**
     * Null when the key is absent, so read statusCode first and guard the nested object before
     * dereferencing it.
     */
    public Response response;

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

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
