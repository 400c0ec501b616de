/*
 * Holds a driver profile as public strings: id, name, contact number, three document or image
 * paths, and license details.
 */
package com.zaltevik.POJOS.Api_response_object.LoginResponse;

public class Driver {

    /**
     * The id is a string, so compare ids with equals, not ==.
     */
    public String id;
    public String driverName;
    /**
     * Kept as text, so leading zeros or a plus sign survive as received.
     */
    public String mobileNo;
    /**
     * This and the two other path fields hold paths as text; nothing here checks that they exist
     * or resolve.
     */
    public String imagePath;
    public String policeVerificationDocPath;
    public String licenseNumber;
    /**
     * Not parsed here, so any expiry comparison must parse the text in a format that this class
     * does not fix.
     */
    public String licenseExpiry;
    public String licensePath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getPoliceVerificationDocPath() {
        return policeVerificationDocPath;
    }

    public void setPoliceVerificationDocPath(String policeVerificationDocPath) {
        this.policeVerificationDocPath = policeVerificationDocPath;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getLicenseExpiry() {
        return licenseExpiry;
    }

    public void setLicenseExpiry(String licenseExpiry) {
        this.licenseExpiry = licenseExpiry;
    }

    public String getLicensePath() {
        return licensePath;
    }

    public void setLicensePath(String licensePath) {
        this.licensePath = licensePath;
    }
}
