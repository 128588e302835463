/*
 * Connects the address form's views and input events to an AddressFormActivity, and later
 * disconnects them. The two-argument constructor looks up each view in the source hierarchy by id
 * and casts it to the type the activity field expects. It assigns the result to that field. For
 * the clickable, checkable and editable views it also attaches listeners that forward events to
 * activity methods. The views that carry a listener are also kept in private fields, so that
 * unbind can detach exactly those listeners. unbind then clears every view field on the activity,
 * and one binding can be unbound only once.
 */
package hu.alvetor.rossmann.ui.addressform;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.view.editphonenumber.EditPhoneNumberView;

public class AddressFormActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views and the events. unbind sets it to null, and that null is how
   * a second unbind call is detected and rejected.
   */
  private AddressFormActivity target;

  /**
   * This and the other untyped View fields are kept only so unbind can reach the listener it has
   * to remove. The activity keeps its own typed reference to the same view.
   */
  private View defaultShippingTextView;

  private View defaultBillingTextView;

  private View defaultShippingLayoutView;

  private View defaultBillingLayoutView;

  private View submitButtonView;

  /**
   * The radio views are stored untyped and cast to CompoundButton again in unbind, where the
   * checked-change listener is cleared.
   */
  private View privateAddressTypeRadioView;

  private View companyAddressTypeRadioView;

  private View healthFundAddressTypeRadioView;

  private View vatIdentifierView;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added. A new
   * watcher object would not be found and removed.
   */
  private TextWatcher vatIdentifierTextWatcher;

  private View closeView;

  /**
   * Binds against the window's decor view, so every lookup searches the whole window content. The
   * layout must already be in place, or the required lookups fail.
   */
  @UiThread
  public AddressFormActivity_ViewBinding(AddressFormActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressFormActivity_ViewBinding(final AddressFormActivity target, View source) {
    this.target = target;

    View view;
    // Plain fields come first. They are found and cast in one step, and no listener is attached.
    target.firstName = Utils.findRequiredViewAsType(source, R.id.address_form_first_name, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.address_form_last_name, "field 'lastName'", EditText.class);
    target.editPhoneView = Utils.findRequiredViewAsType(source, R.id.address_form_phone_number, "field 'editPhoneView'", EditPhoneNumberView.class);
    target.postcode = Utils.findRequiredViewAsType(source, R.id.address_form_postcode, "field 'postcode'", EditText.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.address_form_city, "field 'city'", EditText.class);
    target.street = Utils.findRequiredViewAsType(source, R.id.address_form_street, "field 'street'", EditText.class);
    target.defaultShipping = Utils.findRequiredViewAsType(source, R.id.address_form_default_shipping, "field 'defaultShipping'", CheckBox.class);
    target.defaultBilling = Utils.findRequiredViewAsType(source, R.id.address_form_default_billing, "field 'defaultBilling'", CheckBox.class);
    // A view that is both a field and an event source is looked up once as a plain View. It is
    // then cast for the activity field, and the listener goes on the untyped reference.
    view = Utils.findRequiredView(source, R.id.address_form_default_shipping_checkbox_text, "field 'defaultShippingText' and method 'setDefaultShippingCheckbox'");
    target.defaultShippingText = Utils.castView(view, R.id.address_form_default_shipping_checkbox_text, "field 'defaultShippingText'", TextView.class);
    defaultShippingTextView = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // handled, so a fast double tap reaches setDefaultShippingCheckbox once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDefaultShippingCheckbox();
      }
    });
    view = Utils.findRequiredView(source, R.id.address_form_default_billing_checkbox_text, "field 'defaultBillingText' and method 'setDefaultBillingCheckbox'");
    target.defaultBillingText = Utils.castView(view, R.id.address_form_default_billing_checkbox_text, "field 'defaultBillingText'", TextView.class);
    defaultBillingTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDefaultBillingCheckbox();
      }
    });
    // The row layout and its label text both call the same activity method. A tap on either one
    // has the same effect.
    view = Utils.findRequiredView(source, R.id.address_form_default_shipping_checkbox_layout, "field 'defaultShippingLayout' and method 'setDefaultShippingCheckbox'");
    target.defaultShippingLayout = Utils.castView(view, R.id.address_form_default_shipping_checkbox_layout, "field 'defaultShippingLayout'", LinearLayout.class);
    defaultShippingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDefaultShippingCheckbox();
      }
    });
    view = Utils.findRequiredView(source, R.id.address_form_default_billing_checkbox_layout, "field 'defaultBillingLayout' and method 'setDefaultBillingCheckbox'");
    target.defaultBillingLayout = Utils.castView(view, R.id.address_form_default_billing_checkbox_layout, "field 'defaultBillingLayout'", LinearLayout.class);
    defaultBillingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDefaultBillingCheckbox();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.address_form_title, "field 'title'", TextView.class);
    target.firstNameError = Utils.findRequiredViewAsType(source, R.id.address_form_first_name_error, "field 'firstNameError'", TextView.class);
    target.lastNameError = Utils.findRequiredViewAsType(source, R.id.address_form_last_name_error, "field 'lastNameError'", TextView.class);
    target.telephoneError = Utils.findRequiredViewAsType(source, R.id.address_form_phone_error, "field 'telephoneError'", TextView.class);
    target.postcodeAndCityError = Utils.findRequiredViewAsType(source, R.id.address_form_zip_city_error, "field 'postcodeAndCityError'", TextView.class);
    target.streetError = Utils.findRequiredViewAsType(source, R.id.address_form_street_error, "field 'streetError'", TextView.class);
    // The submit control is exposed to the activity as a TextView. Its click goes through the same
    // debouncing as the other clicks.
    view = Utils.findRequiredView(source, R.id.address_form_submit_button, "field 'submitButton' and method 'onSubmitClicked'");
    target.submitButton = Utils.castView(view, R.id.address_form_submit_button, "field 'submitButton'", TextView.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackbarContainer'", ViewGroup.class);
    target.addressTypeSelectorContainer = Utils.findRequiredViewAsType(source, R.id.container_address_type, "field 'addressTypeSelectorContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.radio_address_type_private, "field 'privateAddressTypeRadioButton' and method 'onPrivateAddressTypeStateChanged'");
    target.privateAddressTypeRadioButton = Utils.castView(view, R.id.radio_address_type_private, "field 'privateAddressTypeRadioButton'", RadioButton.class);
    privateAddressTypeRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPrivateAddressTypeStateChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_address_type_company, "field 'companyAddressTypeRadioButton' and method 'onCompanyAddressStateChanged'");
    target.companyAddressTypeRadioButton = Utils.castView(view, R.id.radio_address_type_company, "field 'companyAddressTypeRadioButton'", RadioButton.class);
    companyAddressTypeRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCompanyAddressStateChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_address_type_health_fund, "field 'healthFundAddressTypeRadioButton' and method 'onHealthFundAddressStateChanged'");
    target.healthFundAddressTypeRadioButton = Utils.castView(view, R.id.radio_address_type_health_fund, "field 'healthFundAddressTypeRadioButton'", RadioButton.class);
    healthFundAddressTypeRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHealthFundAddressStateChanged(p1);
      }
    });
    target.companyContainer = Utils.findRequiredViewAsType(source, R.id.container_company, "field 'companyContainer'", ViewGroup.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.address_form_company_name, "field 'company'", EditText.class);
    target.companyError = Utils.findRequiredViewAsType(source, R.id.address_form_company_name_error, "field 'companyError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address_form_vat_identifier, "field 'vatIdentifier' and method 'onVatIdentifierEdited'");
    target.vatIdentifier = Utils.castView(view, R.id.address_form_vat_identifier, "field 'vatIdentifier'", EditText.class);
    vatIdentifierView = view;
    // Only onTextChanged forwards anything. p0 is the whole current text after the edit, not only
    // the changed span. The before and after callbacks do nothing.
    vatIdentifierTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onVatIdentifierEdited(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(vatIdentifierTextWatcher);
    target.vatIdentifierError = Utils.findRequiredViewAsType(source, R.id.address_form_vat_identifier_error, "field 'vatIdentifierError'", TextView.class);
    target.healthFundContainer = Utils.findRequiredViewAsType(source, R.id.container_health_fund, "field 'healthFundContainer'", ViewGroup.class);
    target.healthFundName = Utils.findRequiredViewAsType(source, R.id.address_form_health_fund_name, "field 'healthFundName'", EditText.class);
    target.healthFundNameError = Utils.findRequiredViewAsType(source, R.id.address_form_health_fund_name_error, "field 'healthFundNameError'", TextView.class);
    target.healthFundNumber = Utils.findRequiredViewAsType(source, R.id.address_form_health_fund_number, "field 'healthFundNumber'", EditText.class);
    target.healthFundNumberError = Utils.findRequiredViewAsType(source, R.id.address_form_health_fund_number_error, "field 'healthFundNumberError'", TextView.class);
    // The close control has a handler but no activity field, so only the private reference is
    // kept, for unbind.
    view = Utils.findRequiredView(source, R.id.address_form_close, "method 'onCloseClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressFormActivity target = this.target;
    // Calling unbind a second time throws, because target was already set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it holding on to the view hierarchy after unbinding.
    target.firstName = null;
    target.lastName = null;
    target.editPhoneView = null;
    target.postcode = null;
    target.city = null;
    target.street = null;
    target.defaultShipping = null;
    target.defaultBilling = null;
    target.defaultShippingText = null;
    target.defaultBillingText = null;
    target.defaultShippingLayout = null;
    target.defaultBillingLayout = null;
    target.title = null;
    target.firstNameError = null;
    target.lastNameError = null;
    target.telephoneError = null;
    target.postcodeAndCityError = null;
    target.streetError = null;
    target.submitButton = null;
    target.snackbarContainer = null;
    target.addressTypeSelectorContainer = null;
    target.privateAddressTypeRadioButton = null;
    target.companyAddressTypeRadioButton = null;
    target.healthFundAddressTypeRadioButton = null;
    target.companyContainer = null;
    target.company = null;
    target.companyError = null;
    target.vatIdentifier = null;
    target.vatIdentifierError = null;
    target.healthFundContainer = null;
    target.healthFundName = null;
    target.healthFundNameError = null;
    target.healthFundNumber = null;
    target.healthFundNumberError = null;

    // Each listener is detached before its reference is dropped. Otherwise the views would keep
    // anonymous listeners that still point at the activity.
    defaultShippingTextView.setOnClickListener(null);
    defaultShippingTextView = null;
    defaultBillingTextView.setOnClickListener(null);
    defaultBillingTextView = null;
    defaultShippingLayoutView.setOnClickListener(null);
    defaultShippingLayoutView = null;
    defaultBillingLayoutView.setOnClickListener(null);
    defaultBillingLayoutView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    ((CompoundButton) privateAddressTypeRadioView).setOnCheckedChangeListener(null);
    privateAddressTypeRadioView = null;
    ((CompoundButton) companyAddressTypeRadioView).setOnCheckedChangeListener(null);
    companyAddressTypeRadioView = null;
    ((CompoundButton) healthFundAddressTypeRadioView).setOnCheckedChangeListener(null);
    healthFundAddressTypeRadioView = null;
    ((TextView) vatIdentifierView).removeTextChangedListener(vatIdentifierTextWatcher);
    vatIdentifierTextWatcher = null;
    vatIdentifierView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
