/*
 * Connects QuantityChanger's annotated fields and handlers to a layout. The constructor finds each
 * view by id, casts it and assigns it to the target, then attaches listeners that forward to the
 * target's methods; unbind undoes all of it, once. The text field may be missing, but the postfix,
 * the container and both buttons are required lookups, and Utils throws if one is absent or of the
 * wrong type. Clicks go through DebouncingOnClickListener, which drops a repeat click that arrives
 * before the previous one has been handled.
 */
package hu.alvetor.rossmann.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class QuantityChanger_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind and serves as the already-unbound marker.
   */
  private QuantityChanger target;

  /**
   * The source views are kept so unbind can detach the listeners attached here.
   */
  private View quantityTextView;

  private View quantityContainerView;

  private View quantityIncreaseView;

  private View quantityDecreaseView;

  @UiThread
  public QuantityChanger_ViewBinding(final QuantityChanger target, View source) {
    this.target = target;

    View view;
    // The quantity field is optional: without it in the layout, quantity stays null and no focus
    // listener is set.
    view = source.findViewById(R.id.quantity_text);
    target.quantity = Utils.castView(view, R.id.quantity_text, "field 'quantity'", EditText.class);
    quantityTextView = view;
    if (view != null) {
      view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View focusedView, boolean hasFocus) {
          // Passes the focused view along; onQuantityFocusChanged parses its text directly.
          target.onQuantityFocusChanged(focusedView, hasFocus);
        }
      });
    }
    target.quantityPostfix = Utils.findRequiredViewAsType(source, R.id.quantity_text_postfix, "field 'quantityPostfix'", TextView.class);
    // The description names both the field and the handler so a lookup failure reports both uses
    // of the id.
    view = Utils.findRequiredView(source, R.id.quantity_container, "field 'quantityContainer' and method 'onQuantityClicked'");
    target.quantityContainer = Utils.castView(view, R.id.quantity_container, "field 'quantityContainer'", LinearLayout.class);
    quantityContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onQuantityClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.quantity_increase, "field 'increase' and method 'onIncreaseClicked'");
    target.increase = Utils.castView(view, R.id.quantity_increase, "field 'increase'", ImageView.class);
    quantityIncreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIncreaseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.quantity_decrease, "field 'decrease' and method 'onDecreaseClicked'");
    target.decrease = Utils.castView(view, R.id.quantity_decrease, "field 'decrease'", ImageView.class);
    quantityDecreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDecreaseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuantityChanger target = this.target;
    // A second unbind throws, so QuantityChanger.onDestroy must run at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields makes any later use of these views by QuantityChanger fail with
    // NullPointerException.
    target.quantity = null;
    target.quantityPostfix = null;
    target.quantityContainer = null;
    target.increase = null;
    target.decrease = null;

    // Mirrors the optional lookup: the focus listener exists only if the field was found.
    if (quantityTextView != null) {
      quantityTextView.setOnFocusChangeListener(null);
      quantityTextView = null;
    }
    quantityContainerView.setOnClickListener(null);
    quantityContainerView = null;
    quantityIncreaseView.setOnClickListener(null);
    quantityIncreaseView = null;
    quantityDecreaseView.setOnClickListener(null);
    quantityDecreaseView = null;
  }
}
