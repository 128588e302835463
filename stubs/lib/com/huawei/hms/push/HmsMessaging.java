// Stand-in for com.huawei.hms.push.HmsMessaging (HMS Push Kit), which no registry here serves.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

/**
 * Keeps the push switches in memory: turning push on or off always succeeds and is recorded.
 */
public class HmsMessaging {

    private static HmsMessaging instance;

    private boolean pushOn;

    private HmsMessaging() {
    }

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new HmsMessaging();
        }
        return instance;
    }

    /**
     * There is no push token to fetch at start here, so the switch changes nothing.
     */
    public void setAutoInitEnabled(boolean enabled) {
    }

    public Task<Void> turnOnPush() {
        pushOn = true;
        return Tasks.fromResult(null);
    }

    public Task<Void> turnOffPush() {
        pushOn = false;
        return Tasks.fromResult(null);
    }

    /**
     * Whether push was last turned on. Not part of the HMS API.
     */
    public boolean isPushOn() {
        return pushOn;
    }
}
