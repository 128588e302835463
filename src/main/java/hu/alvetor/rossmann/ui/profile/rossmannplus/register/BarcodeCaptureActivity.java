/*
 * Screen that scans a barcode with the camera and returns its value to the caller as an activity
 * result under EXTRA_BARCODE. On create it checks the camera permission; when granted,
 * initScanService gets a scan service from a factory, listens for scan results and flash
 * availability, and puts the service's camera view into the container. Otherwise a permission
 * request is made, and its result decides whether the service is created or an error snackbar is
 * shown. The lifecycle callbacks forward to the service once it exists, and the flash checkbox
 * switches the service's flash.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.register;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.analytics.FirebaseAnalyticsLogger;
import hu.alvetor.rossmann.mobile_service.MobileServiceUtil;
import hu.alvetor.rossmann.mobile_service.scan.ScanMobileServiceFactory;
import hu.alvetor.rossmann.mobile_service.scan.ScanMobileServiceInterface;
import hu.alvetor.rossmann.ui.view.SnackBar;

import timber.log.Timber;

public final class BarcodeCaptureActivity extends AppCompatActivity {

    public static final String EXTRA_BARCODE = "extra_barcode";
    /**
     * Request code that matches the camera permission result in onRequestPermissionsResult;
     * results with any other code go to the superclass.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    /**
     * True if the user switched the flash on.
     */
    boolean useFlash = false;
    @BindView(R.id.barcode_flash_button)
    public CheckBox flashButton;
    @BindView(R.id.barcode_progressbar)
    public ProgressBar progressBar;
    @BindView(R.id.snackbar_container)
    public CoordinatorLayout snackBarContainer;
    @BindView(R.id.topLayout)
    public RelativeLayout topLayout;
    @BindView(R.id.container_scan_view)
    public RelativeLayout scanViewContainer;
    /**
     * Null until initScanService completes, so every lifecycle forwarder checks for null while
     * permission is still pending or when the service check stopped initialization.
     */
    private ScanMobileServiceInterface scanMobileService;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_barcode_capture);
        // Binding must come after setContentView and before flashButton is read below.
        ButterKnife.bind(this);

        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {
            initScanService(icicle);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestCameraPermission();
        }
        // The flash button starts hidden and is revealed only when the scan service reports that
        // flash is available.
        flashButton.setVisibility(View.INVISIBLE);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestCameraPermission() {
        Timber.w("Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        // When there is no rationale to show, the permission is requested at once; otherwise the
        // request waits until the user taps the layout or dismisses the message.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            requestPermissions(permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }

        final View.OnClickListener listener = v -> {
            // An IllegalStateException from requestPermissions is logged rather than thrown,
            // because this runs from a click on the layout or the snackbar.
            try {
                BarcodeCaptureActivity.this.requestPermissions(permissions, RC_HANDLE_CAMERA_PERM);
            } catch (IllegalStateException e) {
                Timber.e(e);
            }
        };

        topLayout.setOnClickListener(listener);
        showMessage(getResources().getString(R.string.permission_camera_rationale), listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            Timber.d("Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty results array, as when the request is interrupted, is treated the same as a
        // denial.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Timber.d("Camera permission granted - initialize the camera source");
            // A null bundle means the service is created fresh, with no saved state to restore.
            initScanService(null);
            return;
        }

        Timber.e("Permission not granted: results len = " + grantResults.length + " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

        showErrorMessage(getResources().getString(R.string.no_camera_permission));
    }

    private void initScanService(Bundle icicle) {
        // When the utility call returns true, setup stops here: scanMobileService stays null and
        // no camera view is added.
        boolean hasService = MobileServiceUtil.showDialogIfHasNoAvailableService(this);
        if (hasService) {
            return;
        }

        scanMobileService = ScanMobileServiceFactory.getScanService(this, icicle);
        // Each decoded value finishes the activity through onBarcodeDetected; the flash report
        // decides whether the flash button is VISIBLE or GONE.
        scanMobileService.setScanningProcessListener(new ScanMobileServiceInterface.ScanningProcessListener() {
            @Override
            public void onScanResult(@NonNull String scanResult) {
                onBarcodeDetected(scanResult);
            }

            @Override
            public void onFlashAvailabilityDetermined(boolean isFlashAvailable) {
                flashButton.setVisibility(isFlashAvailable ? View.VISIBLE : View.GONE);
            }
        });

        // Clearing first keeps the container holding a single camera view.
        scanViewContainer.removeAllViews();
        scanViewContainer.addView(scanMobileService.getCameraView());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (scanMobileService != null) {
            scanMobileService.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name is reported on every resume, not only on first display.
        new FirebaseAnalyticsLogger(this).setCurrentScreen(this, "Registration Barcode Reader");
        if (scanMobileService != null) {
            scanMobileService.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scanMobileService != null) {
            scanMobileService.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (scanMobileService != null) {
            scanMobileService.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanMobileService != null) {
            scanMobileService.onDestroy();
        }
    }

    @OnClick(R.id.barcode_reader_back)
    void onBackClicked() {
        onBackPressed();
    }

    /**
     * Called when a barcode is successfully detected; returns it as the activity result and finishes.
     *
     * @param barcode the value of the barcode
     */
    public void onBarcodeDetected(final String barcode) {
        // Posting to the UI thread lets the scan listener call this from any thread; setResult
        // must come before finish so the caller receives RESULT_OK with the barcode.
        runOnUiThread(() -> {
            Intent data = new Intent();
            data.putExtra(EXTRA_BARCODE, barcode);
            setResult(RESULT_OK, data);
            finish();
        });
    }

    /**
     * Shows an error message on snackbar
     *
     * @param message message to be showed
     */
    private void showErrorMessage(String message) {
        // Error messages stay up for 5000, twice the 2500 that showMessage uses, and are styled as
        // warnings.
        SnackBar snackBar = SnackBar.make(snackBarContainer, 5000);
        snackBar.setDismiss();
        snackBar.setWarning();
        snackBar.setText(message);
        snackBar.show();
    }

    /**
     * Shows a message with a dismiss click listener
     *
     * @param message String
     */
    private void showMessage(String message, View.OnClickListener listener) {
        SnackBar snackBar = SnackBar.make(snackBarContainer, 2500);
        snackBar.setDismiss();
        // The listener runs when the message is dismissed, so dismissing the rationale also
        // repeats the permission request.
        snackBar.setOnDismissClickListener(listener);
        snackBar.setText(message);
        snackBar.show();
    }

    @OnCheckedChanged(R.id.barcode_flash_button)
    public void flashButtonCheckedChanged() {
        // Reads the checkbox state directly because the binding passes no isChecked value.
        if (flashButton.isChecked()) {
            setFlashOn();
        } else {
            setFlashOff();
        }
    }

    private void setFlashOn() {
        // Assumes scanMobileService exists; the checkbox is made visible only after the service
        // reports that flash is available.
        scanMobileService.enableFlash();
        useFlash = true;
    }

    private void setFlashOff() {
        scanMobileService.disableFlash();
        useFlash = false;
    }
}
