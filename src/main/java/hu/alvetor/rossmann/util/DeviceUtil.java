/*
 * Provides a per-installation identifier. The first call generates a random UUID and stores it in
 * the default SharedPreferences, and later calls return the stored value. The ID therefore stays
 * stable until the app data is cleared.
 */
package hu.alvetor.rossmann.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

public class DeviceUtil {

    private static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";

    public static String getID(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences.contains(KEY_DEVICE_ID)) {
            return preferences.getString(KEY_DEVICE_ID, null);
        } else {
            String id = UUID.randomUUID().toString();
            // apply() writes to disk asynchronously but updates the in-memory preferences at once,
            // so an immediate second call already finds the key.
            saveDeviceID(context, id);
            return id;
        }
    }

    private static void saveDeviceID(Context context, final String deviceID) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit()
                .putString(KEY_DEVICE_ID, deviceID)
                .apply();
    }

}
