/*
 * Holds a status code and a message plus two nested objects, data and response, both from this
 * package.
 */
package com.zaltevik.POJOS.Api_response_object.TripCompleteResponse;

public class TripCompleteResponse {

    public String statusCode;
    public String message;
    /**
     * Either nested object can be null on its own, so check each one separately before reading it.
     */
    public Data data;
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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
