/*
 * A Mobile Vision MultiProcessor calls this for each barcode it starts following. Every call makes
 * a fresh graphic and tracker, while all of them share the overlay and the listener.
 */
package hu.alvetor.rossmann.mobile_service.scan.gms;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

import hu.alvetor.rossmann.mobile_service.scan.gms.camera.GraphicOverlay;

/**
 * Gives each newly detected barcode its own tracker and graphic on the shared overlay.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    private final GraphicOverlay<BarcodeGraphic> overlay;
    private final BarcodeGraphicTracker.BarcodeUpdateListener listener;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphicTracker.BarcodeUpdateListener listener) {
        this.overlay = overlay;
        this.listener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // Each barcode gets its own graphic, so several codes can be outlined on the overlay at
        // once.
        return new BarcodeGraphicTracker(overlay, new BarcodeGraphic(overlay), listener);
    }
}
