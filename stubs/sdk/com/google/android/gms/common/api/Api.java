// Stand-in for Google Play services' API token, which a GoogleApiClient.Builder is given.
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
