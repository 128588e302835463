// Stand-in for com.huawei.agconnect.remoteconfig.AGConnectConfig (AppGallery Connect Remote Configuration), which no registry here serves.
package com.huawei.agconnect.remoteconfig;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote config without a server: a fetch always succeeds and brings back what the console holds,
 * which is nothing unless a run or a test set a value there. Keys without a fetched value read as
 * the default the app applied (0 when it has none).
 */
public class AGConnectConfig {

    private static AGConnectConfig instance;

    /** The values set on the remote config console, which a fetch brings back. */
    private static final Map<String, Object> console = new HashMap<>();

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
        synchronized (console) {
            return Tasks.fromResult(new ConfigValues(console));
        }
    }

    /**
     * Sets a value on the console, as its operator would; null removes it. Applied values stay
     * until the next fetch. Not part of the AGConnect API.
     */
    public static void setConsoleValue(String key, Object value) {
        synchronized (console) {
            if (value == null) {
                console.remove(key);
            } else {
                console.put(key, value);
            }
        }
    }

    /** The fetched values take the place of those applied before. */
    public void apply(ConfigValues values) {
        applied.clear();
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
