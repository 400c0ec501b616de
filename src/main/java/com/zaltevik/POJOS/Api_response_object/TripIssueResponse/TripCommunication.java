/*
 * Describes one issue thread on a trip: its id and status text, the list of comments and an
 * ActionForUser.
 */
package com.zaltevik.POJOS.Api_response_object.TripIssueResponse;

import java.util.ArrayList;

public class TripCommunication {

    /**
     * Null when never set. The getter hands back this same list, not a copy, so changes made
     * through it alter this object.
     */
    public ArrayList<TripCommunicationComments> tripCommunicationComments;

    public ActionForUser actionForUser;

    /**
     * Both are Strings in one declaration; compare the status with equals.
     */
    public String id,tripCommunicationStatus;

    public String getTripCommunicationStatus() {
        return tripCommunicationStatus;
    }

    public void setTripCommunicationStatus(String tripCommunicationStatus) {
        this.tripCommunicationStatus = tripCommunicationStatus;
    }

    public ActionForUser getActionForUser() {
        return actionForUser;
    }

    public void setActionForUser(ActionForUser actionForUser) {
        this.actionForUser = actionForUser;
    }

    public ArrayList<TripCommunicationComments> getTripCommunicationComments() {
        return tripCommunicationComments;
    }

    public void setTripCommunicationComments(ArrayList<TripCommunicationComments> tripCommunicationComments) {
        this.tripCommunicationComments = tripCommunicationComments;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
