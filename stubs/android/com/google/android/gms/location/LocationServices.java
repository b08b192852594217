// Stand-in for Google Play services' com.google.android.gms.location.LocationServices.
package com.google.android.gms.location;

public final class LocationServices {
    public static final Object API = "LocationServices.API";

    private LocationServices() {
    }
}
