/*
 * Chooses the remote config backend at runtime. It uses GMSRemoteConfigService when
 * MobileServiceUtil.isGMSAvailable reports true, and the AGConnect-based HMS service otherwise.
 * Each call builds and initialises a new instance.
 */
package hu.alvetor.rossmann.mobile_service.remote_config;

import android.content.Context;

import androidx.annotation.NonNull;

import hu.alvetor.rossmann.mobile_service.MobileServiceUtil;
import hu.alvetor.rossmann.mobile_service.remote_config.gms.GMSRemoteConfigService;
import hu.alvetor.rossmann.mobile_service.remote_config.hms.HMSRemoteConfigMobileService;

public class RemoteConfigMobileServiceFactory {

    @NonNull
    public static RemoteConfigMobileServiceInterface getRemoteConfigService(@NonNull Context context) {
        if (MobileServiceUtil.isGMSAvailable(context)) {
            return new GMSRemoteConfigService().initWith(context);
        } else {
            return new HMSRemoteConfigMobileService().initWith(context);
        }
    }
}
