/*
 * Binds the card activity to its layout by finding the snackbar container and setting a debounced
 * click listener on the close button that calls onClicked. The one-argument constructor searches
 * the window's decor view, so setContentView must already have run. unbind may run only once; it
 * clears the field and removes the listener.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class RossmannCardActivity_ViewBinding implements Unbinder {
  private RossmannCardActivity target;

  private View view7f0a00c8;

  @UiThread
  public RossmannCardActivity_ViewBinding(RossmannCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RossmannCardActivity_ViewBinding(final RossmannCardActivity target, View source) {
    this.target = target;

    View view;
    // This throws if the layout has no snackbar_container of this type.
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackbarContainer'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.card_modify_close, "method 'onClicked'");
    view7f0a00c8 = view;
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
    RossmannCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.snackbarContainer = null;

    // Removing the listener drops the close button's reference back to the activity.
    view7f0a00c8.setOnClickListener(null);
    view7f0a00c8 = null;
  }
}
