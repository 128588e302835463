/*
 * Chooses the location backend: Google when Play services report success, otherwise Huawei.
 */
package hu.alvetor.rossmann.mobile_service.location;

import android.content.Context;

import hu.alvetor.rossmann.mobile_service.MobileServiceUtil;
import hu.alvetor.rossmann.mobile_service.location.gms.GMSLocationMobileService;
import hu.alvetor.rossmann.mobile_service.location.hms.HMSLocationMobileService;

public class LocationMobileServiceFactory {
    public static LocationMobileServiceInterface getLocationService(Context context) {
        if (MobileServiceUtil.isGMSAvailable(context)) {
            return new GMSLocationMobileService();
        }

        // The Huawei service is returned without checking its availability, so it is also the
        // result when neither service is present.
        return new HMSLocationMobileService();
    }
}
