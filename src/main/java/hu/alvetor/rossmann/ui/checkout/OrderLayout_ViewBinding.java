/*
 * Connects each annotated field of OrderLayout to its view in a layout tree and disconnects them
 * again. The constructor looks up every view by id under source, and unbind clears them all.
 * ButterKnife creates this class when OrderLayout calls ButterKnife.bind and returns it as the
 * Unbinder that onDestroy later uses.
 */
package hu.alvetor.rossmann.ui.checkout;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class OrderLayout_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private OrderLayout target;

  @UiThread
  public OrderLayout_ViewBinding(OrderLayout target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class throws
    // IllegalStateException, and the quoted field text names the field in that message.
    target.subtotalLabelTV = Utils.findRequiredViewAsType(source, R.id.checkout_summary_subtotal_label, "field 'subtotalLabelTV'", TextView.class);
    // The discount separator id is stored in subtotalSeparator; findRequiredView is used here and
    // for highlightBackground because both fields are plain View and need no cast.
    target.subtotalSeparator = Utils.findRequiredView(source, R.id.checkout_summary_discount_separator, "field 'subtotalSeparator'");
    target.subtotalTV = Utils.findRequiredViewAsType(source, R.id.checkout_summary_subtotal, "field 'subtotalTV'", TextView.class);
    target.subtotalNumProducts = Utils.findRequiredViewAsType(source, R.id.checkout_summary_subtotal_products, "field 'subtotalNumProducts'", TextView.class);
    target.totalLabelTV = Utils.findRequiredViewAsType(source, R.id.checkout_summary_total_label, "field 'totalLabelTV'", TextView.class);
    target.totalTV = Utils.findRequiredViewAsType(source, R.id.checkout_summary_total, "field 'totalTV'", TextView.class);
    target.discountLabelTV = Utils.findRequiredViewAsType(source, R.id.checkout_summary_discount_label, "field 'discountLabelTV'", TextView.class);
    target.discountTV = Utils.findRequiredViewAsType(source, R.id.checkout_summary_discount, "field 'discountTV'", TextView.class);
    target.shippingLabelTV = Utils.findRequiredViewAsType(source, R.id.checkout_summary_shipping_label, "field 'shippingLabelTV'", TextView.class);
    target.shippingTV = Utils.findRequiredViewAsType(source, R.id.checkout_summary_shipping, "field 'shippingTV'", TextView.class);
    target.subtotalPostfixTV = Utils.findRequiredViewAsType(source, R.id.checkout_summary_subtotal_postfix, "field 'subtotalPostfixTV'", TextView.class);
    target.totalPostfixTV = Utils.findRequiredViewAsType(source, R.id.checkout_summary_total_postfix, "field 'totalPostfixTV'", TextView.class);
    target.discountPostfixTV = Utils.findRequiredViewAsType(source, R.id.checkout_summary_discount_postfix, "field 'discountPostfixTV'", TextView.class);
    target.shippingPostfixTV = Utils.findRequiredViewAsType(source, R.id.checkout_summary_shipping_postfix, "field 'shippingPostfixTV'", TextView.class);
    target.shippingType = Utils.findRequiredViewAsType(source, R.id.checkout_summary_shipping_type, "field 'shippingType'", TextView.class);
    target.taxTV = Utils.findRequiredViewAsType(source, R.id.checkout_summary_tax, "field 'taxTV'", TextView.class);
    // This must be a ConstraintLayout, since OrderLayout clones ConstraintSets from it and applies
    // them back to it.
    target.orderCL = Utils.findRequiredViewAsType(source, R.id.checkout_order, "field 'orderCL'", ConstraintLayout.class);
    target.highlightBackground = Utils.findRequiredView(source, R.id.checkout_summary_highlight_background, "field 'highlightBackground'");
    // A Group is a ConstraintLayout helper, so setting its visibility changes the visibility of
    // every view it references.
    target.warningGroup = Utils.findRequiredViewAsType(source, R.id.checkout_summary_warning_group, "field 'warningGroup'", Group.class);
    target.orderButton = Utils.findRequiredViewAsType(source, R.id.checkout_order_button, "field 'orderButton'", TextView.class);
    target.redirectInfo = Utils.findRequiredViewAsType(source, R.id.checkout_summary_redirect_info_text, "field 'redirectInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderLayout target = this.target;
    // A second unbind throws, so OrderLayout.onDestroy may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so this binding no longer keeps OrderLayout
    // reachable.
    this.target = null;

    // Nulling every field releases the views and the activity tree they belong to; any OrderLayout
    // setter called afterwards throws NullPointerException.
    target.subtotalLabelTV = null;
    target.subtotalSeparator = null;
    target.subtotalTV = null;
    target.subtotalNumProducts = null;
    target.totalLabelTV = null;
    target.totalTV = null;
    target.discountLabelTV = null;
    target.discountTV = null;
    target.shippingLabelTV = null;
    target.shippingTV = null;
    target.subtotalPostfixTV = null;
    target.totalPostfixTV = null;
    target.discountPostfixTV = null;
    target.shippingPostfixTV = null;
    target.shippingType = null;
    target.taxTV = null;
    target.orderCL = null;
    target.highlightBackground = null;
    target.warningGroup = null;
    target.orderButton = null;
    target.redirectInfo = null;
  }
}
