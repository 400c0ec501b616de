/*
 * Holds a status code, a message and a list of issues typed as ActionForUser from the trip-issue
 * package.
 */
package com.zaltevik.POJOS.Api_response_object.IssueListResponse;

import com.zaltevik.POJOS.Api_response_object.TripIssueResponse.ActionForUser;
import java.util.ArrayList;

/**
 * Each issue is an ActionForUser: its id is the action id that post_issues sends back.
 */
public class ResponseIssueList {

    public String statusCode;
    public String message;
    /**
     * Null when the key is missing. Each entry holds an id string and a nested Action, whose own
     * field is the action text.
     */
    public ArrayList<ActionForUser> issueList;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<ActionForUser> getIssueList() {
        return issueList;
    }

    public void setIssueList(ArrayList<ActionForUser> issueList) {
        this.issueList = issueList;
    }
}
