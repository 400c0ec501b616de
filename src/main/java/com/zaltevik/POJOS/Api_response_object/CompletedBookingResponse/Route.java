/*
 * Describes a route as an origin city, a destination city and a nested taxi type.
 */
package com.zaltevik.POJOS.Api_response_object.CompletedBookingResponse;

public class Route {

    public String fromCity;
    public String toCity;
    /**
     * With no import, TaxiType resolves to the class of that name in this same package.
     */
    public TaxiType taxiType;

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public TaxiType getTaxiType() {
        return taxiType;
    }

    public void setTaxiType(TaxiType taxiType) {
        this.taxiType = taxiType;
    }
}
