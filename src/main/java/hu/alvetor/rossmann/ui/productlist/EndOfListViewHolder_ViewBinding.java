/*
 * Looks up the start-search text, image and title views of an EndOfListViewHolder in its item
 * view. On unbind it nulls those fields and drops the holder reference.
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

public class EndOfListViewHolder_ViewBinding implements Unbinder {
  private EndOfListViewHolder target;

  @UiThread
  public EndOfListViewHolder_ViewBinding(EndOfListViewHolder target, View source) {
    this.target = target;

    // If any id is absent or its view has the wrong type, the lookup fails and names the field.
    target.startSearch = Utils.findRequiredViewAsType(source, R.id.product_list_end_start_search, "field 'startSearch'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.product_list_end_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.product_list_end_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EndOfListViewHolder target = this.target;
    // Clearing the target first makes any repeat unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startSearch = null;
    target.image = null;
    target.title = null;
  }
}
