/*
 * Connects an OpeningHourViewHolder to its row view: the constructor looks up both text views, and
 * unbind clears them exactly once.
 */
package hu.alvetor.rossmann.ui.checkout.deliverypoint.opening;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class OpeningHourViewHolder_ViewBinding implements Unbinder {
  private OpeningHourViewHolder target;

  @UiThread
  public OpeningHourViewHolder_ViewBinding(OpeningHourViewHolder target, View source) {
    this.target = target;

    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
    // Optional lookup, so a layout without the hour view leaves this field null instead of
    // failing.
    target.hour = Utils.findOptionalViewAsType(source, R.id.hour, "field 'hour'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpeningHourViewHolder target = this.target;
    // Unbinding a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.day = null;
    target.hour = null;
  }
}
