// Stand-in for com.huawei.agconnect.config.AGConnectServicesConfig (AppGallery Connect core), which no registry here serves.
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

/**
 * Reads the app's AppGallery Connect settings from the asset agconnect-services.json, where a
 * path such as "client/app_id" names nested JSON keys. Without that asset, or for a missing key,
 * getString returns null.
 */
public class AGConnectServicesConfig {

    private static final String FILE = "agconnect-services.json";

    private final JSONObject root;

    private AGConnectServicesConfig(JSONObject root) {
        this.root = root;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        try (InputStream in = context.getAssets().open(FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new AGConnectServicesConfig(new JSONObject(out.toString(StandardCharsets.UTF_8.name())));
        } catch (IOException | JSONException e) {
            Timber.w(e, "No readable %s", FILE);
            return new AGConnectServicesConfig(new JSONObject());
        }
    }

    public String getString(String path) {
        JSONObject node = root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            node = node.optJSONObject(keys[i]);
            if (node == null) {
                return null;
            }
        }
        Object value = node.opt(keys[keys.length - 1]);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }
}
