// Stand-in for Google Play services' fused location client: hands on to Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** A completed task holding LocationManager's last known fix, or null when there is none. */
    public Task<Location> getLastLocation() {
        return new Task<>(FusedLocationProviderApi.lastLocation(context));
    }
}
