/*
 * Fills CartMismatchDialog's yesButton field from the view with id cart_mismatch_button_yes and
 * clears it again on unbind. The target field doubles as the bound or unbound flag.
 */
package hu.alvetor.rossmann.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class CartMismatchDialog_ViewBinding implements Unbinder {
  private CartMismatchDialog target;

  @UiThread
  public CartMismatchDialog_ViewBinding(CartMismatchDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not a TextView, so a
    // layout mismatch fails here at bind time.
    target.yesButton = Utils.findRequiredViewAsType(source, R.id.cart_mismatch_button_yes, "field 'yesButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartMismatchDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so any later unbind hits the check above.
    this.target = null;

    target.yesButton = null;
  }
}
