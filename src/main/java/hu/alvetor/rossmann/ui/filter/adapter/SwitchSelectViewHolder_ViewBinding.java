/*
 * Fills a SwitchSelectViewHolder's title and filterSwitch fields by view id, requiring each view
 * to exist with the expected type; unbind later releases both references.
 */
package hu.alvetor.rossmann.ui.filter.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class SwitchSelectViewHolder_ViewBinding implements Unbinder {
  private SwitchSelectViewHolder target;

  @UiThread
  public SwitchSelectViewHolder_ViewBinding(SwitchSelectViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.filter_item_title, "field 'title'", TextView.class);
    target.filterSwitch = Utils.findRequiredViewAsType(source, R.id.filter_item_switch, "field 'filterSwitch'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchSelectViewHolder target = this.target;
    // The target is cleared before the fields are nulled, so a repeated unbind throws instead of
    // touching a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.filterSwitch = null;
  }
}
