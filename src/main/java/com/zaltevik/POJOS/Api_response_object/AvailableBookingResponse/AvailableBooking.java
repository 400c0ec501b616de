/*
 * Holds a status code, a message and a list of VendorBid entries from this package, each wrapping
 * one booking.
 */
package com.zaltevik.POJOS.Api_response_object.AvailableBookingResponse;

import java.util.ArrayList;

public class AvailableBooking {

    public String statusCode;
    public String message;
    /**
     * Null rather than empty when the key is absent, so guard it before looping.
     */
    public ArrayList<VendorBid> vendorBid;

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

    public ArrayList<VendorBid> getVendorBid() {
        return vendorBid;
    }

    public void setVendorBid(ArrayList<VendorBid> vendorBid) {
        this.vendorBid = vendorBid;
    }
}
