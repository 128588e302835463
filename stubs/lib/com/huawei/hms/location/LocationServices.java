// Stand-in for com.huawei.hms.location.LocationServices (HMS Location Kit), which no registry here serves.
package com.huawei.hms.location;

import android.content.Context;

/**
 * Entry point of the location stand-in.
 */
public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
