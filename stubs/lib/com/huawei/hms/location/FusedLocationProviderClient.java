// Stand-in for com.huawei.hms.location.FusedLocationProviderClient (HMS Location Kit), which no registry here serves.
package com.huawei.hms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

/**
 * The host has no location hardware: the last location is whatever a run or a test set with
 * {@link #setLastLocation(Location)}, or null when none was set (the task then succeeds with a null
 * result, as on a device that has no fix yet). Without a location permission the task fails with a
 * SecurityException.
 */
public class FusedLocationProviderClient {

    private static volatile Location lastLocation;

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /**
     * Sets the location every client reports from now on; null clears it. Not part of the HMS API.
     */
    public static void setLastLocation(Location location) {
        lastLocation = location;
    }

    public Task<Location> getLastLocation() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return Tasks.fromException(new SecurityException("No location permission"));
        }
        Location location = lastLocation;
        return Tasks.fromResult(location == null ? null : new Location(location));
    }
}
