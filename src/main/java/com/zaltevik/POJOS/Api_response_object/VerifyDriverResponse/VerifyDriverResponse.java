/*
 * Answer to a driver-verification call, carrying just a statusCode string, so compare it with
 * equals rather than ==.
 */
package com.zaltevik.POJOS.Api_response_object.VerifyDriverResponse;

public class VerifyDriverResponse {
    public String statusCode;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
