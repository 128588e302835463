/*
 * Wires CouponDetailsActivity's snackbar container field, its progress view field and the close
 * button's debounced click, which calls onClicked. unbind reverses the same bindings once and
 * throws on any later call.
 */
package hu.alvetor.rossmann.ui.couponcenter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class CouponDetailsActivity_ViewBinding implements Unbinder {
  private CouponDetailsActivity target;

  private View closeButtonView;

  @UiThread
  public CouponDetailsActivity_ViewBinding(CouponDetailsActivity target) {
    // Searches the decor view, so it must run after setContentView for the required ids to be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponDetailsActivity_ViewBinding(final CouponDetailsActivity target, View source) {
    this.target = target;

    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.container_snackbar, "field 'snackbarContainer'", CoordinatorLayout.class);
    target.progressContainer = Utils.findRequiredView(source, R.id.container_progress, "field 'progressContainer'");
    View view;
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onClicked'");
    closeButtonView = view;
    // The debounced listener drops repeat taps until the main thread re-enables clicks, so
    // onClicked runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind finds target null here and throws.
    this.target = null;

    target.snackbarContainer = null;
    target.progressContainer = null;

    // Detaching the listener frees the anonymous class holding the activity, and then the view
    // reference is dropped.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
