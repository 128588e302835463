/*
 * Looks up the forgot-password views by id, stores them in the ForgotPasswordActivity's fields and
 * routes taps on the close and send buttons to onCloseButtonPressed and sendEmail. All the binding
 * happens in the constructor, and unbind undoes it once. unbind nulls the activity's fields and
 * detaches both listeners, so the views no longer reference the activity; a second call throws.
 * The two button views are kept here because the activity has no fields for them.
 */
package hu.alvetor.rossmann.ui.forgotpassword;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  private View viewClose;

  private View viewSendButton;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is of another class; the quoted text
    // names the target in that error.
    target.emailField = Utils.findRequiredViewAsType(source, R.id.forgotpass_email_field, "field 'emailField'", EditText.class);
    target.infoTV = Utils.findRequiredViewAsType(source, R.id.forgotpass_info, "field 'infoTV'", TextView.class);
    target.emailErrorFieldTV = Utils.findRequiredViewAsType(source, R.id.forgotpass_email_error, "field 'emailErrorFieldTV'", TextView.class);
    target.emailLL = Utils.findRequiredViewAsType(source, R.id.forgotpass_email_layout, "field 'emailLL'", FrameLayout.class);
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackbarContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.forgotpass_close, "method 'onCloseButtonPressed'");
    viewClose = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on send does not start two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotpass_send_button, "method 'sendEmail'");
    viewSendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendEmail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // The target field marks whether the binding is live; it is cleared here, so a repeated unbind
    // fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailField = null;
    target.infoTV = null;
    target.emailErrorFieldTV = null;
    target.emailLL = null;
    target.snackbarContainer = null;

    // The stored button views still reference the anonymous listeners, which hold the activity, so
    // the listeners are cleared before the views are dropped.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewSendButton.setOnClickListener(null);
    viewSendButton = null;
  }
}
