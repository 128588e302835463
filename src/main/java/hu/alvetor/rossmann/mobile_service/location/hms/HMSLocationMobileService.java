/*
 * Same contract as the Google variant, but backed by the Huawei Mobile Services fused location
 * client. The call order and the success/failure split are identical; only the Address fields used
 * for settlement and district differ.
 */
package hu.alvetor.rossmann.mobile_service.location.hms;

import android.app.Activity;
import android.content.Context;
import android.location.Address;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationServices;

import hu.alvetor.rossmann.mobile_service.location.LocationMobileServiceInterface;

public class HMSLocationMobileService implements LocationMobileServiceInterface {

    /**
     * Null until initLocationProviderClient runs, and getLastLocation uses it unchecked.
     */
    private FusedLocationProviderClient fusedLocationProviderClient;

    @Override
    public void initLocationProviderClient(Context context) {
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
    }

    @Override
    public void getLastLocation(Activity activity, @NonNull LocationResultListener resultListener) {
        fusedLocationProviderClient.getLastLocation()
                .addOnCompleteListener(activity, task -> {
                    // A successful task with a null result is reported as a failure with a null
                    // exception.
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
        // Settlement is read from the sub-admin area, not from the locality as in the Google
        // variant.
        return address == null ? null : address.getSubAdminArea();
    }

    @Nullable
    @Override
    public String extractDistrictFromAddress(Address address) {
        // District is read from the locality, the field the Google variant uses for settlement.
        return address == null ? null : address.getLocality();
    }

}
