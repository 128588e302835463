package hu.alvetor.rossmann.ui.checkout;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.view.HeaderView;

/**
 * Connects LoginGateLayout's fields to the login gate views under the given source. The buttons
 * get no listeners here: CheckoutActivity_ViewBinding owns their clicks.
 */
public class LoginGateLayout_ViewBinding implements Unbinder {
  private LoginGateLayout target;

  @UiThread
  public LoginGateLayout_ViewBinding(LoginGateLayout target, View source) {
    this.target = target;

    // Every lookup is required, so a missing id makes construction fail.
    target.root = Utils.findRequiredViewAsType(source, R.id.checkout_login_gate, "field 'root'", ViewGroup.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.checkout_login_gate_header, "field 'headerView'", HeaderView.class);
    target.loginButton = Utils.findRequiredView(source, R.id.checkout_login_gate_login_button, "field 'loginButton'");
    target.nextButton = Utils.findRequiredView(source, R.id.checkout_login_gate_next_button, "field 'nextButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginGateLayout target = this.target;
    // The first unbind() clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.headerView = null;
    target.loginButton = null;
    target.nextButton = null;
  }
}
