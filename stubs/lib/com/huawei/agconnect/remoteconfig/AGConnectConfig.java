// Stand-in for com.huawei.agconnect.remoteconfig.AGConnectConfig (AppGallery Connect Remote Configuration), which no registry here serves.
package com.huawei.agconnect.remoteconfig;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote config without a server: a fetch always succeeds and brings back no values, so applying
 * it changes nothing and every key reads as the default the app applied (0 when it has none).
 */
public class AGConnectConfig {

    private static AGConnectConfig instance;

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> applied = new HashMap<>();

    private AGConnectConfig() {
    }

    public static synchronized AGConnectConfig getInstance() {
        if (instance == null) {
            instance = new AGConnectConfig();
        }
        return instance;
    }

    public void applyDefault(Map<String, Object> values) {
        defaults.putAll(values);
    }

    public Task<ConfigValues> fetch(long intervalSeconds) {
        return Tasks.fromResult(new ConfigValues(new HashMap<>()));
    }

    public void apply(ConfigValues values) {
        applied.putAll(values.asMap());
    }

    public Long getValueAsLong(String key) {
        Object value = applied.containsKey(key) ? applied.get(key) : defaults.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                return Long.parseLong(value.toString().trim());
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        return 0L;
    }
}
