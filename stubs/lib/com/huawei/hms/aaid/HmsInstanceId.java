// Stand-in for com.huawei.hms.aaid.HmsInstanceId (HMS Push Kit), which no registry here serves.
package com.huawei.hms.aaid;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Hands out a push token without a push server: the token is derived from the app id and the
 * package name, so it stays the same for one app. Like HMS, it refuses the main thread and an
 * empty app id.
 */
public class HmsInstanceId {

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new ApiException("getToken must not run on the main thread");
        }
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException("no app id");
        }
        String seed = appId + "/" + scope + "/" + context.getPackageName();
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
