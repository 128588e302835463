/*
 * Wraps the HMS Scan Kit RemoteView behind ScanMobileServiceInterface. initWith builds the view
 * restricted to EAN-13 and EAN-8, connects its light-visibility and result callbacks to the
 * listener, and forwards onCreate with the saved state. Every later method dereferences
 * remoteView, so initWith must run first. The listener is read when each callback fires, so it may
 * be set after initWith; until then, results and flash availability are dropped. The lifecycle
 * methods forward one to one to the view of the same name.
 */
package hu.alvetor.rossmann.mobile_service.scan.hms;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;

import hu.alvetor.rossmann.mobile_service.scan.ScanMobileServiceInterface;

/**
 * Barcode scanner built on the HMS Scan Kit view. Only EAN-13 and EAN-8 results reach the
 * listener, as with GMS.
 */
public class HMSScanMobileService implements ScanMobileServiceInterface {
    /**
     * Null until initWith runs.
     */
    private RemoteView remoteView;
    private ScanningProcessListener scanningProcessListener;

    @NonNull
    @Override
    public ScanMobileServiceInterface initWith(Activity activity, Bundle savedInstanceState) {
        remoteView = new RemoteView.Builder()
                .setContext(activity)
                .setFormat(HmsScan.EAN13_SCAN_TYPE, HmsScan.EAN8_SCAN_TYPE)
                .build();
        // MATCH_PARENT lets the view fill whatever container the caller adds it to.
        remoteView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The torch control is only meaningful when the scanner says a torch can be used.
        remoteView.setOnLightVisibleCallback(visible -> {
            // With no listener set yet, the availability report is dropped.
            if (scanningProcessListener != null) {
                scanningProcessListener.onFlashAvailabilityDetermined(visible);
            }
        });
        remoteView.setOnResultCallback(result -> {
            // A null result array or a missing listener ends the callback without reporting.
            if (result == null || scanningProcessListener == null) {
                return;
            }
            // At most one code is reported per callback: for [null, an EAN-8 code, an EAN-13
            // code], only the EAN-8 value reaches the listener.
            for (HmsScan scan : result) {
                if (scan != null && (scan.getScanType() == HmsScan.EAN13_SCAN_TYPE || scan.getScanType() == HmsScan.EAN8_SCAN_TYPE)) {
                    scanningProcessListener.onScanResult(scan.getOriginalValue());
                    return;
                }
            }
        });
        // Forwarded after both callbacks are registered.
        remoteView.onCreate(savedInstanceState);
        return this;
    }

    @Override
    public void setScanningProcessListener(@NonNull ScanningProcessListener listener) {
        // Replaces any earlier listener; the callbacks pick it up the next time they fire.
        this.scanningProcessListener = listener;
    }

    @Override
    public void onResume() {
        // The host must forward each of its lifecycle callbacks to the method of the same name
        // here.
        remoteView.onResume();
    }

    @Override
    public void onStop() {
        remoteView.onStop();
    }

    @Override
    public void onDestroy() {
        remoteView.onDestroy();
    }

    @NonNull
    @Override
    public View getCameraView() {
        return remoteView;
    }

    @Override
    public void enableFlash() {
        // switchLight toggles, so it is only called when the light is in the other state.
        if (!remoteView.getLightStatus()) {
            remoteView.switchLight();
        }
    }

    @Override
    public void disableFlash() {
        // Mirrors enableFlash: the light is switched only while lit, so repeated calls leave it
        // off.
        if (remoteView.getLightStatus()) {
            remoteView.switchLight();
        }
    }

    @Override
    public void onPause() {
        remoteView.onPause();
    }

    @Override
    public void onStart() {
        remoteView.onStart();
    }
}
