package hu.alvetor.rossmann.mobile_service.scan.gms;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;

import hu.alvetor.rossmann.mobile_service.scan.gms.camera.GraphicOverlay;

/**
 * Outlines one tracked barcode on the overlay.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

    private final Paint paint = new Paint();
    private volatile Barcode barcode;

    BarcodeGraphic(GraphicOverlay<?> overlay) {
        super(overlay);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    /**
     * Takes the latest detection of the tracked barcode and redraws.
     */
    void updateItem(Barcode barcode) {
        this.barcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Barcode current = barcode;
        if (current == null) {
            return;
        }
        RectF rect = new RectF(current.getBoundingBox());
        // Mirroring may swap the horizontal edges, so they are sorted after translating.
        float x1 = translateX(rect.left);
        float x2 = translateX(rect.right);
        canvas.drawRect(Math.min(x1, x2), translateY(rect.top), Math.max(x1, x2), translateY(rect.bottom), paint);
    }
}
