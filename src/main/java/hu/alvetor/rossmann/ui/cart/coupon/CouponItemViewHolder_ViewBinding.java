/*
 * Looks up the coupon row's text and remove views for CouponItemViewHolder and nulls them on
 * unbind. The text lookup also checks that the view is a TextView. The remove view is taken as a
 * plain View, so any view type is accepted there.
 */
package hu.alvetor.rossmann.ui.cart.coupon;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class CouponItemViewHolder_ViewBinding implements Unbinder {
  private CouponItemViewHolder target;

  @UiThread
  public CouponItemViewHolder_ViewBinding(CouponItemViewHolder target, View source) {
    this.target = target;

    target.couponText = Utils.findRequiredViewAsType(source, R.id.coupon_item_text, "field 'couponText'", TextView.class);
    target.remove = Utils.findRequiredView(source, R.id.coupon_item_remove, "field 'remove'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponItemViewHolder target = this.target;
    // Throws on a repeated unbind, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponText = null;
    target.remove = null;
  }
}
