package com.zaltevik.POJOS.Api_response_object;

/**
 * Status of the notification list; "SUCCESS" when data holds the notifications.
 */
public class Status {

    public String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
