/*
 * Wraps the AhaPilotVersion entry of a version-check answer; it is null when the nested object was
 * never set.
 */
package com.zaltevik.POJOS.Api_response_object.VersionResponse;

public class Data
{
    public AhaPilotVersion ahaPilotVersion;

    public AhaPilotVersion getAhaPilotVersion() {
        return ahaPilotVersion;
    }

    public void setAhaPilotVersion(AhaPilotVersion ahaPilotVersion) {
        this.ahaPilotVersion = ahaPilotVersion;
    }
}
