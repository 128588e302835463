/*
 * Connects ChangePasswordActivity to its layout by looking up each view the activity declares with
 * @BindView. It attaches debounced click listeners to the two visibility buttons and the submit
 * button, and loads the regular font. The one-argument constructor searches the window's decor
 * view, so setContentView must already have run. unbind reverses the work by clearing the view
 * fields and removing the listeners, and it may run only once.
 */
package hu.alvetor.rossmann.ui.profile.password;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Each button reference is kept only so unbind can remove its listener.
   */
  private View view7f0a0115;

  private View view7f0a0119;

  private View view7f0a0114;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.currentPasswordEditText = Utils.findRequiredViewAsType(source, R.id.change_password_current, "field 'currentPasswordEditText'", EditText.class);
    target.currentError = Utils.findRequiredViewAsType(source, R.id.change_password_current_error, "field 'currentError'", TextView.class);
    target.newPasswordEditText = Utils.findRequiredViewAsType(source, R.id.change_password_new, "field 'newPasswordEditText'", EditText.class);
    target.newError = Utils.findRequiredViewAsType(source, R.id.change_password_new_error, "field 'newError'", TextView.class);
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackbarContainer'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.change_password_current_visibility_button, "method 'onCurrentVisibilityButtonClicked'");
    view7f0a0115 = view;
    // DebouncingOnClickListener ignores a further click that arrives before the current one has
    // been handled, so quick double taps do not act twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCurrentVisibilityButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password_new_visibility_button, "method 'onNewVisibilityButtonClicked'");
    view7f0a0119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewVisibilityButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password_current_submit, "method 'onSubmitClicked'");
    view7f0a0114 = view;
    // For submit, debouncing keeps a double tap from starting two password requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });

    // The font comes from resources through the source view's context, not from a view lookup.
    target.regularFont = ResourcesCompat.getFont(source.getContext(), R.font.proximanova_regular);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second call throws, so each binding can be undone exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.currentPasswordEditText = null;
    target.currentError = null;
    target.newPasswordEditText = null;
    target.newError = null;
    target.snackbarContainer = null;

    // Removing the listeners drops the buttons' references back to the activity.
    view7f0a0115.setOnClickListener(null);
    view7f0a0115 = null;
    view7f0a0119.setOnClickListener(null);
    view7f0a0119 = null;
    view7f0a0114.setOnClickListener(null);
    view7f0a0114 = null;
  }
}
