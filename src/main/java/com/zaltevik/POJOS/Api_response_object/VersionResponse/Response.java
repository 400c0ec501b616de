/*
 * Outer wrapper of a version-check answer; its only member is an AhaPilotVersionResponse, a type
 * that resolves from this package without an import.
 */
package com.zaltevik.POJOS.Api_response_object.VersionResponse;

public class Response {

    public AhaPilotVersionResponse ahaPilotVersionResponse;

    public AhaPilotVersionResponse getAhaPilotVersionResponse() {
        return ahaPilotVersionResponse;
    }

    public void setAhaPilotVersionResponse(AhaPilotVersionResponse ahaPilotVersionResponse) {
        this.ahaPilotVersionResponse = ahaPilotVersionResponse;
    }
}
