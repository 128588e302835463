/*
 * Hides whether Google or Huawei supplies location. The caller initialises the provider client,
 * then requests the last location through a listener, and reads settlement or district names from
 * an Address.
 */
package hu.alvetor.rossmann.mobile_service.location;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LocationMobileServiceInterface {
    /**
     * Exactly one callback is expected per request, delivering either the location or the failure
     * exception.
     */
    interface LocationResultListener {
        void onLocationSuccess(Location location);
        void onLocationFailure(Exception ex);
    }

    void initLocationProviderClient(Context context);
    void getLastLocation(Activity activity, @NonNull LocationResultListener locationResultListener);

    /**
     * Returns null when the address yields no settlement name.
     */
    @Nullable
    String extractSettlementFromAddress(Address address);

    @Nullable
    String extractDistrictFromAddress(Address address);
}
