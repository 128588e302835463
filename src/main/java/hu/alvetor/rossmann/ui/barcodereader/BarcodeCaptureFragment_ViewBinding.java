/*
 * Binds the barcode capture fragment's five views to its fields from the fragment's root view, and
 * routes the flash checkbox's checked changes to flashButtonCheckedChanged. unbind clears those
 * fields, detaches the listener and may be called only once.
 */
package hu.alvetor.rossmann.ui.barcodereader;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public final class BarcodeCaptureFragment_ViewBinding implements Unbinder {
  private BarcodeCaptureFragment target;

  private View flashButtonView;

  @UiThread
  public BarcodeCaptureFragment_ViewBinding(final BarcodeCaptureFragment target, View source) {
    this.target = target;

    View view;
    target.scanViewContainer = Utils.findRequiredViewAsType(source, R.id.container_scan_view, "field 'scanViewContainer'", RelativeLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.barcode_progressbar, "field 'progressBar'", ProgressBar.class);
    target.snackBarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackBarContainer'", CoordinatorLayout.class);
    // The flash checkbox is also kept in a private field, so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.barcode_flash_button, "field 'flashButton' and method 'flashButtonCheckedChanged'");
    target.flashButton = Utils.castView(view, R.id.barcode_flash_button, "field 'flashButton'", CheckBox.class);
    flashButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The new checked state is not passed on; the fragment reads flashButton.isChecked()
        // itself.
        target.flashButtonCheckedChanged();
      }
    });
  }

  @Override
  public void unbind() {
    BarcodeCaptureFragment target = this.target;
    // target doubles as the bound flag: a second unbind throws here instead of failing on the
    // nulled view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanViewContainer = null;
    target.topLayout = null;
    target.progressBar = null;
    target.snackBarContainer = null;
    target.flashButton = null;

    ((CompoundButton) flashButtonView).setOnCheckedChangeListener(null);
    flashButtonView = null;
  }
}
