/*
 * Wraps one AirportCityCheckResponse object in a public field that can also be reached through a
 * getter and setter; it reads null until set, and nothing checks its content.
 */
package com.zaltevik.POJOS.Api_response_object.AirportCityCheckResponse;

public class Response {
    public AirportCityCheckResponse airportCityCheckResponse;

    public AirportCityCheckResponse getAirportCityCheckResponse() {
        return airportCityCheckResponse;
    }

    public void setAirportCityCheckResponse(AirportCityCheckResponse airportCityCheckResponse) {
        this.airportCityCheckResponse = airportCityCheckResponse;
    }
}
