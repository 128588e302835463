// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config), which no registry here serves.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Remote config without a server: a fetch always succeeds with no values, so every key reads as
 * Firebase's static default (0 for a long); the app sets no defaults of its own on this side.
 */
public class FirebaseRemoteConfig {

    public static final long DEFAULT_VALUE_FOR_LONG = 0L;

    private static FirebaseRemoteConfig instance;

    private boolean fetchedNotActivated;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        fetchedNotActivated = true;
        return Tasks.forResult(null);
    }

    /**
     * Returns whether there was a fetch to activate.
     */
    public boolean activateFetched() {
        boolean activated = fetchedNotActivated;
        fetchedNotActivated = false;
        return activated;
    }

    public long getLong(String key) {
        return DEFAULT_VALUE_FOR_LONG;
    }
}
