/*
 * Holds two display names for a taxi type: a general one and a separate one for the vendor app.
 */
package com.zaltevik.POJOS.Api_response_object.AssignedBookingResponse;

public class TaxiType {

    private String displayName;
    /**
     * Either name stays null when its JSON key is missing.
     */
    private String vendorAppDisplayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getVendorAppDisplayName() {
        return vendorAppDisplayName;
    }

    public void setVendorAppDisplayName(String vendorAppDisplayName) {
        this.vendorAppDisplayName = vendorAppDisplayName;
    }
}
