/*
 * Carries one status code as a string, reachable directly or through accessors; it reads null
 * until set.
 */
package com.zaltevik.POJOS.Api_response_object;

public class RefreshResponse {
    public String statusCode;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
