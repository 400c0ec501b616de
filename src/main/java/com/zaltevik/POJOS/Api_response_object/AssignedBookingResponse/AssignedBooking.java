/*
 * Holds a status code, a message, one more string field and a list of VendorBid entries, where
 * each entry pairs a booking with a bid amount.
 */
package com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse;

import java.util.ArrayList;

public class AssignedBooking {

    public String statusCode;
    public String message;
    public String callThroughExotel;
    /**
     * Declared as ArrayList, so Gson fills an ArrayList. The field is null, not empty, when the
     * key is absent.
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

    public String getCallThroughExotel() {
        return callThroughExotel;
    }

    public void setCallThroughExotel(String callThroughExotel) {
        this.callThroughExotel = callThroughExotel;
    }

    public ArrayList<VendorBid> getVendorBid() {
        return vendorBid;
    }

    public void setVendorBid(ArrayList<VendorBid> vendorBid) {
        this.vendorBid = vendorBid;
    }
}
