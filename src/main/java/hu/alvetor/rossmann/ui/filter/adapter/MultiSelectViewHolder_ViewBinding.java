/*
 * Fills a MultiSelectViewHolder's title and text fields from the row by view id, failing if either
 * view is missing or has another type; unbind sets both back to null.
 */
package hu.alvetor.rossmann.ui.filter.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class MultiSelectViewHolder_ViewBinding implements Unbinder {
  private MultiSelectViewHolder target;

  @UiThread
  public MultiSelectViewHolder_ViewBinding(MultiSelectViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.filter_item_title, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.filter_item_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiSelectViewHolder target = this.target;
    // Each binding unbinds only once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.text = null;
  }
}
