/*
 * Connects the dialog's close button to DiscountDetailDialog.onOkClicked and removes that link on
 * unbind; target is set in the constructor and cleared by the first unbind.
 */
package hu.alvetor.rossmann.ui.view.discountdialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class DiscountDetailDialog_ViewBinding implements Unbinder {
  private DiscountDetailDialog target;

  private View backToCartView;

  @UiThread
  public DiscountDetailDialog_ViewBinding(final DiscountDetailDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the description text names the
    // bound method in that error.
    view = Utils.findRequiredView(source, R.id.dialog_discount_detail_bact_to_cart, "method 'onOkClicked'");
    backToCartView = view;
    // The debouncing listener ignores rapid repeated clicks before forwarding to the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backToCartView.setOnClickListener(null);
    backToCartView = null;
  }
}
