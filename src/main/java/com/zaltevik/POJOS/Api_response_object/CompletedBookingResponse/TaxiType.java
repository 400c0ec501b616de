/*
 * Plain holder for a taxi category: a code string and a display-name string, each readable as a
 * public field or through its getter.
 */
package com.zaltevik.POJOS.Api_response_object.CompletedBookingResponse;

public class TaxiType {

    public String taxiCode;

    public String displayName;

    public String getTaxiCode() {
        return taxiCode;
    }

    public void setTaxiCode(String taxiCode) {
        this.taxiCode = taxiCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
