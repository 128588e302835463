/*
 * Fills ShippingViewHolder's three view fields from its item layout and clears them again on
 * unbind. It follows the same lookup and one-time unbind rules as the other binding classes. Every
 * lookup here is typed, so a missing id or a wrong view class fails when the holder is created.
 */
package hu.alvetor.rossmann.ui.cart.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class ShippingViewHolder_ViewBinding implements Unbinder {
  private ShippingViewHolder target;

  @UiThread
  public ShippingViewHolder_ViewBinding(ShippingViewHolder target, View source) {
    this.target = target;

    target.truckIcon = Utils.findRequiredViewAsType(source, R.id.cart_list_item_shipping_truck, "field 'truckIcon'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.cart_list_item_shipping_text, "field 'text'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.cart_list_item_shipping_information, "field 'info'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShippingViewHolder target = this.target;
    // Fails on a second call because the first call cleared target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.truckIcon = null;
    target.text = null;
    target.info = null;
  }
}
