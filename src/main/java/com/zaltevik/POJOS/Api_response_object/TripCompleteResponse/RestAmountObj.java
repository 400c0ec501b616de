/*
 * Holds the fare breakdown of a finished trip: fare, advance, several extra charges, GST and the
 * rest amount, all as private Strings behind getters and setters. Nothing is summed or checked
 * here, so callers parse each string and handle null themselves.
 */
package com.zaltevik.POJOS.Api_response_object.TripCompleteResponse;

public class RestAmountObj
{

    /**
     * The field names keep their mixed case and underscores, while a getter such as getFare
     * implies the bean property fare for the field Fare, so binding by field and binding by
     * accessor see different names.
     */
    private String Extra_Hour_Charge, Driver_DA, GST, Extra_Pick_Drop_Charges, Waiting_Charge, Pet_Charge,
            Extra_Km_Charges, restAmount, Advance ,Fare;

    public String getFare() {
        return Fare;
    }

    /**
     * The plain assignment works only because the parameter fare differs in case from the field
     * Fare. Renaming the parameter to Fare would make the line assign to itself; setGST avoids
     * that by using this.
     */
    public void setFare(String fare) {
        Fare = fare;
    }

    public String getAdvance() {
        return Advance;
    }

    public void setAdvance(String advance) {
        Advance = advance;
    }

    public String getRestAmount() {
        return restAmount;
    }

    public void setRestAmount(String restAmount) {
        this.restAmount = restAmount;
    }

    public String getExtra_Km_Charges() {
        return Extra_Km_Charges;
    }

    public void setExtra_Km_Charges(String extra_Km_Charges) {
        Extra_Km_Charges = extra_Km_Charges;
    }

    public String getPet_Charge() {
        return Pet_Charge;
    }

    public void setPet_Charge(String pet_Charge) {
        Pet_Charge = pet_Charge;
    }

    public String getWaiting_Charge() {
        return Waiting_Charge;
    }

    public void setWaiting_Charge(String waiting_Charge) {
        Waiting_Charge = waiting_Charge;
    }

    public String getExtra_Pick_Drop_Charges() {
        return Extra_Pick_Drop_Charges;
    }

    public void setExtra_Pick_Drop_Charges(String extra_Pick_Drop_Charges) {
        Extra_Pick_Drop_Charges = extra_Pick_Drop_Charges;
    }

    public String getGST() {
        return GST;
    }

    public void setGST(String GST) {
        this.GST = GST;
    }

    public String getDriver_DA() {
        return Driver_DA;
    }

    public void setDriver_DA(String driver_DA) {
        Driver_DA = driver_DA;
    }

    public String getExtra_Hour_Charge() {
        return Extra_Hour_Charge;
    }

    public void setExtra_Hour_Charge(String extra_Hour_Charge) {
        Extra_Hour_Charge = extra_Hour_Charge;
    }
}
