/*
 * Part of a trip-complete answer: the cash the driver collected, as text, and a RestAmountObj with
 * the fare breakdown.
 */
package com.zaltevik.POJOS.Api_response_object.TripCompleteResponse;

public class Data

{

    public String cashCollectedByDriver;

    /**
     * Unlike the public field above, this one is private, so it is reachable only through its
     * getter and setter.
     */
    private RestAmountObj restAmountObj;

    public String getCashCollectedByDriver() {
        return cashCollectedByDriver;
    }

    public void setCashCollectedByDriver(String cashCollectedByDriver) {
        this.cashCollectedByDriver = cashCollectedByDriver;
    }

    public RestAmountObj getRestAmountObj() {
        return restAmountObj;
    }

    public void setRestAmountObj(RestAmountObj restAmountObj) {
        this.restAmountObj = restAmountObj;
    }
}
