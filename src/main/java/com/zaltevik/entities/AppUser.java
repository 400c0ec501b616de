/*
 * Mutable holder for the driver's session, profile, trip and location state, which the messaging
 * service reads and saves as a whole through LocalRepositories. When a trip starts or completes,
 * frequency is copied from ontripFrequency or idealFrequency, and tripStatus switches between the
 * two values named below.
 */
package com.zaltevik.entities;

public class AppUser {
    public String session = "";
    public String token;
    public String endOtp;
    public Boolean isAirportCityAdded;
    /**
     * The chained assignment runs in this initializer, so both flags start as false rather than
     * null.
     */
    public Boolean ishourlyRentalCityAdded = isAirportCityAdded = false;
    public String imagePath;
    public String otp;
    public String mobileNo;
    public String policeVeriDoc;
    public String licenseNo;
    public String licenseExpiry;
    public String licensePath;
    public String frequency;
    public String driverNumber;
    public String driverId;
    public String MobileNumber;
    public String password;
    public String actionId;
    // ON_TRIP or IDLE
    public String tripStatus;
    public boolean loggedin;
    public double latitude;
    public double longitude;
    public double balanceAmt;
    public String driverName;
    public String vendorBidAmt;
    public String extrawaitingHr;
    public String extraHour;
    public Boolean extrapetCarried;
    public String extraPickupDrop;
    public String comment;
    public String issueId;
    public String idealFrequency;
    public String freqStatus;
    public String ontripFrequency;
    public String onTripBookingCode;
    public String tripId;

}
