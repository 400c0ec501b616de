/*
 * Holds one trip of a booking, reached through Booking.getTrips: its addresses, dates, status,
 * cost and distance as text, plus the Route it follows. Each field has a getter and setter with no
 * checks. Field declarations are mixed in among the accessors, which Java permits because the
 * order of declarations does not affect use.
 */
package com.zaltevik.POJOS.Api_response_object.AvailableBookingResponse;

public class Trips {

    private String bookingCode;
    private String actualDistance;
    private String version;
    private String id;
    private String createdOn;
    private String returnDate;
    /**
     * destinationAddress is public, so it can be changed directly or through
     * setDestinationAddress, and both paths write the same field.
     */
    public String destinationAddress;

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    private String createdBy;
    private String tripCode;
    /**
     * getRoute hands back the instance that was set, so a caller walking from Booking to Trips to
     * Route reads live objects, and any link in that chain is null if it was never set.
     */
    private Route route;

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    /**
     * roundTrip and tripType are both text, and nothing here keeps them consistent with each other
     * or with the isOneWay flag on Route.
     */
    private String roundTrip;
    private String tripStatus;
    private String lastModifiedOn;
    private String tripCost;
    private String sourceAddress;
    private String actualHour;
    private String tripType;

    public String getActualDistance() {
        return actualDistance;
    }

    public void setActualDistance(String actualDistance) {
        this.actualDistance = actualDistance;
    }

    public String getTripDate() {
        return tripDate;
    }

    public void setTripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    /**
     * tripDate and returnDate are unparsed Strings, so ordering or comparing them depends on
     * whatever format the stored values carry.
     */
    private String tripDate;

    public String getLastModifiedOn() {
        return lastModifiedOn;
    }

    public void setLastModifiedOn(String lastModifiedOn) {
        this.lastModifiedOn = lastModifiedOn;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBookingCode() {
        return bookingCode;
    }

    public void setBookingCode(String bookingCode) {
        this.bookingCode = bookingCode;
    }



    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getTripCode() {
        return tripCode;
    }

    public void setTripCode(String tripCode) {
        this.tripCode = tripCode;
    }

    public Route getRoute() {
        return route;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public String getRoundTrip() {
        return roundTrip;
    }

    public void setRoundTrip(String roundTrip) {
        this.roundTrip = roundTrip;
    }

    public String getTripStatus() {
        return tripStatus;
    }

    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
    }



    public String getTripCost() {
        return tripCost;
    }

    public void setTripCost(String tripCost) {
        this.tripCost = tripCost;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }


    public String getActualHour() {
        return actualHour;
    }

    public void setActualHour(String actualHour) {
        this.actualHour = actualHour;
    }


    /**
     * Unlike the other fields, this one starts as an empty String, so getRtPackageCities returns
     * "" rather than null when it was never set; calling the setter with null still replaces it
     * with null.
     */
    private String rtPackageCities="";


    public String getRtPackageCities() {
        return rtPackageCities;
    }

    public void setRtPackageCities(String rtPackageCities) {
        this.rtPackageCities = rtPackageCities;
    }
}
