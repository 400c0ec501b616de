// Stand-in for Google Play services' connection result: handed to failure listeners, which the stand-in client never calls.
package com.google.android.gms.common;

public final class ConnectionResult {

    private ConnectionResult() {
    }
}
