/*
 * Fills the three view fields of a CatalogHeaderViewHolder from its item view, and unbind later
 * clears them again; unbind may only be called once.
 */
package hu.alvetor.rossmann.ui.productlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class CatalogHeaderViewHolder_ViewBinding implements Unbinder {
  private CatalogHeaderViewHolder target;

  @UiThread
  public CatalogHeaderViewHolder_ViewBinding(CatalogHeaderViewHolder target, View source) {
    this.target = target;

    // The lookup fails if the id is absent or its view has another type, and the error message
    // names the field.
    target.image = Utils.findRequiredViewAsType(source, R.id.product_list_catalog_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.product_list_catalog_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.product_list_catalog_subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogHeaderViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so unbinding twice is an error
    // rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.subtitle = null;
  }
}
