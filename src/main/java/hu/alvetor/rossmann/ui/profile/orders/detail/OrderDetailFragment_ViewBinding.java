/*
 * Connects OrderDetailFragment's view fields to the views of its inflated layout, then disconnects
 * them again. The constructor looks up each id in the given root view and assigns it to the field
 * of the matching name and type. The fragment's layout must therefore hold every one of these ids,
 * and the quoted field names label the lookup's error message. unbind, reached through the
 * Unbinder the fragment keeps, nulls the same fields so that the fragment holds no views after its
 * view is destroyed. Any field added to the fragment with BindView needs a lookup here and a
 * matching null in unbind.
 */
package hu.alvetor.rossmann.ui.profile.orders.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class OrderDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until the first unbind; null marks the binding as cleared.
   */
  private OrderDetailFragment target;

  /**
   * Runs on the UI thread. If a lookup fails, fields assigned before it stay set.
   */
  @UiThread
  public OrderDetailFragment_ViewBinding(OrderDetailFragment target, View source) {
    this.target = target;

    target.orderId = Utils.findRequiredViewAsType(source, R.id.order_detail_order_id, "field 'orderId'", TextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_detail_order_status, "field 'orderStatus'", TextView.class);
    target.orderShipping = Utils.findRequiredViewAsType(source, R.id.order_detail_order_shipping, "field 'orderShipping'", TextView.class);
    target.orderPayment = Utils.findRequiredViewAsType(source, R.id.order_detail_order_payment, "field 'orderPayment'", TextView.class);
    target.orderPrice = Utils.findRequiredViewAsType(source, R.id.order_detail_order_price, "field 'orderPrice'", TextView.class);
    target.orderDate = Utils.findRequiredViewAsType(source, R.id.order_detail_order_date, "field 'orderDate'", TextView.class);
    // The section is typed only as a ViewGroup because the fragment does nothing but toggle its
    // visibility.
    target.trackingSection = Utils.findRequiredViewAsType(source, R.id.order_detail_tracking_section, "field 'trackingSection'", ViewGroup.class);
    target.trackingLink = Utils.findRequiredViewAsType(source, R.id.order_detail_tracking_link, "field 'trackingLink'", TextView.class);
    target.shippingAddressName = Utils.findRequiredViewAsType(source, R.id.order_detail_shipping_address_name, "field 'shippingAddressName'", TextView.class);
    target.shippingAddressCity = Utils.findRequiredViewAsType(source, R.id.order_detail_shipping_address_city, "field 'shippingAddressCity'", TextView.class);
    target.shippingAddressStreet = Utils.findRequiredViewAsType(source, R.id.order_detail_shipping_address_street, "field 'shippingAddressStreet'", TextView.class);
    target.billingAddressName = Utils.findRequiredViewAsType(source, R.id.order_detail_billing_address_name, "field 'billingAddressName'", TextView.class);
    target.billingAddressCity = Utils.findRequiredViewAsType(source, R.id.order_detail_billing_address_city, "field 'billingAddressCity'", TextView.class);
    target.billingAddressStreet = Utils.findRequiredViewAsType(source, R.id.order_detail_billing_address_street, "field 'billingAddressStreet'", TextView.class);
    target.products = Utils.findRequiredViewAsType(source, R.id.order_detail_products, "field 'products'", RecyclerView.class);
    target.shippingPrice = Utils.findRequiredViewAsType(source, R.id.order_detail_shipping_price, "field 'shippingPrice'", TextView.class);
    target.shippingMethod = Utils.findRequiredViewAsType(source, R.id.order_detail_shipping_method, "field 'shippingMethod'", TextView.class);
    target.discountPrice = Utils.findRequiredViewAsType(source, R.id.order_detail_discount_price, "field 'discountPrice'", TextView.class);
    // The discount container and separator are typed to match the fragment fields that fillPrices
    // hides together.
    target.discountContainer = Utils.findRequiredViewAsType(source, R.id.order_detail_discount_container, "field 'discountContainer'", LinearLayout.class);
    target.discountSeparator = Utils.findRequiredViewAsType(source, R.id.order_detail_discount_separator, "field 'discountSeparator'", ImageView.class);
    target.orderSum = Utils.findRequiredViewAsType(source, R.id.order_detail_order_sum, "field 'orderSum'", TextView.class);
    target.orderSumPostfix = Utils.findRequiredViewAsType(source, R.id.order_detail_order_sum_postfix, "field 'orderSumPostfix'", TextView.class);
    target.orderTax = Utils.findRequiredViewAsType(source, R.id.order_detail_order_tax, "field 'orderTax'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderDetailFragment target = this.target;
    // A repeat call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.orderId = null;
    target.orderStatus = null;
    target.orderShipping = null;
    target.orderPayment = null;
    target.orderPrice = null;
    target.orderDate = null;
    target.trackingSection = null;
    target.trackingLink = null;
    target.shippingAddressName = null;
    target.shippingAddressCity = null;
    target.shippingAddressStreet = null;
    target.billingAddressName = null;
    target.billingAddressCity = null;
    target.billingAddressStreet = null;
    target.products = null;
    target.shippingPrice = null;
    target.shippingMethod = null;
    target.discountPrice = null;
    target.discountContainer = null;
    target.discountSeparator = null;
    target.orderSum = null;
    target.orderSumPostfix = null;
    target.orderTax = null;
  }
}
