// Stand-in for Google Play services' location settings check: answers from whether the GPS provider is on.
package com.google.android.gms.location;

import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {

    SettingsApi() {
    }

    /** SUCCESS when the GPS provider is on, RESOLUTION_REQUIRED when the user must switch it on. */
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        boolean gpsOn = FusedLocationProviderApi.locationManager(client.getContext())
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        int statusCode = gpsOn ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.RESOLUTION_REQUIRED;
        return new PendingResult<>(new LocationSettingsResult(new Status(statusCode)));
    }
}
