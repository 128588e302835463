/*
 * Connects ProductViewHolder's four text fields to the views in one row's layout, then disconnects
 * them again. The constructor looks up each id in the given row view with the expected TextView
 * type, so the row layout must hold all four. unbind nulls the same fields, and after the first
 * call it throws because the target is already cleared.
 */
package hu.alvetor.rossmann.ui.profile.orders.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class ProductViewHolder_ViewBinding implements Unbinder {
  private ProductViewHolder target;

  @UiThread
  public ProductViewHolder_ViewBinding(ProductViewHolder target, View source) {
    this.target = target;

    target.count = Utils.findRequiredViewAsType(source, R.id.product_item_count, "field 'count'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.product_item_name, "field 'name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.product_item_full_price, "field 'price'", TextView.class);
    target.unitPrice = Utils.findRequiredViewAsType(source, R.id.product_item_unit_price, "field 'unitPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail the check above.
    this.target = null;

    target.count = null;
    target.name = null;
    target.price = null;
    target.unitPrice = null;
  }
}
