// Stand-in for com.huawei.hms.push.RemoteMessage (HMS Push Kit), which no registry here serves.
package com.huawei.hms.push;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A received push message; its data is the string entries of the bundle it was made from.
 */
public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                String value = bundle.getString(key);
                if (value != null) {
                    data.put(key, value);
                }
            }
        }
    }

    public Map<String, String> getDataOfMap() {
        return new HashMap<>(data);
    }
}
