// Stand-in for the HMS Scan Kit camera view (com.huawei.hms.hmsscankit.RemoteView), which is not
// served here. This host has no camera: the view is a plain, empty frame, and a run or a test feeds
// it scanned codes through feed(), which reach the result callback while the view is resumed.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

import java.util.HashSet;
import java.util.Set;

/**
 * Camera-less scanner view. It reports no torch and delivers fed codes of the requested formats.
 */
public class RemoteView extends FrameLayout {

    private final Set<Integer> formats;
    private OnResultCallback resultCallback;
    private OnLightVisibleCallBack lightVisibleCallBack;
    private boolean resumed;

    private RemoteView(Activity activity, Set<Integer> formats) {
        super(activity);
        this.formats = formats;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        resultCallback = callback;
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
        lightVisibleCallBack = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * There is no torch, so the torch control is reported hidden.
     */
    public void onStart() {
        if (lightVisibleCallBack != null) {
            lightVisibleCallBack.onVisibleChanged(false);
        }
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
    }

    public void onDestroy() {
        resultCallback = null;
    }

    /**
     * Without a torch the light stays off.
     */
    public boolean getLightStatus() {
        return false;
    }

    public boolean switchLight() {
        return false;
    }

    /**
     * Hands a scanned code to the result callback, as a camera frame would. Returns false when it was
     * not delivered: the view is not resumed, has no callback, or the format was not requested.
     */
    public boolean feed(String value, int scanType) {
        if (!resumed || resultCallback == null || !formats.contains(scanType)) {
            return false;
        }
        resultCallback.onResult(new HmsScan[]{new HmsScan(value, scanType)});
        return true;
    }

    /**
     * Builds a view for one activity, scanning the given formats.
     */
    public static class Builder {
        private Activity activity;
        private final Set<Integer> formats = new HashSet<>();

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setFormat(int format, int... moreFormats) {
            formats.add(format);
            for (int f : moreFormats) {
                formats.add(f);
            }
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity, formats);
        }
    }
}
