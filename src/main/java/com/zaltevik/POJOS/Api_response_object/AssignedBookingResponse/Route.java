/*
 * Describes a fare route between two cities together with its pricing settings and a nested
 * TaxiType, as plain mutable bean state reached from Trips.getRoute. Every field is a private
 * String except taxiType, so fares, distance, per-km rate, charges and even the one-way flag
 * arrive and leave as text. Each setter stores its argument unchanged and each getter returns it.
 * No field has a default, so every field reads null until set, and no method depends on another.
 */
package com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse;

public class Route {

    /**
     * Fare amounts on this route are all text, so a caller that totals fare and nightCharges must
     * parse both first. String + would join them: "1500" + "200" gives "1500200", not 1700.
     */
    private String fare;
    private String fareManagementType;
    private String roundTripAdvanceFare;
    /**
     * The per-km rate and distance are separate strings. A product such as farePerKm times
     * distance, for example 12 times 250 giving 3000, is left to callers after parsing.
     */
    private String farePerKm;
    private String version;
    /**
     * Each end of the route keeps its city name and its id in separate fields, and nothing here
     * keeps a name in step with its id.
     */
    private String fromCityId;
    private String id;
    private String distance;
    private String oneWayProfit;
    private String oneWayAdvanceFare;
    private String nightCharges;
    private String status;
    private String driverDa;
    private String lastModifiedOn;
    private String oneWayImpPoints;
    /**
     * Kept apart from oneWayProfit. This class does not interpret the type or apply it to the
     * profit value.
     */
    private String oneWayProfitType;
    private String createdOn;
    /**
     * Duration and minKmPerDay are also raw strings, with no unit or range enforced here.
     */
    private String duration;
    private String createdBy;
    private String toCity;
    /**
     * The one-way flag is held as text rather than boolean, so callers must compare strings. Any
     * spelling of true or false passes through unchanged.
     */
    private String isOneWay;
    private String toCityId;
    private String fromCity;
    private String minKmPerDay;
    private String specificTermsAndCondition;
    /**
     * The only non-String field. It is null until setTaxiType is called, so the result of
     * getTaxiType needs a null check before use.
     */
    private TaxiType taxiType;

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

    /**
     * Returns the raw string without converting it to a boolean.
     */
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

    /**
     * Stores the reference as given, so later changes made through that object show through
     * getTaxiType.
     */
    public void setTaxiType(TaxiType taxiType) {
        this.taxiType = taxiType;
    }
}
