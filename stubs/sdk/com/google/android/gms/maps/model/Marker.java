// Stand-in for Google Maps' marker; there is no map here, so no marker is ever placed.
package com.google.android.gms.maps.model;

public final class Marker {

    private Marker() {
    }

    public void remove() {
        // No map holds it.
    }
}
