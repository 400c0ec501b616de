/*
 * Reads only a top-level status string; Gson skips every other key in the reply.
 */
package com.zaltevik.POJOS.Api_response_object.googleDistance;

public class DirectionClass {

    public String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
