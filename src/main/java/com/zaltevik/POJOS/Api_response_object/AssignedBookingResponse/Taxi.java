/*
 * Holds only a taxi id as a string, with a getter and a setter.
 */
package com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse;

public class Taxi {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
