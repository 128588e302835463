/*
 * Binds the OrdersActivity views by id and attaches debounced click listeners to the back and
 * close buttons, each calling onViewClicked with the clicked view. unbind nulls the activity's
 * fields, detaches both listeners, and throws if run twice.
 */
package hu.alvetor.rossmann.ui.profile.orders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class OrdersActivity_ViewBinding implements Unbinder {
  private OrdersActivity target;

  /**
   * This field and the next keep the close and back views so that unbind can clear their
   * listeners.
   */
  private View view7f0a0355;

  private View view7f0a0354;

  @UiThread
  public OrdersActivity_ViewBinding(OrdersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrdersActivity_ViewBinding(final OrdersActivity target, View source) {
    this.target = target;

    View view;
    target.orderTitle = Utils.findRequiredViewAsType(source, R.id.order_title, "field 'orderTitle'", TextView.class);
    // Bound as plain View, so any widget type fits this id.
    target.progressbarBackground = Utils.findRequiredView(source, R.id.progressbar_background, "field 'progressbarBackground'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    // One lookup serves both the field and the listener; castView throws if the view is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.order_close, "field 'closeButton' and method 'onViewClicked'");
    target.closeButton = Utils.castView(view, R.id.order_close, "field 'closeButton'", ImageView.class);
    view7f0a0355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view p0, which here is the close button.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_back, "field 'backButton' and method 'onViewClicked'");
    target.backButton = Utils.castView(view, R.id.order_back, "field 'backButton'", ImageView.class);
    view7f0a0354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersActivity target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderTitle = null;
    target.progressbarBackground = null;
    target.progressbar = null;
    target.closeButton = null;
    target.backButton = null;

    view7f0a0355.setOnClickListener(null);
    view7f0a0355 = null;
    view7f0a0354.setOnClickListener(null);
    view7f0a0354 = null;
  }
}
