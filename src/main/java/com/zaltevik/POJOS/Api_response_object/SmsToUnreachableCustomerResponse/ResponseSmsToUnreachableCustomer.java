/*
 * Holds a status code and a message as public strings, with matching getters and setters, and
 * reads nothing else from the reply.
 */
package com.zaltevik.POJOS.Api_response_object.SmsToUnreachableCustomerResponse;

public class ResponseSmsToUnreachableCustomer {

    public String statusCode;
    public String message;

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
}
