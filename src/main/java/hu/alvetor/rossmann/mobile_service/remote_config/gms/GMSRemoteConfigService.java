/*
 * Remote config backed by FirebaseRemoteConfig. fetch accepts cached values up to twelve hours
 * old, activates them on success and then notifies the listener, and getLong reads the activated
 * values. initWith must run first, because fetch and getLong use the instance it stores.
 */
package hu.alvetor.rossmann.mobile_service.remote_config.gms;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import hu.alvetor.rossmann.mobile_service.remote_config.RemoteConfigMobileServiceInterface;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class GMSRemoteConfigService implements RemoteConfigMobileServiceInterface {
    /**
     * Null until initWith sets it; later initWith calls keep the existing instance.
     */
    FirebaseRemoteConfig remoteConfig;
    private static final int DEFAULT_FETCH_INTERVAL_HOURS = 12;

    @NonNull
    @Override
    public RemoteConfigMobileServiceInterface initWith(@NonNull Context context) {
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
        }
        return this;
    }

    @Override
    public void fetch(@NonNull RemoteConfigMobileServiceInterface.FetchResultListener listener) {
        // Twelve hours gives 12 × 3600 = 43200 seconds; a fetch newer than that is served from
        // cache instead of the server.
        long interval = TimeUnit.HOURS.toSeconds(DEFAULT_FETCH_INTERVAL_HOURS);
        Task<Void> fetchTask = remoteConfig.fetch(interval);
        Timber.d("GMS Remote Config fetch with interval: %d", interval);
        fetchTask.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // Values are activated before onSuccess, so a listener that calls getLong sees the
                // new values.
                remoteConfig.activateFetched();
                listener.onSuccess();
            } else {
                // The listener receives the task's exception, which is the only failure detail
                // passed on.
                listener.onFail(task.getException());
            }
        });
    }

    @Override
    public long getLong(String key) {
        return remoteConfig.getLong(key);
    }

}
