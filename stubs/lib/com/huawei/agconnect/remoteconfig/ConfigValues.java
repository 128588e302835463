// Stand-in for com.huawei.agconnect.remoteconfig.ConfigValues (AppGallery Connect Remote Configuration), which no registry here serves.
package com.huawei.agconnect.remoteconfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Values a fetch brought back, to be applied with AGConnectConfig.apply.
 */
public class ConfigValues {

    private final Map<String, Object> values;

    ConfigValues(Map<String, Object> values) {
        this.values = new HashMap<>(values);
    }

    Map<String, Object> asMap() {
        return Collections.unmodifiableMap(values);
    }
}
