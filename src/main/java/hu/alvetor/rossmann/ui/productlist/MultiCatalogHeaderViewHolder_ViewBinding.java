/*
 * Finds the nested catalog RecyclerView in a MultiCatalogHeaderViewHolder's item view and sets its
 * container field. Unbind nulls that field and the holder reference.
 */
package hu.alvetor.rossmann.ui.productlist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class MultiCatalogHeaderViewHolder_ViewBinding implements Unbinder {
  private MultiCatalogHeaderViewHolder target;

  @UiThread
  public MultiCatalogHeaderViewHolder_ViewBinding(MultiCatalogHeaderViewHolder target, View source) {
    this.target = target;

    // Runs within ButterKnife.bind in the holder's constructor, before container is given its
    // adapter and layout manager.
    target.container = Utils.findRequiredViewAsType(source, R.id.product_list_catalog_container, "field 'container'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiCatalogHeaderViewHolder target = this.target;
    // A second unbind finds the target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
