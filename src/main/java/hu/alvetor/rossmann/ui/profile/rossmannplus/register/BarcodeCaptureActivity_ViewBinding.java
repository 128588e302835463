/*
 * Connects BarcodeCaptureActivity's annotated fields and handlers to its views, and undoes that
 * wiring in unbind. The one-argument constructor uses the window's decor view as the lookup root.
 * The two-argument constructor looks up each view by id, fails if a required view is missing, and
 * installs listeners that call back into the activity. References to the views with listeners are
 * kept so unbind can detach them.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public final class BarcodeCaptureActivity_ViewBinding implements Unbinder {
  private BarcodeCaptureActivity target;

  private View flashButtonView;
  private View backButtonView;

  @UiThread
  public BarcodeCaptureActivity_ViewBinding(BarcodeCaptureActivity target) {
    // Requires the content view to be set already, since every view is looked up under the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BarcodeCaptureActivity_ViewBinding(final BarcodeCaptureActivity target, View source) {
    this.target = target;

    target.scanViewContainer = Utils.findRequiredViewAsType(source, R.id.container_scan_view, "field 'scanViewContainer'", RelativeLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.barcode_progressbar, "field 'progressBar'", ProgressBar.class);
    target.snackBarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackBarContainer'", CoordinatorLayout.class);
    View view;
    // The description names both the field and the method, so an error for a missing checkbox
    // mentions both.
    view = Utils.findRequiredView(source, R.id.barcode_flash_button, "field 'flashButton' and method 'flashButtonCheckedChanged'");
    target.flashButton = Utils.castView(view, R.id.barcode_flash_button, "field 'flashButton'", CheckBox.class);
    flashButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The isChecked argument is dropped; the activity reads the checkbox state itself.
        target.flashButtonCheckedChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.barcode_reader_back, "method 'onBackClicked'");
    backButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap calls onBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BarcodeCaptureActivity target = this.target;
    // A second unbind throws, because the first one already cleared target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanViewContainer = null;
    target.topLayout = null;
    target.progressBar = null;
    target.snackBarContainer = null;
    target.flashButton = null;

    ((CompoundButton) flashButtonView).setOnCheckedChangeListener(null);
    flashButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
