/*
 * Connects a ProductViewHolder to the views inside its item layout and later disconnects them. The
 * constructor looks up each resource id under the source view and writes the result straight into
 * the holder's package-private fields. ButterKnife.bind, called in the holder's constructor,
 * creates this object. unbind undoes the work by nulling every field, and it may be called only
 * once per binding.
 */
package hu.alvetor.rossmann.ui.cart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class ProductViewHolder_ViewBinding implements Unbinder {
  private ProductViewHolder target;

  /**
   * Each lookup fails with an exception that mentions the quoted field name if the id is missing
   * from the layout. The typed variant also fails if the view is not of the given class. A layout
   * mismatch therefore shows up here rather than later as a null field.
   */
  @UiThread
  public ProductViewHolder_ViewBinding(ProductViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.cart_list_item_image, "field 'image'", ImageView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.cart_list_item_badge, "field 'badge'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.cart_list_item_title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.product_list_item_price, "field 'price'", TextView.class);
    target.unitPrice = Utils.findRequiredViewAsType(source, R.id.product_list_item_unit_price, "field 'unitPrice'", TextView.class);
    target.oldPrice = Utils.findRequiredViewAsType(source, R.id.product_old_price, "field 'oldPrice'", TextView.class);
    target.oldUnitPrice = Utils.findRequiredViewAsType(source, R.id.product_old_unit_price, "field 'oldUnitPrice'", TextView.class);
    target.oldPriceContainer = Utils.findRequiredViewAsType(source, R.id.cart_list_item_old_price_container, "field 'oldPriceContainer'", ViewGroup.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.cart_list_item_discount, "field 'discount'", TextView.class);
    target.warningText = Utils.findRequiredViewAsType(source, R.id.cart_list_item_warning_text, "field 'warningText'", TextView.class);
    // warningBackground and remove are declared as plain View, so no type check is needed and the
    // untyped lookup is used.
    target.warningBackground = Utils.findRequiredView(source, R.id.cart_list_item_warning_background, "field 'warningBackground'");
    target.remove = Utils.findRequiredView(source, R.id.cart_list_item_remove, "field 'remove'");
    target.optionOneLabel = Utils.findRequiredViewAsType(source, R.id.cart_list_item_option_one_label, "field 'optionOneLabel'", TextView.class);
    target.optionOneValue = Utils.findRequiredViewAsType(source, R.id.cart_list_item_option_one_value, "field 'optionOneValue'", TextView.class);
    target.optionTwoLabel = Utils.findRequiredViewAsType(source, R.id.cart_list_item_option_two_label, "field 'optionTwoLabel'", TextView.class);
    target.optionTwoValue = Utils.findRequiredViewAsType(source, R.id.cart_list_item_option_two_value, "field 'optionTwoValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductViewHolder target = this.target;
    // A second unbind throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are nulled, so the check above sees null on any
    // later call.
    this.target = null;

    // Dropping the view references means the holder no longer keeps its views reachable. After
    // this, any holder method that touches a view throws NullPointerException.
    target.image = null;
    target.badge = null;
    target.title = null;
    target.price = null;
    target.unitPrice = null;
    target.oldPrice = null;
    target.oldUnitPrice = null;
    target.oldPriceContainer = null;
    target.discount = null;
    target.warningText = null;
    target.warningBackground = null;
    target.remove = null;
    target.optionOneLabel = null;
    target.optionOneValue = null;
    target.optionTwoLabel = null;
    target.optionTwoValue = null;
  }
}
