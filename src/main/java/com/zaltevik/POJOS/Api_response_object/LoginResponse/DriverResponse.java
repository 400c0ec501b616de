/*
 * Holds a status code, a message, a token, the two frequency strings that FrequecyResponse also
 * carries, and a nested Driver.
 */
package com.zaltevik.POJOS.Api_response_object.LoginResponse;

public class DriverResponse {

    public String statusCode;
    public String message;
    public String token;
    /**
     * These frequencies are strings, as in FrequecyResponse, so parse them before doing any
     * arithmetic.
     */
    public String idealFreq;
    public String onTripFreq;
    /**
     * Null when the driver key is absent, so check it before reading any of its fields.
     */
    public Driver driver;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIdealFreq() {
        return idealFreq;
    }

    public void setIdealFreq(String idealFreq) {
        this.idealFreq = idealFreq;
    }

    public String getOnTripFreq() {
        return onTripFreq;
    }

    public void setOnTripFreq(String onTripFreq) {
        this.onTripFreq = onTripFreq;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }
}
