/*
 * Wraps one nested Data object from this package; it is null if the data key is missing.
 */
package com.zaltevik.POJOS.Api_response_object.VersionResponse;

public class AhaPilotVersionResponse {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
