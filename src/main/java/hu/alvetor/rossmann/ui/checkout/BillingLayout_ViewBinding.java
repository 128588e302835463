/*
 * Connects BillingLayout's annotated fields and click handlers to views in a given view tree for
 * ButterKnife, and undoes this in unbind. Each lookup throws if the id is missing or has the wrong
 * type, so the layout must contain every view listed. Click listeners are debounced, and the views
 * that carry them are kept here so unbind can detach them.
 */
package hu.alvetor.rossmann.ui.checkout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class BillingLayout_ViewBinding implements Unbinder {
  private BillingLayout target;

  private View modifyButtonView;

  private View billingDataLayoutView;

  private View billingAddNewLayoutView;

  /**
   * The data and add-new layouts get only click listeners here. BillingLayout fills its own
   * references to them with findViewById.
   */
  @UiThread
  public BillingLayout_ViewBinding(BillingLayout target, View source) {
    this.target = target;

    target.summaryName = Utils.findRequiredViewAsType(source, R.id.checkout_billing_summary_name, "field 'summaryName'", TextView.class);
    target.summaryDetails = Utils.findRequiredViewAsType(source, R.id.checkout_billing_summary_details, "field 'summaryDetails'", TextView.class);
    target.summaryContainer = Utils.findRequiredViewAsType(source, R.id.checkout_billing_summary_container, "field 'summaryContainer'", ViewGroup.class);
    target.nextButton = Utils.findRequiredView(source, R.id.checkout_billing_next_button, "field 'nextButton'");
    target.root = Utils.findRequiredViewAsType(source, R.id.checkout_billing, "field 'root'", ViewGroup.class);
    View view;
    // The modify button is both a field and a click source. The found view is cast for the field
    // and also kept for its listener.
    view = Utils.findRequiredView(source, R.id.checkout_billing_modify, "field 'modifyButton' and method 'onModifyClicked'");
    target.modifyButton = Utils.castView(view, R.id.checkout_billing_modify, "field 'modifyButton'", TextView.class);
    modifyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkout_billing_data_layout, "method 'onBillingClicked'");
    billingDataLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBillingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkout_billing_add_new_layout, "method 'onBillingClicked'");
    billingAddNewLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBillingClicked();
      }
    });
  }

  /**
   * A second call throws. The target reference is cleared first, then its fields are nulled and
   * every listener is removed, so the views no longer refer to the BillingLayout.
   */
  @Override
  @CallSuper
  public void unbind() {
    BillingLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.summaryName = null;
    target.summaryDetails = null;
    target.summaryContainer = null;
    target.nextButton = null;
    target.root = null;
    target.modifyButton = null;

    modifyButtonView.setOnClickListener(null);
    modifyButtonView = null;
    billingDataLayoutView.setOnClickListener(null);
    billingDataLayoutView = null;
    billingAddNewLayoutView.setOnClickListener(null);
    billingAddNewLayoutView = null;
  }
}
