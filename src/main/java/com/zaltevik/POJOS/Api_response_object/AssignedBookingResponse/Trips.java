/*
 * Holds one trip within a booking: addresses, dates, trip code and status, cost, actual distance
 * and hours, and links to a Route and a Taxi. Booking.getTrips returns it, and getRoute leads on
 * to the route's fare data, so code walks from Booking to Trips to Route. Fields are plain bean
 * state set and read through accessors, and two of them are also public. Nothing checks values or
 * call order, and only rtPackageCities and isSpecificVehicle start with non-null defaults.
 */
package com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse;

public class Trips {
    /**
     * Public, so it may be written directly as well as through setDestinationAddress. Both paths
     * reach the same field.
     */
    public String destinationAddress;
    /**
     * Actual distance and actualHour are strings, so a caller must parse them before comparing
     * them with the route's planned distance or duration.
     */
    private String actualDistance;
    private String tripDate;
    private String lastModifiedOn;
    private String returnDate;
    private String version;
    /**
     * Stored independently of the Booking's own bookingCode, and nothing here keeps the two equal.
     */
    private String bookingCode;
    private String createdOn;
    private String id;
    private String createdBy;
    private String tripCode;
    /**
     * Null until setRoute runs, so a chain such as getRoute().getFare() needs a null check.
     */
    private Route route;
    /**
     * The round-trip flag is held as text. returnDate is likewise only a string, and nothing ties
     * it to this flag.
     */
    private String roundTrip;
    private String tripStatus;
    private String tripCost;
    private String sourceAddress;
    private String tripType;
    private String actualHour;
    /**
     * Starts as an empty string, so the getter gives "" rather than null until a setter stores
     * something else.
     */
    private String rtPackageCities = "";
    /**
     * Null until setTaxi is called.
     */
    private Taxi taxi;
    /**
     * Boxed Boolean that starts as false. It is public and setSpecificVehicle accepts null, so
     * after a null is stored getSpecificVehicle returns null, and unboxing it in an if would throw
     * a NullPointerException.
     */
    public Boolean isSpecificVehicle = false;

    public Taxi getTaxi() {
        return taxi;
    }

    public void setTaxi(Taxi taxi) {
        this.taxi = taxi;
    }

    /**
     * The getter uses the get prefix because the type is the boxed Boolean, and the bean property
     * name seen through it is specificVehicle.
     */
    public Boolean getSpecificVehicle() {
        return isSpecificVehicle;
    }

    public void setSpecificVehicle(Boolean specificVehicle) {
        isSpecificVehicle = specificVehicle;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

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

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public String getActualHour() {
        return actualHour;
    }

    public void setActualHour(String actualHour) {
        this.actualHour = actualHour;
    }

    public String getRtPackageCities() {
        return rtPackageCities;
    }

    public void setRtPackageCities(String rtPackageCities) {
        this.rtPackageCities = rtPackageCities;
    }
}
