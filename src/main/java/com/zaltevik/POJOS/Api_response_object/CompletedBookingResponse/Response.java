/*
 * Holds one completed-booking answer: the trip details in Trips, the cash the driver took and a
 * fare flag, each reachable as a public field or through its getter and setter.
 */
package com.zaltevik.POJOS.Api_response_object.CompletedBookingResponse;

public class Response {

    public Trips trips;

    public String cashCollectedByDriver;

    /**
     * Primitive, so false when never set; the accessors are named for allInclusiveFare, not for
     * this field's own name.
     */
    public boolean isAllInclusiveFare;

    public Trips getTrips() {
        return trips;
    }

    public void setTrips(Trips trips) {
        this.trips = trips;
    }

    public String getCashCollectedByDriver() {
        return cashCollectedByDriver;
    }

    public void setCashCollectedByDriver(String cashCollectedByDriver) {
        this.cashCollectedByDriver = cashCollectedByDriver;
    }

    public boolean isAllInclusiveFare() {
        return isAllInclusiveFare;
    }

    public void setAllInclusiveFare(boolean allInclusiveFare) {
        isAllInclusiveFare = allInclusiveFare;
    }
}
