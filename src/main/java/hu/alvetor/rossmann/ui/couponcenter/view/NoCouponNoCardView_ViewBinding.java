/*
 * Attaches a ButterKnife debouncing click listener to the button_rossmann_plus view of a
 * NoCouponNoCardView and removes it again on unbind; the button is stored only so unbind can reach
 * it.
 */
package hu.alvetor.rossmann.ui.couponcenter.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class NoCouponNoCardView_ViewBinding implements Unbinder {
  private NoCouponNoCardView target;

  private View rossmannPlusButton;

  @UiThread
  public NoCouponNoCardView_ViewBinding(NoCouponNoCardView target) {
    this(target, target);
  }

  @UiThread
  public NoCouponNoCardView_ViewBinding(final NoCouponNoCardView target, View source) {
    this.target = target;

    View view;
    // The description names the method that needs this view, so a layout without the id fails at
    // bind time with that name.
    view = Utils.findRequiredView(source, R.id.button_rossmann_plus, "method 'onRossmannPlusButtonClicked'");
    rossmannPlusButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRossmannPlusButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding twice throws; after this the button no longer calls back into the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rossmannPlusButton.setOnClickListener(null);
    rossmannPlusButton = null;
  }
}
