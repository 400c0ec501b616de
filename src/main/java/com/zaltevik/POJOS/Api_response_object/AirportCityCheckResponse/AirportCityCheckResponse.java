/*
 * Holds a status object and two Boolean flags. The flags are boxed, so a missing key leaves them
 * null rather than false; check for null before unboxing.
 */
package com.zaltevik.POJOS.Api_response_object.AirportCityCheckResponse;

public class AirportCityCheckResponse {

    public Status status;
    public Boolean isAirportCityAdded;
    public Boolean ishourlyRentalCityAdded;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * The accessor drops the is prefix, but the field keeps it, and the field name is the key Gson
     * reads.
     */
    public Boolean getAirportCityAdded() {
        return isAirportCityAdded;
    }

    public void setAirportCityAdded(Boolean isAirportCityAdded) {
        this.isAirportCityAdded = isAirportCityAdded;
    }

    public Boolean getIshourlyRentalCityAdded() {
        return ishourlyRentalCityAdded;
    }

    public void setIshourlyRentalCityAdded(Boolean ishourlyRentalCityAdded) {
        this.ishourlyRentalCityAdded = ishourlyRentalCityAdded;
    }
}
