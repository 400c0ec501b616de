/*
 * Holds one comment and its id, both as strings, so compare ids with equals, not ==.
 */
package com.zaltevik.POJOS.Api_response_object.TripIssueResponse;

public class TripCommunicationComments {

    public String id;
    public String comment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
