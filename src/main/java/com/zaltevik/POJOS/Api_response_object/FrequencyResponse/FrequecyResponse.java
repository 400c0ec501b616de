/*
 * Holds a status code and a message plus two frequency values, idealFreq and onTripFreq.
 */
package com.zaltevik.POJOS.Api_response_object.FrequencyResponse;

public class FrequecyResponse {

    public String statusCode;
    public String message;
    /**
     * Both frequencies arrive as strings, so a caller must parse them before use, and a
     * non-numeric value fails at that parse, not here; this class sets no unit.
     */
    public String idealFreq;
    public String onTripFreq;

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
}
