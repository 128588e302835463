/*
 * Remote config backed by AGConnectConfig, with a local default of -1 for
 * "android_minimum_version" applied on first initialisation. fetch accepts cached values up to
 * twelve hours old, but uses a zero interval while the DATA_OLD preference is true;
 * NativePushService sets that flag when a data-state push arrives. A successful fetch clears the
 * flag, applies the values and then notifies the listener. The context is held weakly, so once it
 * is collected the flag reads as false and is not cleared.
 */
package hu.alvetor.rossmann.mobile_service.remote_config.hms;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.agconnect.remoteconfig.AGConnectConfig;

import hu.alvetor.rossmann.mobile_service.remote_config.RemoteConfigMobileServiceInterface;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class HMSRemoteConfigMobileService implements RemoteConfigMobileServiceInterface {
    private static final int DEFAULT_FETCH_INTERVAL_HOURS = 12;
    private AGConnectConfig agConnectConfig;
    private WeakReference<Context> contextWeakReference;


    @NonNull
    @Override
    public RemoteConfigMobileServiceInterface initWith(@NonNull Context context) {
        contextWeakReference = new WeakReference<>(context);
        // Defaults are applied only when this instance first obtains the config; a repeated
        // initWith just replaces the context.
        if (agConnectConfig == null) {
            agConnectConfig = AGConnectConfig.getInstance();
            applyDefaultValues();
        }
        return this;
    }

    @Override
    public void fetch(@NonNull RemoteConfigMobileServiceInterface.FetchResultListener listener) {
        // Example: with DATA_OLD false the interval is 12 × 3600 = 43200 seconds; with DATA_OLD
        // true it is 0, so the fetch goes to the server.
        long fetchInterval = isSkippingFetchIntervalNeeded() ? 0L : TimeUnit.HOURS.toSeconds(DEFAULT_FETCH_INTERVAL_HOURS);
        Timber.d("HMS Remote Config fetch with interval: %d", fetchInterval);
        agConnectConfig.fetch(fetchInterval)
                .addOnSuccessListener(values -> {
                    if (contextWeakReference.get() != null) {
                        contextWeakReference.get().getSharedPreferences("Remote_Config", Context.MODE_PRIVATE).edit().putBoolean("DATA_OLD", false).apply();
                    }
                    // Fetched values take effect only after apply, which runs before onSuccess so
                    // the listener can read them through getLong.
                    agConnectConfig.apply(values);
                    listener.onSuccess();
                })
                .addOnFailureListener(listener::onFail);
    }

    private boolean isSkippingFetchIntervalNeeded() {
        if (contextWeakReference.get() != null) {
            return contextWeakReference
                    .get()
                    .getSharedPreferences("Remote_Config", Context.MODE_PRIVATE)
                    .getBoolean("DATA_OLD", false);
        }
        // A missing context counts as "not stale", so the normal twelve-hour interval is used.
        return false;
    }

    @Override
    public long getLong(String key) {
        return agConnectConfig.getValueAsLong(key);
    }

    private void applyDefaultValues() {
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("android_minimum_version", -1);
        agConnectConfig.applyDefault(defaults);
    }

}
