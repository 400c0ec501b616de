/*
 * Pairs an id string with a nested Action; ResponseIssueList reuses this type for its issue
 * entries.
 */
package com.zaltevik.POJOS.Api_response_object.TripIssueResponse;

public class ActionForUser {

    public String id;
    public Action action;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }
}
