/*
 * Describes the route a trip runs on, as referenced from Trips, with origin and destination cities
 * and their ids, fare and distance figures, status and audit fields, and a nested TaxiType. Every
 * field is private, with a getter and setter that store and return the value unchanged. All fields
 * but taxiType are Strings, so numeric figures and flags are held as text and start as null until
 * set.
 */
package com.zaltevik.POJOS.Api_response_object.AvailableBookingResponse;

public class Route {

    private String fromCity;
    /**
     * distance, duration and minKmPerDay are text, so a calculation such as distance times
     * farePerKm needs both parsed first, for example "240" and "11" give 2640, and a null in
     * either must be handled beforehand.
     */
    private String distance;
    private String roundTripAdvanceFare;
    private String farePerKm;
    private String duration;
    private String specificTermsAndCondition;
    private String toCity;
    /**
     * isOneWay is a String flag rather than a boolean, so its getter is getIsOneWay and callers
     * compare its text; the one-way and round-trip fare fields near it are likewise unparsed text.
     */
    private String isOneWay;
    private String fromCityId;
    /**
     * id and version also appear in Booking and Trips, but each class holds its own separate
     * field, and none of the accessors relate them.
     */
    private String id;
    private String fare;
    private String fareManagementType;
    private String version;
    /**
     * The only non-String field; getTaxiType returns the same object that was set, so edits made
     * through it show up on this route.
     */
    private TaxiType taxiType;
    private String status;
    private String nightCharges;
    private String lastModifiedOn;
    private String createdBy;
    private String createdOn;
    private String oneWayImpPoints;
    private String driverDa;
    private String oneWayProfitType;
    private String toCityId;
    private String minKmPerDay;
    private String oneWayAdvanceFare;
    private String oneWayProfit;

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getFareManagementType() {
        return fareManagementType;
    }

    public void setFareManagementType(String fareManagementType) {
        this.fareManagementType = fareManagementType;
    }

    public String getRoundTripAdvanceFare() {
        return roundTripAdvanceFare;
    }

    public void setRoundTripAdvanceFare(String roundTripAdvanceFare) {
        this.roundTripAdvanceFare = roundTripAdvanceFare;
    }

    public String getFarePerKm() {
        return farePerKm;
    }

    public void setFarePerKm(String farePerKm) {
        this.farePerKm = farePerKm;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFromCityId() {
        return fromCityId;
    }

    public void setFromCityId(String fromCityId) {
        this.fromCityId = fromCityId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getOneWayProfit() {
        return oneWayProfit;
    }

    public void setOneWayProfit(String oneWayProfit) {
        this.oneWayProfit = oneWayProfit;
    }

    public String getOneWayAdvanceFare() {
        return oneWayAdvanceFare;
    }

    public void setOneWayAdvanceFare(String oneWayAdvanceFare) {
        this.oneWayAdvanceFare = oneWayAdvanceFare;
    }

    public String getNightCharges() {
        return nightCharges;
    }

    public void setNightCharges(String nightCharges) {
        this.nightCharges = nightCharges;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDriverDa() {
        return driverDa;
    }

    public void setDriverDa(String driverDa) {
        this.driverDa = driverDa;
    }

    public String getLastModifiedOn() {
        return lastModifiedOn;
    }

    public void setLastModifiedOn(String lastModifiedOn) {
        this.lastModifiedOn = lastModifiedOn;
    }

    public String getOneWayImpPoints() {
        return oneWayImpPoints;
    }

    public void setOneWayImpPoints(String oneWayImpPoints) {
        this.oneWayImpPoints = oneWayImpPoints;
    }

    public String getOneWayProfitType() {
        return oneWayProfitType;
    }

    public void setOneWayProfitType(String oneWayProfitType) {
        this.oneWayProfitType = oneWayProfitType;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public String getIsOneWay() {
        return isOneWay;
    }

    public void setIsOneWay(String isOneWay) {
        this.isOneWay = isOneWay;
    }

    public String getToCityId() {
        return toCityId;
    }

    public void setToCityId(String toCityId) {
        this.toCityId = toCityId;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getMinKmPerDay() {
        return minKmPerDay;
    }

    public void setMinKmPerDay(String minKmPerDay) {
        this.minKmPerDay = minKmPerDay;
    }

    public String getSpecificTermsAndCondition() {
        return specificTermsAndCondition;
    }

    public void setSpecificTermsAndCondition(String specificTermsAndCondition) {
        this.specificTermsAndCondition = specificTermsAndCondition;
    }

    public TaxiType getTaxiType() {
        return taxiType;
    }

    public void setTaxiType(TaxiType taxiType) {
        this.taxiType = taxiType;
    }
}
