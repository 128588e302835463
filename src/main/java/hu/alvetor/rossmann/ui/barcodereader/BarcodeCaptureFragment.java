/*
 * Scans barcodes with the camera and opens the matching product. Once camera permission is granted
 * and a mobile scanning service is available, a service from ScanMobileServiceFactory supplies the
 * camera view and reports scanned text, which goes on the main thread to the presenter's
 * getProductByEan. The presenter answers with showProduct, which opens the product detail screen,
 * or noSuchProduct, which shows a warning. The fragment forwards its lifecycle callbacks to the
 * service, and the flash toggle is shown only when the service reports flash support.
 */
package hu.alvetor.rossmann.ui.barcodereader;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.FragmentManager;
import hu.alvetor.rossmann.bo.response.category.ProductItem;
import hu.alvetor.rossmann.mobile_service.MobileServiceUtil;
import hu.alvetor.rossmann.mobile_service.scan.ScanMobileServiceFactory;
import hu.alvetor.rossmann.mobile_service.scan.ScanMobileServiceInterface;
import hu.alvetor.rossmann.ui.BaseFragment;
import hu.alvetor.rossmann.ui.main.ISearchCapableActivity;
import hu.alvetor.rossmann.ui.productdetail.ProductDetailFragment;
import hu.alvetor.rossmann.ui.view.SnackBar;

import timber.log.Timber;

public final class BarcodeCaptureFragment extends BaseFragment<Contract.View, Contract.Presenter> implements Contract.View {

    @BindView(R.id.container_scan_view)
    public RelativeLayout scanViewContainer;

    @BindView(R.id.topLayout)
    public RelativeLayout topLayout;

    @BindView(R.id.barcode_progressbar)
    public ProgressBar progressBar;

    @BindView(R.id.snackbar_container)
    public CoordinatorLayout snackBarContainer;

    @BindView(R.id.barcode_flash_button)
    public CheckBox flashButton;

    /**
     * Mirrors the last flash state chosen through the toggle.
     */
    boolean useFlash = false;

