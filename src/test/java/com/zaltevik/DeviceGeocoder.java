package com.zaltevik;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's geocoder (a Play services facility these hosts lack): the places a run knows, found
 * at once; any other name is not found.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    /** ZC3001's pickup. */
    public static final String BKC = "Bandra Kurla Complex, Bandra East, Mumbai, Maharashtra 400051";
    /** Name to latitude and longitude. */
    public static final Map<String, double[]> PLACES = new HashMap<>(Map.of(BKC, new double[]{19.0669, 72.8687}));

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        double[] place = PLACES.get(name);
        if (place != null && maxResults > 0) {
            Address address = new Address(Locale.US);
            address.setLatitude(place[0]);
            address.setLongitude(place[1]);
            found.add(address);
        }
        return found;
    }
}
