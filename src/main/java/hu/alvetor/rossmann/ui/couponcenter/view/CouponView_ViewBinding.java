/*
 * Connects a CouponView to the views of its inflated layout: ButterKnife.bind(this) in CouponView
 * resolves to this class, which looks each id up under the source view and stores it in the view's
 * package-private fields, and unbind sets them back to null.
 */
package hu.alvetor.rossmann.ui.couponcenter.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class CouponView_ViewBinding implements Unbinder {
  private CouponView target;

  @UiThread
  public CouponView_ViewBinding(CouponView target) {
    this(target, target);
  }

  @UiThread
  public CouponView_ViewBinding(CouponView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or its view has the wrong type, so a layout without
    // any of these views fails at bind time rather than later with a null field.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    target.expirityText = Utils.findRequiredViewAsType(source, R.id.text_expirity, "field 'expirityText'", TextView.class);
    target.expirityDateText = Utils.findRequiredViewAsType(source, R.id.text_expirity_date, "field 'expirityDateText'", TextView.class);
    target.activateButton = Utils.findRequiredViewAsType(source, R.id.button_activate, "field 'activateButton'", Button.class);
    target.inactivateButton = Utils.findRequiredViewAsType(source, R.id.button_inactivate, "field 'inactivateButton'", Button.class);
    target.detailsButton = Utils.findRequiredViewAsType(source, R.id.button_details, "field 'detailsButton'", Button.class);
    target.separatorView = Utils.findRequiredView(source, R.id.separator, "field 'separatorView'");
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponView target = this.target;
    // A second unbind throws; the target reference is cleared before the fields, so this binder no
    // longer holds the view afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.expirityText = null;
    target.expirityDateText = null;
    target.activateButton = null;
    target.inactivateButton = null;
    target.detailsButton = null;
    target.separatorView = null;
    target.root = null;
  }
}
