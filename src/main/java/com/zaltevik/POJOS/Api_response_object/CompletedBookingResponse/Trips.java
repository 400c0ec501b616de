/*
 * Carries one trip of a completed booking: booking code, dates, actual distance and hours, trip
 * type, return date, a round-trip flag and the nested Route. Every value except roundTrip and
 * route is a String, so callers parse distance, hours and dates themselves and must handle null
 * when a value was never set.
 */
package com.zaltevik.POJOS.Api_response_object.CompletedBookingResponse;

public class Trips {

    /**
     * Several fields share one declaration; actualDistance and actualHour hold text, so a value
     * such as "12.5" needs Double.parseDouble before any arithmetic.
     */
    public String bookingCode,tripDate,actualDistance,actualHour;

    public Route route;

  public String tripType,returnDate;

  /**
   * Primitive, so it reads false rather than null when never set.
   */
  public boolean roundTrip;

    public String getBookingCode() {
        return bookingCode;
    }

    public void setBookingCode(String bookingCode) {
        this.bookingCode = bookingCode;
    }

    public String getTripDate() {
        return tripDate;
    }

    public void setTripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    public Route getRoute() {
        return route;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public String getActualDistance() {
        return actualDistance;
    }

    public void setActualDistance(String actualDistance) {
        this.actualDistance = actualDistance;
    }

    public String getActualHour() {
        return actualHour;
    }

    public void setActualHour(String actualHour) {
        this.actualHour = actualHour;
    }

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public boolean isRoundTrip() {
        return roundTrip;
    }

    public void setRoundTrip(boolean roundTrip) {
        this.roundTrip = roundTrip;
    }
}
