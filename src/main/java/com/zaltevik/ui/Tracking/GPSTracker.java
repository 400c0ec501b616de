/*
 * Picks the GPS provider when it is enabled, otherwise the network provider. It registers itself
 * for updates on that provider and copies the provider's last known fix into latitude and
 * longitude. onLocationChanged overwrites both with the first fresh fix and then unregisters, so a
 * tracker takes at most one update after it is built. canGetLocation is true only when a provider
 * was enabled and neither location call threw SecurityException.
 */
package com.zaltevik.ui.Tracking;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Reads the last known fix from the GPS provider, else from the network provider, when it is
 * built. It also asks that provider for a fresh fix and stops listening once one arrives.
 */
public class GPSTracker implements LocationListener {

    /**
     * 60000 ms, so updates come at most once a minute, and only after a move of at least the 10
     * metres set below.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private LocationManager locationManager;
    private boolean canGetLocation = false;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            String provider = null;
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            }
            if (provider != null) {
                canGetLocation = true;
                // Callbacks go to the main looper, so onLocationChanged runs on the main thread
                // whichever thread built the tracker. If this call throws SecurityException, the
                // last known fix is never read and the catch resets canGetLocation.
                locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            }
        } catch (SecurityException e) {
            canGetLocation = false;
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * 0 when no fix is known.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // After the first fix, later moves are not seen; reading again needs a new tracker.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
