package hu.alvetor.rossmann.mobile_service.scan.gms;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

import hu.alvetor.rossmann.mobile_service.scan.gms.camera.GraphicOverlay;

/**
 * Follows one barcode across frames. The listener hears about it once, when it first appears, on
 * the detector's thread; its graphic is shown while it stays in view.
 */
public class BarcodeGraphicTracker extends Tracker<Barcode> {

    /**
     * Called on the detector's worker thread, not the UI thread.
     */
    public interface BarcodeUpdateListener {
        void onBarcodeDetected(Barcode barcode);
    }

    private final GraphicOverlay<BarcodeGraphic> overlay;
    private final BarcodeGraphic graphic;
    private final BarcodeUpdateListener listener;

    BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic, BarcodeUpdateListener listener) {
        this.overlay = overlay;
        this.graphic = graphic;
        this.listener = listener;
    }

    @Override
    public void onNewItem(int id, Barcode item) {
        listener.onBarcodeDetected(item);
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detections, Barcode item) {
        overlay.add(graphic);
        graphic.updateItem(item);
    }

    @Override
    public void onMissing(Detector.Detections<Barcode> detections) {
        overlay.remove(graphic);
    }

    @Override
    public void onDone() {
        overlay.remove(graphic);
    }
}
