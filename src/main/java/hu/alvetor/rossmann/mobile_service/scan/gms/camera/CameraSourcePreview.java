/*
 * Defers starting a CameraSource until two things have happened: start has supplied a non-null
 * source, and the SurfaceView's surface has been created. Whichever of the two comes second calls
 * startIfReady. startRequested is cleared only after a start succeeds, so a later surface
 * re-creation does not restart the camera unless start is called again. After the camera starts,
 * the optional overlay gets the frame size (swapped in portrait) and the camera facing. stop only
 * stops the current source, while release also forgets it.
 */
package hu.alvetor.rossmann.mobile_service.scan.gms.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

import timber.log.Timber;

/**
 * Shows the camera preview of a CameraSource on a SurfaceView. The camera starts once both start
 * has been called and the surface exists. Every child fills the whole view.
 */
public class CameraSourcePreview extends ViewGroup {

    /**
     * Created in the constructor and added as a child; its holder is what the camera draws into.
     */
    private final SurfaceView surfaceView;
    /**
     * Set by start with a non-null source and cleared only once cameraSource.start has returned
     * without throwing.
     */
    private boolean startRequested;
    /**
     * Follows the surface lifecycle reported by the holder callback.
     */
    private boolean surfaceAvailable;
    private CameraSource cameraSource;
    /**
     * May be null, in which case startIfReady skips the overlay setup.
     */
    private GraphicOverlay<?> overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceAvailable = true;
                try {
                    // If the start throws here, the error is only logged and startRequested stays
                    // true, so the next surfaceCreated tries again.
                    startIfReady();
                } catch (IOException e) {
                    Timber.e(e, "Could not start camera source.");
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the flag changes, so a request still pending waits for the next
                // surfaceCreated.
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    /**
     * A null source stops the preview instead.
     */
    public void start(CameraSource cameraSource, GraphicOverlay<?> overlay) throws IOException {
        if (cameraSource == null) {
            // The old source is stopped before the field is overwritten with null; it is not
            // released here.
            stop();
        }
        this.cameraSource = cameraSource;
        this.overlay = overlay;
        if (cameraSource != null) {
            // Remembered so that a surface created later can still trigger the start.
            startRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            // The overlay is configured only after this call returns; if it throws, the overlay is
            // left untouched and startRequested stays set.
            cameraSource.start(surfaceView.getHolder());
            if (overlay != null) {
                // In portrait the frames are turned upright, so width and height swap.
                boolean portrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                // Example: a 1280x720 preview in portrait gives the overlay width 720 and height
                // 1280; in landscape it stays 1280x720.
                int width = portrait ? cameraSource.getPreviewHeight() : cameraSource.getPreviewWidth();
                int height = portrait ? cameraSource.getPreviewWidth() : cameraSource.getPreviewHeight();
                overlay.setCameraInfo(width, height, cameraSource.getCameraFacing());
                // Drops graphics left over from an earlier session.
                overlay.clear();
            }
            startRequested = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout coordinates of children are relative to this view, so each child is placed at 0,0
        // with the full size, e.g. left 0 and right 1080 give width 1080.
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            // Exact measure specs come before layout, so each child takes exactly this view's size
            // whatever its own preference.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            getChildAt(i).layout(0, 0, width, height);
        }
    }
}
