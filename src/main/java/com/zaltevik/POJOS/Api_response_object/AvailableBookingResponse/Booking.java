/*
 * Holds one booking record as mutable fields, each with its own getter and setter, and links to
 * its trip through a nested Trips object, which in turn carries a Route. No method validates,
 * converts or derives anything: each setter stores its argument as given and each getter returns
 * the stored value. Almost every value, including amounts, distances, codes and timestamps, is
 * kept as a String, so callers parse them and must allow for null on fields that were never set.
 */
package com.zaltevik.POJOS.Api_response_object.AvailableBookingResponse;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with every String
 * field and trips null, driverAttachOtp at 0 and isAllInclusiveFare false until the setters run.
 */
public class Booking {

    private String loginId;
    private String travellerName;
    /**
     * Amounts such as totalCost, bookingAmt and the vendor bid fields are text, not numbers;
     * comparing them as Strings puts "90" after "100", so parse them before any arithmetic or
     * ordering.
     */
    private String totalCost;

    private String bookingAmt;
    private String offerCode;
    private String addReq;
    private String version;
    private String id;
    private String emailId;
    private String actualFarePerKm;
    private String isLead;
    private String couponApplied;
    /**
     * This field, lastModifiedOn and createdOn are plain Strings, and this class enforces no date
     * format on them.
     */
    private String currentDateTime;
    private String mihPayId;
    private String vendorBidAllInclusive;
    /**
     * The only nested object held here; getTrips returns the same Trips instance that was set, so
     * changes made through it are visible from this booking.
     */
    private Trips trips;
    private String paymentType;
    private String allocationThrough;
    private String vendorBidAmount;
    private String lastModifiedOn;
    private String vendorId;
    private String bidsAvailable;
    private String createdOn;
    private String createdBy;
    private String teamComments;
    private String bookingStatus;
    private String mobileNo;
    /**
     * Trips also declares its own bookingCode field; nothing in these classes keeps the two in
     * step, so setting one leaves the other unchanged.
     */
    private String bookingCode;
    /**
     * tripStartOtp and driverPin are kept as text, unlike driverAttachOtp, so leading zeros
     * survive: "0427" stays four characters.
     */
    private String tripStartOtp;
    /**
     * startKm and endKm are text, so a distance between them needs both parsed first, for example
     * "12050" and "12180" give 130.
     */
    private String startKm;
    private String endKm;
    private String driverPin;
    /**
     * The one int field: if it is never set it reads as 0 rather than null, so a caller cannot
     * tell an unset value from an explicit 0.
     */
    private int driverAttachOtp;

    /**
     * Boolean accessors use the is and set prefixes, so JavaBeans-style readers see a property
     * named allInclusiveFare, while the field itself is public under the name isAllInclusiveFare
     * and can also be read or written directly, bypassing these methods.
     */
    public boolean isAllInclusiveFare() {
        return isAllInclusiveFare;
    }

    public void setAllInclusiveFare(boolean allInclusiveFare) {
        isAllInclusiveFare = allInclusiveFare;
    }

    public boolean isAllInclusiveFare;

    public int getDriverAttachOtp() {
        return driverAttachOtp;
    }

    public void setDriverAttachOtp(int driverAttachOtp) {
        this.driverAttachOtp = driverAttachOtp;
    }

    public String getDriverPin() {
        return driverPin;
    }

    public void setDriverPin(String driverPin) {
        this.driverPin = driverPin;
    }
    public String getEndKm() {
        return endKm;
    }

    public void setEndKm(String endKm) {
        this.endKm = endKm;
    }

    public String getStartKm() {
        return startKm;
    }

    public void setStartKm(String startKm) {
        this.startKm = startKm;
    }

    public String getTripStartOtp() {
        return tripStartOtp;
    }

    public void setTripStartOtp(String tripStartOtp) {
        this.tripStartOtp = tripStartOtp;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getTravellerName() {
        return travellerName;
    }

    public void setTravellerName(String travellerName) {
        this.travellerName = travellerName;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public String getBookingAmt() {
        return bookingAmt;
    }

    public void setBookingAmt(String bookingAmt) {
        this.bookingAmt = bookingAmt;
    }

    public String getOfferCode() {
        return offerCode;
    }

    public void setOfferCode(String offerCode) {
        this.offerCode = offerCode;
    }

    public String getBookingCode() {
        return bookingCode;
    }

    public void setBookingCode(String bookingCode) {
        this.bookingCode = bookingCode;
    }

    public String getAddReq() {
        return addReq;
    }

    public void setAddReq(String addReq) {
        this.addReq = addReq;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getActualFarePerKm() {
        return actualFarePerKm;
    }

    public void setActualFarePerKm(String actualFarePerKm) {
        this.actualFarePerKm = actualFarePerKm;
    }

    /**
     * isLead is a String, not a boolean, so its getter keeps the get prefix and callers compare
     * its text; null means it was never set.
     */
    public String getIsLead() {
        return isLead;
    }

    public void setIsLead(String isLead) {
        this.isLead = isLead;
    }

    public String getCouponApplied() {
        return couponApplied;
    }

    public void setCouponApplied(String couponApplied) {
        this.couponApplied = couponApplied;
    }

    public String getCurrentDateTime() {
        return currentDateTime;
    }

    public void setCurrentDateTime(String currentDateTime) {
        this.currentDateTime = currentDateTime;
    }

    public String getMihPayId() {
        return mihPayId;
    }

    public void setMihPayId(String mihPayId) {
        this.mihPayId = mihPayId;
    }

    public String getVendorBidAllInclusive() {
        return vendorBidAllInclusive;
    }

    public void setVendorBidAllInclusive(String vendorBidAllInclusive) {
        this.vendorBidAllInclusive = vendorBidAllInclusive;
    }

    public Trips getTrips() {
        return trips;
    }

    public void setTrips(Trips trips) {
        this.trips = trips;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getAllocationThrough() {
        return allocationThrough;
    }

    public void setAllocationThrough(String allocationThrough) {
        this.allocationThrough = allocationThrough;
    }

    public String getVendorBidAmount() {
        return vendorBidAmount;
    }

    public void setVendorBidAmount(String vendorBidAmount) {
        this.vendorBidAmount = vendorBidAmount;
    }

    public String getLastModifiedOn() {
        return lastModifiedOn;
    }

    public void setLastModifiedOn(String lastModifiedOn) {
        this.lastModifiedOn = lastModifiedOn;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getBidsAvailable() {
        return bidsAvailable;
    }

    public void setBidsAvailable(String bidsAvailable) {
        this.bidsAvailable = bidsAvailable;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getTeamComments() {
        return teamComments;
    }

    public void setTeamComments(String teamComments) {
        this.teamComments = teamComments;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
