/*
 * Resolves every view a product list row needs from the row's root view and stores each one in the
 * holder's fields, then reads three pixel dimensions from resources. The constructor runs on the
 * UI thread once per holder. unbind later clears the view references and may be called only once.
 */
package hu.alvetor.rossmann.ui.start;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class ProductListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private ProductListItemViewHolder target;

  @UiThread
  public ProductListItemViewHolder_ViewBinding(ProductListItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the row layout.
    // The typed variants also throw if the view has another class, so a layout change shows up
    // here rather than as a later null.
    target.root = Utils.findRequiredView(source, R.id.product_list_item_root, "field 'root'");
    target.image = Utils.findRequiredViewAsType(source, R.id.product_list_item_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.product_list_item_title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.product_list_item_price, "field 'price'", TextView.class);
    target.unitPrice = Utils.findRequiredViewAsType(source, R.id.product_list_item_unit_price, "field 'unitPrice'", TextView.class);
    target.oldPriceContainer = Utils.findRequiredViewAsType(source, R.id.product_list_item_old_price_container, "field 'oldPriceContainer'", ViewGroup.class);
    target.oldPrice = Utils.findRequiredViewAsType(source, R.id.product_old_price, "field 'oldPrice'", TextView.class);
    target.oldUnitPrice = Utils.findRequiredViewAsType(source, R.id.product_old_unit_price, "field 'oldUnitPrice'", TextView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.product_list_item_badge, "field 'badge'", ImageView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.product_list_item_discount, "field 'discount'", TextView.class);
    target.warningBg = Utils.findRequiredView(source, R.id.product_list_item_warning_background, "field 'warningBg'");
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.product_list_item_container, "field 'itemContainer'", ConstraintLayout.class);
    target.adultContentContainer = Utils.findRequiredView(source, R.id.container_adult_content, "field 'adultContentContainer'");
    target.adultContentAcceptButton = Utils.findRequiredViewAsType(source, R.id.button_adult_content_accept, "field 'adultContentAcceptButton'", Button.class);
    Context context = source.getContext();
    Resources res = context.getResources();

    // Dimensions are converted to whole pixels at bind time and kept as ints; unbind leaves them
    // in place because they hold no view reference.
    target.itemContainerMargin = res.getDimensionPixelSize(R.dimen.product_list_item_margin);
    target.bottomPadding = res.getDimensionPixelSize(R.dimen.product_list_item_warning_paddingBottom);
    target.itemContainerMarginBottom = res.getDimensionPixelSize(R.dimen.product_list_item_marginBottom);
  }

  @CallSuper
  @Override
  public void unbind() {
    ProductListItemViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, since target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared, so the holder stops retaining the row's views.
    target.root = null;
    target.image = null;
    target.title = null;
    target.price = null;
    target.unitPrice = null;
    target.oldPriceContainer = null;
    target.oldPrice = null;
    target.oldUnitPrice = null;
    target.badge = null;
    target.discount = null;
    target.warningBg = null;
    target.itemContainer = null;
    target.adultContentContainer = null;
    target.adultContentAcceptButton = null;

  }
}
