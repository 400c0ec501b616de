/*
 * Holds the settled amount of a completed trip as a String, so it can be null and must be parsed
 * before arithmetic.
 */
package com.zaltevik.POJOS.Api_response_object.TripCompleteResponse;

public class Booking {

    public String tripSettledAmount;

    public String getTripSettledAmount() {
        return tripSettledAmount;
    }

    public void setTripSettledAmount(String tripSettledAmount) {
        this.tripSettledAmount = tripSettledAmount;
    }
}
