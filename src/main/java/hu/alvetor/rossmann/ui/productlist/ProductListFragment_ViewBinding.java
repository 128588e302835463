/*
 * Connects ProductListFragment's annotated fields to views in its inflated layout, and routes
 * clicks on the filter header to onFilerClicked. The constructor looks up each id in the source
 * view. unbind, called from the fragment's onDestroyView, nulls every field and removes the click
 * listener.
 */
package hu.alvetor.rossmann.ui.productlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class ProductListFragment_ViewBinding implements Unbinder {
  private ProductListFragment target;

  @UiThread
  public ProductListFragment_ViewBinding(ProductListFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the source view or the view has the wrong type;
    // the description string names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.category_list_progressbar, "field 'progressBar'");
    target.emptyScreen = Utils.findRequiredViewAsType(source, R.id.empty_screen, "field 'emptyScreen'", ViewGroup.class);
    target.emptyButton = Utils.findRequiredViewAsType(source, R.id.empty_screen_button, "field 'emptyButton'", TextView.class);
    target.emptyDesc = Utils.findRequiredViewAsType(source, R.id.empty_screen_text, "field 'emptyDesc'", TextView.class);
    target.emptySubDesc = Utils.findRequiredViewAsType(source, R.id.cart_empty_shop_button_label, "field 'emptySubDesc'", TextView.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_screen_image, "field 'emptyImage'", ImageView.class);
    // The filter header is bound both to a field and to a click handler, so it is fetched once as
    // a plain View and cast separately.
    view = Utils.findRequiredView(source, R.id.product_list_filter_header, "field 'filterHeader' and method 'onFilerClicked'");
    target.filterHeader = Utils.castView(view, R.id.product_list_filter_header, "field 'filterHeader'", ViewGroup.class);
    // Kept in view2 so that unbind can remove the listener later.
    view2 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // opens the filter screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilerClicked();
      }
    });
    target.currentFilter = Utils.findRequiredViewAsType(source, R.id.current_filter_text, "field 'currentFilter'", TextView.class);
    target.currentFilterLabel = Utils.findRequiredViewAsType(source, R.id.current_filter_label, "field 'currentFilterLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListFragment target = this.target;
    // A second unbind on the same binding throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.emptyScreen = null;
    target.emptyButton = null;
    target.emptyDesc = null;
    target.emptySubDesc = null;
    target.emptyImage = null;
    target.filterHeader = null;
    target.currentFilter = null;
    target.currentFilterLabel = null;

    // Removing the listener drops its reference to the fragment held through target.
    view2.setOnClickListener(null);
    view2 = null;
  }

  private View view2;
}
