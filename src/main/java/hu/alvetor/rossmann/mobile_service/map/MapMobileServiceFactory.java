/*
 * Picks the map backend on each call: the Google implementation when MobileServiceUtil reports
 * Google services, otherwise the Huawei one.
 */
package hu.alvetor.rossmann.mobile_service.map;

import android.content.Context;

import hu.alvetor.rossmann.mobile_service.MobileServiceUtil;
import hu.alvetor.rossmann.mobile_service.map.gms.GMSMapMobileService;
import hu.alvetor.rossmann.mobile_service.map.hms.HMSMapMobileService;

public class MapMobileServiceFactory {

    public static MapMobileServiceInterface getMapService(Context ctx) {
        // No Huawei check is made, so any device without Google services gets the Huawei
        // implementation.
        if (MobileServiceUtil.isGMSAvailable(ctx)) {
            return new GMSMapMobileService();
        }

        return new HMSMapMobileService();
    }

}