    /**
     * Request code matched in onRequestPermissionsResult to pick out the camera request.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    private ScanMobileServiceInterface scanMobileService;

    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_barcode_capture, container, false);
        ButterKnife.bind(this, view);
        setScreenNameForAnalytics("BarcodeReader");
        getLifecycleActivity().setTitle(R.string.barcode_screen_title);
        // Kept hidden until the scan service reports whether the device has a flash.
        flashButton.setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getLifecycleActivity() instanceof ISearchCapableActivity) {
            ((ISearchCapableActivity) getLifecycleActivity()).showSearch();
        }

        // Without permission the service is not created here; onRequestPermissionsResult creates
        // it if the user grants access.
        int rc = ActivityCompat.checkSelfPermission(getLifecycleActivity(), Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {
            initScanService(savedInstanceState);
        } else {
            requestCameraPermission();
        }
    }

    private void requestCameraPermission() {
        Timber.w("Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        // When no rationale is due, the system dialog is requested at once; otherwise a message
        // explains the need, and tapping the top layout or dismissing the message requests it.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(getLifecycleActivity(), Manifest.permission.CAMERA)) {
                requestPermissions(permissions, RC_HANDLE_CAMERA_PERM);
                return;
        }

        final View.OnClickListener listener = view -> {
            // The listener can fire long after it was set, so it does nothing once the fragment
            // has left its activity; requestPermissions throws IllegalStateException when the
            // fragment is not attached, which is caught and logged.
            if (getLifecycleActivity() == null || !isAdded()) {
                return;
            }
            try {
                requestPermissions(permissions, RC_HANDLE_CAMERA_PERM);
            } catch (IllegalStateException e) {
                Timber.e(e);
            }
        };

        topLayout.setOnClickListener(listener);

        showMessage(getResources().getString(R.string.permission_camera_rationale), listener);
    }

    /**
     * Callback for the result from requesting permissions. This method
     * is invoked for every call on {@link #requestPermissions(String[], int)}.
     * <p>
     *
     * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     * @see #requestPermissions(String[], int)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes go to the superclass unchanged.
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            Timber.d("Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Only the first result is checked because the camera is the single permission requested;
        // an empty array counts as a denial.
        if ((grantResults.length != 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            Timber.d("Camera permission granted - initialize the camera source");
            // we have permission, so set up the scan service
            initScanService(null);
            return;
        }

        Timber.e("Permission not granted: results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

        String message = getResources().getString(R.string.no_camera_permission);
        showErrorMessage(message);
    }

    private void initScanService(Bundle savedInstanceState) {
        // If no mobile service is available, a dialog is shown and setup stops, leaving any
        // earlier service and the scan view as they were.
        if (MobileServiceUtil.showDialogIfHasNoAvailableService(getLifecycleActivity())) {
            return;
        }
        // An earlier service from a previous view is destroyed before it is replaced.
        if (scanMobileService != null) {
            scanMobileService.onDestroy();
        }
        // savedInstanceState is null when called from the permission result, so the new service
        // starts without saved state.
        scanMobileService = ScanMobileServiceFactory.getScanService(getLifecycleActivity(), savedInstanceState);
        scanMobileService.setScanningProcessListener(new ScanMobileServiceInterface.ScanningProcessListener() {
            @Override
            public void onScanResult(@NonNull String text) {
                onBarcodeDetected(text);
            }

            @Override
            public void onFlashAvailabilityDetermined(boolean available) {
                // GONE rather than INVISIBLE, so an unsupported flash takes no layout space.
                flashButton.setVisibility(available ? View.VISIBLE : View.GONE);
            }
        });

        // Clearing the container first keeps a re-created service from stacking a second camera
        // view over the old one.
        scanViewContainer.removeAllViews();
        scanViewContainer.addView(scanMobileService.getCameraView());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle forward checks for null because the service exists only after permission
        // is granted and a mobile service is available.
        if (scanMobileService != null) {
            scanMobileService.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is reset on every resume, before the service resumes.
        getPresenter().reset();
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

    public void onBarcodeDetected(String text) {
        // runOnUiThread runs the lookup directly when already on the main thread and posts it
        // there otherwise, so presenter and view work happen on that thread.
        getLifecycleActivity().runOnUiThread(() -> getPresenter().getProductByEan(text));
    }

    @Override
    public void showProduct(ProductItem product) {
        getFirebaseAnalyticsLogger().logBarcodeRead(product);
        progressBar.setVisibility(View.GONE);
        // Opens the product detail screen in the main activity's container and adds it to the back
        // stack, so back returns to the scanner.
        FragmentManager.replaceWithBackStackSlideToLeft(getFragmentManager(), R.id.mainactivity_fragment_container, new ProductDetailFragment(), ProductDetailFragment.getBundle(product));
    }

    @Override
    public void noSuchProduct() {
        // A failed lookup is logged to analytics with a null product.
        getFirebaseAnalyticsLogger().logBarcodeRead(null);
        progressBar.setVisibility(View.GONE);
        showErrorMessage(getResources().getString(R.string.barcode_no_product));
    }

    private void showErrorMessage(String message) {
        // Warnings stay up for 5000 against 2500 for plain messages, and have no click action of
        // their own.
        SnackBar snackBar = SnackBar.make(snackBarContainer, 5000);
        snackBar.setDismiss();
        snackBar.setWarning();
        snackBar.setText(message);
        snackBar.show();
    }

    private void showMessage(String message, View.OnClickListener clickListener) {
        SnackBar snackBar = SnackBar.make(snackBarContainer, 2500);
        snackBar.setDismiss();
        // Here the dismiss click runs the permission-request listener, so dismissing the rationale
        // asks for the camera.
        snackBar.setOnDismissClickListener(clickListener);
        snackBar.setText(message);
        snackBar.show();
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @OnCheckedChanged(R.id.barcode_flash_button)
    public void flashButtonCheckedChanged() {
        // The toggle is made visible only by the service's flash callback, so scanMobileService is
        // set whenever the user can reach it.
        if (flashButton.isChecked()) {
            setFlashOn();
        } else {
            setFlashOff();
        }
    }

    private void setFlashOn() {
        scanMobileService.enableFlash();
        useFlash = true;
    }

    private void setFlashOff() {
        scanMobileService.disableFlash();
        useFlash = false;
    }
}
