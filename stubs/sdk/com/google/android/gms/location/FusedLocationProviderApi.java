// Stand-in for Google Play services' fused location provider: hands on to Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

    /** The LocationManager listener registered for each fused listener. */
    private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        return lastLocation(client.getContext());
    }

    /**
     * Registers with LocationManager (minimum time from the request's interval) and forwards
     * each fix to the listener on the main looper. Asking again for the same listener replaces
     * its earlier registration, as the fused provider does.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationManager manager = locationManager(client.getContext());
        android.location.LocationListener previous = registered.remove(listener);
        if (previous != null) {
            manager.removeUpdates(previous);
        }
        android.location.LocationListener forward = listener::onLocationChanged;
        manager.requestLocationUpdates(provider(manager), request.interval, 0f, forward, Looper.getMainLooper());
        registered.put(listener, forward);
    }

    /** Ends the listener's updates. */
    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = registered.remove(listener);
        if (forward != null) {
            locationManager(client.getContext()).removeUpdates(forward);
        }
    }

    /**
     * The application's LocationManager, so every caller (activity, service) shares one and
     * fixes fed to it reach them all.
     */
    static LocationManager locationManager(Context context) {
        return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** GPS when it is switched on, the network provider otherwise. */
    static String provider(LocationManager manager) {
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }

    static Location lastLocation(Context context) {
        LocationManager manager = locationManager(context);
        return manager.getLastKnownLocation(provider(manager));
    }
}
