/*
 * Assigns the holder's title and price fields from the row view and sets them back to null on
 * unbind.
 */
package hu.alvetor.rossmann.ui.view.discountdialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class DiscountViewHolder_ViewBinding implements Unbinder {
  private DiscountViewHolder target;

  @UiThread
  public DiscountViewHolder_ViewBinding(DiscountViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view found is not a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.discount_detail_title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.discount_detail_price, "field 'price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.price = null;
  }
}
