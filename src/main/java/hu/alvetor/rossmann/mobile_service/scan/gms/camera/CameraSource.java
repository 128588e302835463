package hu.alvetor.rossmann.mobile_service.scan.gms.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import timber.log.Timber;

/**
 * Runs the device camera and feeds its preview frames to a Mobile Vision detector on a worker
 * thread. Only the newest frame is kept, so a slow detector skips frames instead of queueing them.
 */
@SuppressWarnings("deprecation")
public class CameraSource {

    /**
     * Told when the camera has opened, or that another app holds it.
     */
    public interface CameraStateListener {
        void cameraReadyForUse();

        void cameraIsBusy();
    }

    private final Context context;
    private final Detector<?> detector;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int requestedWidth = 1024;
    private int requestedHeight = 768;
    private float requestedFps = 30f;
    private String focusMode;
    private String flashMode;
    private CameraStateListener stateListener;

    private final Object cameraLock = new Object();
    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    private int frameRotation;
    private FrameProcessor frameProcessor;
    private Thread processingThread;

    private CameraSource(Context context, Detector<?> detector) {
        this.context = context;
        this.detector = detector;
    }

    /**
     * Opens the camera and starts the preview on the given surface. Does nothing when already
     * started.
     *
     * @throws IOException when the camera cannot be opened or the surface cannot be used
     */
    public void start(SurfaceHolder holder) throws IOException {
        synchronized (cameraLock) {
            if (camera != null) {
                return;
            }
            int cameraId = findCameraId();
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                if (stateListener != null) {
                    stateListener.cameraIsBusy();
                }
                throw new IOException("Could not open camera " + cameraId, e);
            }
            try {
                configure(cameraId);
                camera.setPreviewDisplay(holder);
            } catch (IOException | RuntimeException e) {
                camera.release();
                camera = null;
                throw e;
            }
            frameProcessor = new FrameProcessor();
            camera.setPreviewCallbackWithBuffer(frameProcessor);
            int bufferSize = previewWidth * previewHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8 + 1;
            // Two buffers let the camera fill one while the detector reads the other.
            camera.addCallbackBuffer(new byte[bufferSize]);
            camera.addCallbackBuffer(new byte[bufferSize]);
            camera.startPreview();
            processingThread = new Thread(frameProcessor, "CameraSource");
            processingThread.start();
        }
        if (stateListener != null) {
            stateListener.cameraReadyForUse();
        }
    }

    /**
     * Stops the preview and frees the camera. The detector is kept, so start may be called again.
     */
    public void stop() {
        FrameProcessor processor;
        Thread thread;
        synchronized (cameraLock) {
            processor = frameProcessor;
            thread = processingThread;
            frameProcessor = null;
            processingThread = null;
        }
        // The worker is joined outside the lock, because it takes the lock to hand buffers back.
        if (processor != null) {
            processor.stop();
        }
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (cameraLock) {
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Stops the camera and releases the detector. The source cannot be started again.
     */
    public void release() {
        stop();
        detector.release();
    }

    public boolean isCameraReady() {
        synchronized (cameraLock) {
            return camera != null;
        }
    }

    /**
     * Whether the open camera has a torch. False while the camera is closed.
     */
    public boolean isSupportingFlash() {
        synchronized (cameraLock) {
            if (camera == null) {
                return false;
            }
            List<String> modes = camera.getParameters().getSupportedFlashModes();
            return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
        }
    }

    /**
     * Applies the mode to the open camera when supported, and keeps it for the next start.
     */
    public void setFlashMode(@Nullable String mode) {
        synchronized (cameraLock) {
            flashMode = mode;
            if (camera != null && mode != null) {
                Camera.Parameters parameters = camera.getParameters();
                List<String> modes = parameters.getSupportedFlashModes();
                if (modes != null && modes.contains(mode)) {
                    parameters.setFlashMode(mode);
                    camera.setParameters(parameters);
                }
            }
        }
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getCameraFacing() {
        return facing;
    }

    private int findCameraId() throws IOException {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        throw new IOException("No camera facing " + facing);
    }

    /**
     * Picks the supported preview size and fps range nearest to the requested ones, sets focus and
     * flash modes when supported, and turns the preview to match the display.
     */
    private void configure(int cameraId) {
        Camera.Parameters parameters = camera.getParameters();

        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            int diff = Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        Camera.Size previewSize = parameters.getPreviewSize();
        previewWidth = previewSize.width;
        previewHeight = previewSize.height;

        int fps = (int) (requestedFps * 1000f);
        int[] bestRange = null;
        int bestRangeDiff = Integer.MAX_VALUE;
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        if (ranges != null) {
            for (int[] range : ranges) {
                int diff = Math.abs(fps - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                        + Math.abs(fps - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                if (diff < bestRangeDiff) {
                    bestRange = range;
                    bestRangeDiff = diff;
                }
            }
        }
        if (bestRange != null) {
            parameters.setPreviewFpsRange(bestRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    bestRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }

        parameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusMode != null && focusModes != null && focusModes.contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashMode != null && flashModes != null && flashModes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = displayRotationDegrees();
        int angle;
        int displayAngle;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            angle = (info.orientation + degrees) % 360;
            displayAngle = (360 - angle) % 360;
        } else {
            angle = (info.orientation - degrees + 360) % 360;
            displayAngle = angle;
        }
        // Frame rotation is in quarter turns, as Frame.ROTATION_0 to ROTATION_270.
        frameRotation = angle / 90;
        camera.setDisplayOrientation(displayAngle);
        parameters.setRotation(angle);
        camera.setParameters(parameters);
    }

    private int displayRotationDegrees() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Receives preview buffers from the camera and passes the newest one to the detector. Each
     * buffer goes back to the camera once the detector is done with it, or when a newer one
     * replaces it unread.
     */
    private class FrameProcessor implements Runnable, Camera.PreviewCallback {
        private final Object lock = new Object();
        private boolean active = true;
        private byte[] pending;
        private long startMillis = SystemClock.elapsedRealtime();
        private int frameId;

        @Override
        public void onPreviewFrame(byte[] data, Camera previewCamera) {
            synchronized (lock) {
                if (pending != null) {
                    previewCamera.addCallbackBuffer(pending);
                }
                pending = data;
                lock.notifyAll();
            }
        }

        void stop() {
            synchronized (lock) {
                active = false;
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            while (true) {
                byte[] data;
                Frame frame;
                synchronized (lock) {
                    while (active && pending == null) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (!active) {
                        return;
                    }
                    data = pending;
                    pending = null;
                    frame = new Frame.Builder()
                            .setImageData(ByteBuffer.wrap(data), previewWidth, previewHeight, ImageFormat.NV21)
                            .setId(frameId++)
                            .setTimestampMillis(SystemClock.elapsedRealtime() - startMillis)
                            .setRotation(frameRotation)
                            .build();
                }
                try {
                    detector.receiveFrame(frame);
                } catch (RuntimeException e) {
                    Timber.e(e, "Barcode detector failed on a frame");
                } finally {
                    synchronized (cameraLock) {
                        if (camera != null) {
                            camera.addCallbackBuffer(data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects the camera settings. Unset values keep the defaults: back camera, 1024x768, 30 fps.
     */
    public static class Builder {
        private final CameraSource source;

        public Builder(Context context, Detector<?> detector) {
            source = new CameraSource(context, detector);
        }

        /**
         * 0 is the back camera and 1 the front one, as in Camera.CameraInfo.
         */
        public Builder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            source.requestedWidth = width;
            source.requestedHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            source.requestedFps = fps;
            return this;
        }

        public Builder setFocusMode(String mode) {
            source.focusMode = mode;
            return this;
        }

        public Builder setFlashMode(@Nullable String mode) {
            source.flashMode = mode;
            return this;
        }

        public Builder setCameraStateListener(CameraStateListener listener) {
            source.stateListener = listener;
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }
}
