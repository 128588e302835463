/*
 * Binds the views and dimensions of one product list row into a ProductListItemViewHolder, then
 * releases them. The constructor looks up each view by id under the given source view and copies
 * three pixel sizes from resources. ButterKnife's Utils throws if an id is missing or the view has
 * the wrong type. unbind nulls the view fields and may run only once per binding.
 */
package hu.alvetor.rossmann.ui.productlist;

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
   * Holds the row until unbind; null afterwards marks the binding as cleared.
   */
  private ProductListItemViewHolder target;

  @UiThread
  public ProductListItemViewHolder_ViewBinding(ProductListItemViewHolder target, View source) {
    this.target = target;

    // The quoted text only names the field in the exception raised when the id is absent from the
    // inflated row layout.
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
    // Bound as a plain View, so any view type may carry this id.
    target.warningBg = Utils.findRequiredView(source, R.id.product_list_item_warning_background, "field 'warningBg'");
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.product_list_item_container, "field 'itemContainer'", ConstraintLayout.class);
    target.adultContentContainer = Utils.findRequiredView(source, R.id.container_adult_content, "field 'adultContentContainer'");
    target.adultContentAcceptButton = Utils.findRequiredViewAsType(source, R.id.button_adult_content_accept, "field 'adultContentAcceptButton'", Button.class);
    // Dimensions are read from the row's own context, so they follow that context's configuration
    // and density.
    Resources res = source.getContext().getResources();
    // getDimensionPixelSize rounds to whole pixels and never returns zero for a nonzero dimension.
    target.itemContainerMargin = res.getDimensionPixelSize(R.dimen.product_list_item_margin);
    target.bottomPadding = res.getDimensionPixelSize(R.dimen.product_list_item_warning_paddingBottom);
    target.itemContainerMarginBottom = res.getDimensionPixelSize(R.dimen.product_list_item_marginBottom);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListItemViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the view fields, so the binding no longer reaches the row.
    this.target = null;

    // The three int dimension fields are left as they are, since they hold no view references.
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
