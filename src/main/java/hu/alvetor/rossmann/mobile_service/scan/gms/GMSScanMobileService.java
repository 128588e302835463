/*
 * Scans EAN barcodes with the Mobile Vision BarcodeDetector. initWith builds the
 * CameraSourcePreview returned by getCameraView and wires a CameraSource into the detector. The
 * detector's per-barcode trackers, made by BarcodeTrackerFactory, call onBarcodeDetected here. The
 * host drives the camera through lifecycle calls: onResume starts the preview, onStop stops it and
 * onDestroy releases it, while onStart and onPause do nothing. Only EAN-13 and EAN-8 results reach
 * the ScanningProcessListener. Flash changes apply only once the camera reports ready and supports
 * flash.
 */
package hu.alvetor.rossmann.mobile_service.scan.gms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.mobile_service.scan.ScanMobileServiceInterface;
import hu.alvetor.rossmann.mobile_service.scan.gms.camera.CameraSource;
import hu.alvetor.rossmann.mobile_service.scan.gms.camera.CameraSourcePreview;
import hu.alvetor.rossmann.mobile_service.scan.gms.camera.GraphicOverlay;

import timber.log.Timber;

public class GMSScanMobileService implements ScanMobileServiceInterface, BarcodeGraphicTracker.BarcodeUpdateListener {
    private CameraSource cameraSource;
    private CameraSourcePreview preview;
    private GraphicOverlay<BarcodeGraphic> graphicOverlay;
    /**
     * Null until setScanningProcessListener runs; each callback checks it, so events that arrive
     * before then are dropped.
     */
    private ScanningProcessListener scanningProcessListener;

    @NonNull
    @Override
    public ScanMobileServiceInterface initWith(Activity activity, Bundle savedInstanceState) {
        preview = new CameraSourcePreview(activity, null);
        preview.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        graphicOverlay = new GraphicOverlay<>(activity, null);
        preview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        preview.addView(graphicOverlay);
        // The overlay is attached to the preview but hidden, so detected barcodes are not drawn
        // over the camera image.
        graphicOverlay.setVisibility(View.GONE);
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(activity)
                .build();
        // Passing this as the update listener routes every detection from the trackers into
        // onBarcodeDetected.
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(graphicOverlay, this);
        barcodeDetector.setProcessor(
                new MultiProcessor.Builder<>(barcodeFactory).build());

        // When the detector's dependencies are not yet available, this only logs and possibly
        // warns; the camera source is still built below.
        if (!barcodeDetector.isOperational()) {
            Timber.e("Detector dependencies are not yet available.");

            // With a null receiver, registerReceiver returns the sticky ACTION_DEVICE_STORAGE_LOW
            // Intent if one is current, so a non-null result means storage is flagged as low and
            // the toast is shown.
            boolean hasLowStorage = activity.registerReceiver(null,
                    new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)) != null;

            if (hasLowStorage) {
                Toast.makeText(activity, activity.getString(R.string.low_storage_error), Toast.LENGTH_LONG).show();
            }
        }

        // creates the camera source with a high preview resolution so that small barcodes
        // can be detected at long distances.
        CameraSource.Builder builder = new CameraSource.Builder(activity.getApplicationContext(), barcodeDetector)
                .setFacing(0)
                .setRequestedPreviewSize(1600, 1024)
                .setRequestedFps(15.0f)
                .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                .setCameraStateListener(new CameraSource.CameraStateListener() {
                    @Override
                    public void cameraReadyForUse() {
                        // Without a listener at this moment, the flash availability report is lost
                        // rather than queued.
                        if (scanningProcessListener != null) {
                            scanningProcessListener.onFlashAvailabilityDetermined(cameraSource.isSupportingFlash());
                        }
                    }

                    @Override
                    public void cameraIsBusy() {
                        Toast.makeText(activity, activity.getString(R.string.camera_busy), Toast.LENGTH_LONG).show();
                    }
                });
        cameraSource = builder
                .setFlashMode(null)
                .build();
        return this;
    }

    @Override
    public void setScanningProcessListener(@NonNull ScanningProcessListener listener) {
        this.scanningProcessListener = listener;
    }

    @Override
    public void onResume() {
        // The camera preview restarts on every resume; onStop stops it and onDestroy releases it.
        startCameraSource();
    }

    @Override
    public void onStop() {
        preview.stop();
    }

    @Override
    public void onDestroy() {
        preview.release();
    }

    @NonNull
    @Override
    public View getCameraView() {
        return preview;
    }

    @Override
    public void enableFlash() {
        // All three checks must hold, otherwise the call does nothing, for example before
        // cameraReadyForUse has fired.
        if (cameraSource != null && cameraSource.isCameraReady() && cameraSource.isSupportingFlash()) {
            cameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
    }

    @Override
    public void disableFlash() {
        if (cameraSource != null && cameraSource.isCameraReady() && cameraSource.isSupportingFlash()) {
            cameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }


    /**
     * Lint's permission check is suppressed here, so the host must have the camera permission
     * granted before onResume.
     */
    @SuppressLint("MissingPermission")
    private void startCameraSource() {
        // After a failed start the source is released and set to null, so later onResume calls
        // skip starting and the flash methods do nothing.
        if (cameraSource != null) {
            try {
                preview.start(cameraSource, graphicOverlay);
            } catch (Exception e) {
                Timber.e(e, "Unable to start camera source.");
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    @Override
    public void onBarcodeDetected(Barcode barcode) {
        if (barcode != null) {
            // Any other format is ignored without notice; for a matching format the raw value is
            // passed on unchanged.
            if (barcode.format == Barcode.EAN_13 || barcode.format == Barcode.EAN_8) {
                if (scanningProcessListener != null) {
                    scanningProcessListener.onScanResult(barcode.rawValue);
                }
            }
        }
    }
}
