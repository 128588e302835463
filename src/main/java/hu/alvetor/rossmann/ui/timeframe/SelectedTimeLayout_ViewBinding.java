/*
 * Fills SelectedTimeLayout's section, time and price fields from a given view tree and clears them
 * in unbind; it sets no click listeners, so unbind has only fields to null out.
 */
package hu.alvetor.rossmann.ui.timeframe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelectedTimeLayout_ViewBinding implements Unbinder {
  private SelectedTimeLayout target;

  @UiThread
  public SelectedTimeLayout_ViewBinding(SelectedTimeLayout target, View source) {
    this.target = target;

    // Throws if the id is absent from source or the view is not a ViewGroup.
    target.selectedTimeSection = Utils.findRequiredViewAsType(source, hu.alvetor.rossmann.R.id.timeframe_selected_time_section, "field 'selectedTimeSection'", ViewGroup.class);
    target.selectedTime = Utils.findRequiredViewAsType(source, hu.alvetor.rossmann.R.id.timeframe_selected_time, "field 'selectedTime'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, hu.alvetor.rossmann.R.id.timeframe_selected_time_price, "field 'price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedTimeLayout target = this.target;
    // Calling unbind a second time throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedTimeSection = null;
    target.selectedTime = null;
    target.price = null;
  }
}
