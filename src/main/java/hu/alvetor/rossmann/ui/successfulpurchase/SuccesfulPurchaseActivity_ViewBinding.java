/*
 * Wires SuccesfulPurchaseActivity's three TextView fields and the start-screen button's click to
 * toStartScreenOnclick, and undoes both in unbind. The one-argument constructor searches the
 * window's decor view, so it only finds views once the layout has been set.
 */
package hu.alvetor.rossmann.ui.successfulpurchase;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SuccesfulPurchaseActivity_ViewBinding implements Unbinder {
  private SuccesfulPurchaseActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View view7f0a04f5;

  @UiThread
  public SuccesfulPurchaseActivity_ViewBinding(SuccesfulPurchaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuccesfulPurchaseActivity_ViewBinding(final SuccesfulPurchaseActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // TextView, naming the field in the message.
    target.descriptionTextView = Utils.findRequiredViewAsType(source, hu.alvetor.rossmann.R.id.text_description, "field 'descriptionTextView'", TextView.class);
    target.timeframeTextView = Utils.findRequiredViewAsType(source, hu.alvetor.rossmann.R.id.text_timeframe, "field 'timeframeTextView'", TextView.class);
    target.orderIDTextView = Utils.findRequiredViewAsType(source, hu.alvetor.rossmann.R.id.text_order_id, "field 'orderIDTextView'", TextView.class);
    view = Utils.findRequiredView(source, hu.alvetor.rossmann.R.id.successful_purchase_toStartScreen, "method 'toStartScreenOnclick'");
    view7f0a04f5 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so one tap
    // does not launch MainActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toStartScreenOnclick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuccesfulPurchaseActivity target = this.target;
    // A second unbind call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTextView = null;
    target.timeframeTextView = null;
    target.orderIDTextView = null;

    view7f0a04f5.setOnClickListener(null);
    view7f0a04f5 = null;
  }
}
