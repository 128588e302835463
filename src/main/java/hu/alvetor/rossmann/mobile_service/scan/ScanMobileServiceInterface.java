/*
 * Contract for a camera barcode scanner. initWith builds the scanner and its view, and the host
 * activity then forwards its lifecycle callbacks. Flash availability and each scanned value arrive
 * through ScanningProcessListener, and flash is switched with enableFlash and disableFlash.
 */
package hu.alvetor.rossmann.mobile_service.scan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

public interface ScanMobileServiceInterface {

    @NonNull
    ScanMobileServiceInterface initWith(Activity activity, Bundle savedInstanceState);

    void setScanningProcessListener(@NonNull ScanningProcessListener listener);

    void onResume();

    void onStop();

    void onDestroy();

    @NonNull
    View getCameraView();

    void enableFlash();

    void disableFlash();

    void onPause();

    void onStart();

    interface ScanningProcessListener {
        void onFlashAvailabilityDetermined(boolean cameraIsSupportingFlashMode);

        void onScanResult(@NonNull String scanResult);
    }
}
