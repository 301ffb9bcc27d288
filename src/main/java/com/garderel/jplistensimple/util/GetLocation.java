package com.garderel.jplistensimple.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, as {latitude, longitude} text; "0" for both when it is not
 * known or the location permission is not granted.
 */
public class GetLocation {
    private final Context context;

    private GetLocation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GetLocation getInstance(Context context) {
        return new GetLocation(context);
    }

    public String[] getLocation() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null) {
                    return new String[]{String.valueOf(l.getLatitude()), String.valueOf(l.getLongitude())};
                }
            }
        }
        return new String[]{"0", "0"};
    }
}
