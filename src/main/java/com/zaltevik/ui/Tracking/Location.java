package com.zaltevik.ui.Tracking;

/**
 * One row of the "location" table the tracking services buffer fixes in. Coordinates and time are
 * kept as the text stored in the table.
 */
public class Location {

    private int id;
    private String lat;
    private String lng;
    private String time;
    // ON_TRIP or IDLE
    private String status;
    /**
     * Only read back for ON_TRIP rows; null otherwise.
     */
    private String bookingCode;

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBookingCode() {
        return bookingCode;
    }

    public void setBookingCode(String bookingCode) {
        this.bookingCode = bookingCode;
    }
}
