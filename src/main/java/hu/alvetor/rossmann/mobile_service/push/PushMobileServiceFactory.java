package hu.alvetor.rossmann.mobile_service.push;

import android.content.Context;

import androidx.annotation.NonNull;

import hu.alvetor.rossmann.mobile_service.push.hms.HMSPushMobileService;

/**
 * Chooses the push service by the rule of the other factories in mobile_service: GMS when it is
 * available, otherwise HMS. The project has no GMS push implementation, so both cases come to the
 * HMS one, and availability is not asked. It returns a new, initialised instance on each call.
 */
public class PushMobileServiceFactory {

    @NonNull
    public static PushMobileServiceInterface getPushService(@NonNull Context context) {
        return new HMSPushMobileService().initWith(context);
    }
}
