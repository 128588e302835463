// Stand-in for com.huawei.hms.api.HuaweiApiAvailability (HMS Core base), which no registry here serves.
package com.huawei.hms.api;

import android.content.Context;

/**
 * The HMS stand-ins are this host's mobile services, so they are always available.
 */
public class HuaweiApiAvailability {

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
