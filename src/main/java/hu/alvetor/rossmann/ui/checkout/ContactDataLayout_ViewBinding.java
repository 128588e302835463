/*
 * Built by ButterKnife.bind in ContactDataLayout's constructor, with the activity's views as
 * source. It fills every bound field and wires the modify click, and it must finish before that
 * constructor reads the e-mail error text. ContactDataLayout keeps the returned Unbinder and calls
 * unbind from onDestroy, which nulls the fields and removes the click listener, so the layout's
 * view methods must not run after that.
 */
package hu.alvetor.rossmann.ui.checkout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.view.HeaderView;

/**
 * Connects ContactDataLayout's fields and its modify click to views under the given source. The
 * next button and the login link get no listeners here: CheckoutActivity_ViewBinding owns them.
 */
public class ContactDataLayout_ViewBinding implements Unbinder {
  private ContactDataLayout target;

  /**
   * Kept apart from target.modifyButton, which unbind nulls, so the click listener can still be
   * removed afterwards.
   */
  private View modifyButtonView;

  @UiThread
  public ContactDataLayout_ViewBinding(final ContactDataLayout target, View source) {
    // The layout is held strongly until unbind clears this reference.
    this.target = target;

    // Every lookup is required, so a missing id makes construction fail.
    target.root = Utils.findRequiredViewAsType(source, R.id.checkout_contact_data, "field 'root'", ViewGroup.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.checkout_contact_data_header, "field 'headerView'", HeaderView.class);
    target.summaryContainer = Utils.findRequiredViewAsType(source, R.id.checkout_contact_data_summary_container, "field 'summaryContainer'", ViewGroup.class);
    target.summaryName = Utils.findRequiredViewAsType(source, R.id.checkout_contact_data_summary_name, "field 'summaryName'", TextView.class);
    target.summaryDetails = Utils.findRequiredViewAsType(source, R.id.checkout_contact_data_summary_details, "field 'summaryDetails'", TextView.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.checkout_contact_data_content_layout, "field 'contentContainer'", ViewGroup.class);
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.checkout_contact_data_email, "field 'emailInput'", EditText.class);
    target.firstNameInput = Utils.findRequiredViewAsType(source, R.id.checkout_contact_data_first_name, "field 'firstNameInput'", EditText.class);
    target.lastNameInput = Utils.findRequiredViewAsType(source, R.id.checkout_contact_data_last_name, "field 'lastNameInput'", EditText.class);
    target.emailError = Utils.findRequiredViewAsType(source, R.id.checkout_contact_data_email_error, "field 'emailError'", TextView.class);
    target.nextButton = Utils.findRequiredView(source, R.id.checkout_contact_data_next_button, "field 'nextButton'");
    View view;
    // One lookup serves both the field and the click handler, and the description names both, so a
    // missing id reports both.
    view = Utils.findRequiredView(source, R.id.checkout_contact_data_modify, "field 'modifyButton' and method 'onModifyClicked'");
    target.modifyButton = Utils.castView(view, R.id.checkout_contact_data_modify, "field 'modifyButton'", TextView.class);
    modifyButtonView = view;
    // The debouncing listener drops a rapid repeat click, so one tap sends a single modification
    // request to the checkout listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactDataLayout target = this.target;
    // A second unbind throws, so ContactDataLayout.onDestroy, which only checks that its Unbinder
    // is set, may run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated call fail at the check above.
    this.target = null;

    target.root = null;
    target.headerView = null;
    target.modifyButton = null;
    target.summaryContainer = null;
    target.summaryName = null;
    target.summaryDetails = null;
    target.contentContainer = null;
    target.emailInput = null;
    target.firstNameInput = null;
    target.lastNameInput = null;
    target.emailError = null;
    target.nextButton = null;

    // Removing the listener drops the button's reference back to the layout.
    modifyButtonView.setOnClickListener(null);
    modifyButtonView = null;
  }
}
