/*
 * Holds one action string, which ActionForUser nests beside an id.
 */
package com.zaltevik.POJOS.Api_response_object.TripIssueResponse;

public class Action {

    public String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
