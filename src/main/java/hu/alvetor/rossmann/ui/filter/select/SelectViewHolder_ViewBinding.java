/*
 * Fills a SelectViewHolder's icon and text fields from its row view on construction and nulls them
 * in unbind. The holder reference is cleared on the first unbind, so a second call throws instead
 * of running again.
 */
package hu.alvetor.rossmann.ui.filter.select;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class SelectViewHolder_ViewBinding implements Unbinder {
  private SelectViewHolder target;

  @UiThread
  public SelectViewHolder_ViewBinding(SelectViewHolder target, View source) {
    this.target = target;

    // Throws if the row view lacks the id or the view found is not of the requested class; the
    // quoted text names the field in that error.
    target.icon = Utils.findRequiredViewAsType(source, R.id.select_item_icon, "field 'icon'", CheckBox.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.select_item_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.text = null;
  }
}
