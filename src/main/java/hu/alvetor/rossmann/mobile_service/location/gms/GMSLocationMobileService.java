/*
 * Adapts the Google Play services fused location provider to the app's location interface.
 * initLocationProviderClient must run first to create the client. getLastLocation then reports the
 * cached device location through a listener, and the two extract methods pick the settlement and
 * district fields out of a geocoded Address.
 */
package hu.alvetor.rossmann.mobile_service.location.gms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Address;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import hu.alvetor.rossmann.mobile_service.location.LocationMobileServiceInterface;

public class GMSLocationMobileService implements LocationMobileServiceInterface {

    /**
     * Null until initLocationProviderClient is called; getLastLocation uses it without a check.
     */
    private FusedLocationProviderClient fusedLocationProviderClient;

    @Override
    public void initLocationProviderClient(Context context) {
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void getLastLocation(Activity activity, @NonNull LocationResultListener resultListener) {
        // Passing the activity ties the listener to that activity, so the Tasks API drops the
        // callback when the activity stops.
        fusedLocationProviderClient.getLastLocation()
                .addOnCompleteListener(activity, task -> {
                    // A successful task with a null result means no last location is known; it
                    // goes to the failure branch, where getException() is null.
                    if (task.isSuccessful() && task.getResult() != null) {
                        resultListener.onLocationSuccess(task.getResult());
                    }
                    else {
                        resultListener.onLocationFailure(task.getException());
                    }
                });
    }

    @Nullable
    @Override
    public String extractSettlementFromAddress(Address address) {
        // Settlement is read from the locality here. A null address gives null.
        return address == null ? null : address.getLocality();
    }

    @Nullable
    @Override
    public String extractDistrictFromAddress(Address address) {
        return address == null ? null : address.getSubLocality();
    }

}
