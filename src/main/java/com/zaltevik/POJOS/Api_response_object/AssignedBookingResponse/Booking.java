/*
 * Holds one booking's data as plain mutable bean state: customer contact, fare and bid amounts,
 * OTPs, odometer readings, status text and audit stamps, plus a nested Trips object that in turn
 * holds a Route. Every setter stores its argument as given with no parsing or checks, and every
 * getter returns what was last stored, so amounts, km readings and timestamps stay as strings and
 * any conversion falls to the caller. No method depends on another or on call order. Unset
 * reference fields read as null, except the two string fields initialised to empty.
 */
package com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse;

public class Booking {
    private String travellerName;
    /**
     * Money amounts are kept as strings. Nothing here relates totalCost to bookingAmt or
     * vendorBidAmount, so any check between them belongs to the caller.
     */
    private String totalCost;
    private String bookingAmt;
    private String offerCode;
    private String bookingCode;
    private String addReq;
    private String version;
    private String id;
    private String loginId;
    private String emailId;
    /**
     * This is the only int field, so it reads 0 until set. tripStartOtp is a String and reads null
     * until set, so the two OTP values cannot be compared without converting one of them.
     */
    private int driverAttachOtp;
    private String actualFarePerKm;
    private String isLead;
    private String couponApplied;
    /**
     * Date-time values here and in lastModifiedOn, createdOn and startTripTime are strings, and
     * nothing in this class checks their format.
     */
    private String currentDateTime;
    private String mihPayId;
    private String vendorBidAllInclusive;
    /**
     * Unlike the other fields this one is public, so it can be written directly as well as through
     * setAllInclusiveFare. Both paths share this one field, and it defaults to false.
     */
    public boolean isAllInclusiveFare;
    /**
     * Nested trip details. It is null until setTrips is called, so a chain such as
     * getTrips().getRoute() needs a null check first.
     */
    private Trips trips;
    private String paymentType;
    private String allocationThrough;
    private String vendorBidAmount;
    private String lastModifiedOn;
    private String vendorId;
    private String driverPin;
    private String bidsAvailable;
    private String createdOn;
    private String createdBy;
    private String teamComments;
    /**
     * Start and end odometer readings are kept as text, so the caller must parse them before
     * working out a distance. For example, "1250" and "1320" give 70 only after conversion.
     */
    private String startKm;
    private String endKm;
    private String bookingStatus;
    private String tripStartOtp;
    private String mobileNo;
    private String startTripTime;
    /**
     * Starts false and, being a primitive, can never be null.
     */
    private boolean isCorporateBooking = false;
    /**
     * This field and flightCarrier start as empty strings rather than null, so reading either
     * before a setter runs gives "". Passing null to a setter still stores null.
     */
    private String custFlightDetails = "";
    private String flightCarrier = "";
    /**
     * Primitive flag that reads false until setNoShowCancle is called.
     */
    private boolean noShowCancle;

    public boolean isNoShowCancle() {
        return noShowCancle;
    }

    public void setNoShowCancle(boolean noShowCancle) {
        this.noShowCancle = noShowCancle;
    }

    public String getCustFlightDetails() {
        return custFlightDetails;
    }

    public void setCustFlightDetails(String custFlightDetails) {
        this.custFlightDetails = custFlightDetails;
    }

    public String getFlightCarrier() {
        return flightCarrier;
    }

    public void setFlightCarrier(String flightCarrier) {
        this.flightCarrier = flightCarrier;
    }

    /**
     * The boolean accessors use the is/set form, so bean introspection names the property
     * corporateBooking, not isCorporateBooking.
     */
    public boolean isCorporateBooking() {
        return isCorporateBooking;
    }

    /**
     * The parameter name differs from the field, so the bare assignment writes the field without
     * needing this.
     */
    public void setCorporateBooking(boolean corporateBooking) {
        isCorporateBooking = corporateBooking;
    }

    public int getDriverAttachOtp() {
        return driverAttachOtp;
    }

    public void setDriverAttachOtp(int driverAttachOtp) {
        this.driverAttachOtp = driverAttachOtp;
    }

    /**
     * Returns the same public field that callers may also set directly, so a direct write is seen
     * here at once.
     */
    public boolean isAllInclusiveFare() {
        return isAllInclusiveFare;
    }

    public void setAllInclusiveFare(boolean allInclusiveFare) {
        isAllInclusiveFare = allInclusiveFare;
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

    /**
     * Stores the reference as given, so later changes made through that Trips object are seen
     * through getTrips.
     */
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

    public String getStartTripTime() {
        return startTripTime;
    }

    public void setStartTripTime(String startTripTime) {
        this.startTripTime = startTripTime;
    }
}
