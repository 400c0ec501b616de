/*
 * Holds one int versionCode, which stays 0 when never set, so comparisons use plain int operators.
 */
package com.zaltevik.POJOS.Api_response_object.VersionResponse;

public class AhaPilotVersion {

    public int versionCode;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
