// Stand-in for in.codeshuffle.scratchcardlayout.ui.ScratchCardLayout (ScratchCardLayout library), which no registry here serves.
package in.codeshuffle.scratchcardlayout.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import in.codeshuffle.scratchcardlayout.listener.ScratchListener;

import java.util.Arrays;

/**
 * A FrameLayout whose children lie under a grey scratch layer. Dragging a finger over it wipes a
 * {@link #STROKE_WIDTH_DP} wide track off the layer. The card is split into a
 * {@link #GRID} by {@link #GRID} grid of cells; the share of cells the track has touched is the
 * progress, reported after each move. At {@link #REVEAL_AT_PERCENT} the whole layer goes and
 * onScratchComplete is reported once. stopScratching removes the layer without telling the
 * listener. No custom XML attributes are read.
 */
public class ScratchCardLayout extends FrameLayout {

    private static final int COVER_COLOR = Color.rgb(0xB0, 0xB0, 0xB0);
    private static final float STROKE_WIDTH_DP = 36;
    private static final int GRID = 20;
    private static final int REVEAL_AT_PERCENT = 70;

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean[] scratchedCells = new boolean[GRID * GRID];
    private int scratchedCount;
    private int lastProgress;
    private Bitmap layer;
    private Canvas layerCanvas;
    private ScratchListener scratchListener;
    private boolean scratchEnabled = true;
    private boolean started;
    private boolean revealed;
    private float lastX;
    private float lastY;

    public ScratchCardLayout(Context context) {
        this(context, null);
    }

    public ScratchCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeWidth(STROKE_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setScratchListener(ScratchListener listener) {
        scratchListener = listener;
    }

    /**
     * While disabled, touches go to the children and the layer stays as it is.
     */
    public void setScratchEnabled(boolean enabled) {
        scratchEnabled = enabled;
    }

    /**
     * Removes the scratch layer for good, without reporting to the listener.
     */
    public void stopScratching() {
        revealed = true;
        layer = null;
        layerCanvas = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (revealed || w <= 0 || h <= 0) {
            return;
        }
        // A new size starts a fresh, whole layer.
        layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        layer.eraseColor(COVER_COLOR);
        layerCanvas = new Canvas(layer);
        Arrays.fill(scratchedCells, false);
        scratchedCount = 0;
        lastProgress = 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!revealed && layer != null) {
            canvas.drawBitmap(layer, 0, 0, null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isScratching() || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isScratching()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!started) {
                    started = true;
                    if (scratchListener != null) {
                        scratchListener.onScratchStarted();
                    }
                }
                scratch(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize() && !revealed; i++) {
                    float hx = event.getHistoricalX(i);
                    float hy = event.getHistoricalY(i);
                    scratch(lastX, lastY, hx, hy);
                    lastX = hx;
                    lastY = hy;
                }
                if (!revealed) {
                    scratch(lastX, lastY, x, y);
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private boolean isScratching() {
        return scratchEnabled && !revealed && layer != null;
    }

    /**
     * Wipes the segment off the layer, marks the cells it touched and reports the progress.
     */
    private void scratch(float x0, float y0, float x1, float y1) {
        layerCanvas.drawLine(x0, y0, x1, y1, erasePaint);
        invalidate();

        float radius = erasePaint.getStrokeWidth() / 2;
        float cellWidth = (float) getWidth() / GRID;
        float cellHeight = (float) getHeight() / GRID;
        for (int row = 0; row < GRID; row++) {
            for (int column = 0; column < GRID; column++) {
                int cell = row * GRID + column;
                if (!scratchedCells[cell]
                        && distanceToSegment((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight, x0, y0, x1, y1) <= radius) {
                    scratchedCells[cell] = true;
                    scratchedCount++;
                }
            }
        }

        int progress = scratchedCount * 100 / scratchedCells.length;
        if (progress != lastProgress) {
            lastProgress = progress;
            if (scratchListener != null) {
                scratchListener.onScratchProgress(this, progress);
            }
        }
        if (progress >= REVEAL_AT_PERCENT) {
            stopScratching();
            if (scratchListener != null) {
                scratchListener.onScratchComplete();
            }
        }
    }

    private static float distanceToSegment(float px, float py, float x0, float y0, float x1, float y1) {
        float dx = x1 - x0;
        float dy = y1 - y0;
        float lengthSquared = dx * dx + dy * dy;
        float t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((px - x0) * dx + (py - y0) * dy) / lengthSquared));
        return (float) Math.hypot(px - (x0 + t * dx), py - (y0 + t * dy));
    }
}
