/*
 * Picks the barcode scanner at runtime. It uses GMSScanMobileService when
 * MobileServiceUtil.isGMSAvailable reports true, and HMSScanMobileService otherwise. Each is newly
 * built and initialised with the activity and its saved state, which may be null.
 */
package hu.alvetor.rossmann.mobile_service.scan;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hu.alvetor.rossmann.mobile_service.MobileServiceUtil;
import hu.alvetor.rossmann.mobile_service.scan.gms.GMSScanMobileService;
import hu.alvetor.rossmann.mobile_service.scan.hms.HMSScanMobileService;

public class ScanMobileServiceFactory {
    @NonNull
    public static ScanMobileServiceInterface getScanService(@NonNull Activity activity, @Nullable Bundle bundle) {
        if (MobileServiceUtil.isGMSAvailable(activity)) {
            return new GMSScanMobileService().initWith(activity, bundle);
        } else {
            return new HMSScanMobileService().initWith(activity, bundle);
        }
    }
}
