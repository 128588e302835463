/*
 * Creates or edits one postal address in a form screen that shares a single AddressItem with its
 * presenter. Callers build the launch intent with one of the two static factories. onCreate
 * decodes the extras, gives the address and access type to the presenter, and then runs setup
 * methods that read that shared address to set the title, the visible sections, the field text and
 * the default checkboxes. Choosing an address type flags the shared address and re-runs the
 * section setup. Submitting validates every field, copies the input back into the address and asks
 * the presenter to save it; the Contract.View callbacks show progress and errors and set the
 * activity result.
 */
package hu.alvetor.rossmann.ui.addressform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.view.SnackBar;
import hu.alvetor.rossmann.ui.view.editphonenumber.EditPhoneNumberView;
import hu.alvetor.rossmann.util.Utils;

/**
 * Suppresses the lint warning about using R.id values in ButterKnife annotations, which every
 * bound view and handler in this class does.
 */
@SuppressLint("NonConstantResourceId")
public class AddressFormActivity extends BaseActivity<Contract.View, Contract.Presenter> implements Contract.View {

    /**
     * The health fund number must have exactly this many characters. Fifteen digits fit in a long,
     * whose maximum has 19 digits, so Long.parseLong in onSubmitClicked cannot overflow on a
     * validated number.
     */
    private static final int HEALTH_FUND_NUMBER_LENGTH = 15;
    /**
     * The VAT identifier length is counted after hyphens are removed, so the hyphens added by
     * onVatIdentifierEdited do not count toward it.
     */
    private static final int VAT_IDENTIFIER_LENGTH = 11;

    /**
     * These two flags travel only in the launch intent, which is why the keys are private.
     * onCreate reads each one with a default of false.
     */
    private static final String EXTRA_USER_HAS_SHIPPING_ADDRESS = "EXTRA_USER_HAS_SHIPPING_ADDRESS";
    private static final String EXTRA_USER_HAS_BILLING_ADDRESS = "EXTRA_USER_HAS_BILLING_ADDRESS";

    private Unbinder unbinder;
    /**
     * EXTRA_ADDRESS is public because it keys the address JSON both in the launch intent and in
     * the result intent built by finishWithSuccess.
     */
    public static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    public static final String EXTRA_ACCESS_TYPE = "EXTRA_ACCESS_TYPE";
    @BindView(R.id.address_form_title)
    TextView title;
    @BindView(R.id.address_form_first_name)
    EditText firstName;
    @BindView(R.id.address_form_first_name_error)
    TextView firstNameError;
    @BindView(R.id.address_form_last_name)
    EditText lastName;
    @BindView(R.id.address_form_last_name_error)
    TextView lastNameError;
    @BindView(R.id.address_form_vat_identifier)
    EditText vatIdentifier;
    @BindView(R.id.address_form_health_fund_name_error)
    TextView healthFundNameError;
    @BindView(R.id.address_form_health_fund_number_error)
    TextView healthFundNumberError;
    @BindView(R.id.address_form_health_fund_name)
    EditText healthFundName;
    @BindView(R.id.address_form_health_fund_number)
    EditText healthFundNumber;
    @BindView(R.id.address_form_vat_identifier_error)
    TextView vatIdentifierError;
    @BindView(R.id.address_form_company_name_error)
    TextView companyError;
    @BindView(R.id.address_form_company_name)
    EditText company;
    @BindView(R.id.address_form_phone_error)
    TextView telephoneError;
    @BindView(R.id.address_form_phone_number)
    EditPhoneNumberView editPhoneView;
    @BindView(R.id.address_form_postcode)
    EditText postcode;
    @BindView(R.id.address_form_zip_city_error)
    TextView postcodeAndCityError;
    @BindView(R.id.address_form_city)
    EditText city;
    @BindView(R.id.address_form_street)
    EditText street;
    @BindView(R.id.address_form_street_error)
    TextView streetError;
    @BindView(R.id.address_form_default_shipping_checkbox_text)
    TextView defaultShippingText;
    @BindView(R.id.address_form_default_shipping_checkbox_layout)
    LinearLayout defaultShippingLayout;
    @BindView(R.id.address_form_default_shipping)
    CheckBox defaultShipping;
    @BindView(R.id.address_form_default_billing_checkbox_text)
    TextView defaultBillingText;
    @BindView(R.id.address_form_default_billing_checkbox_layout)
    LinearLayout defaultBillingLayout;
    @BindView(R.id.address_form_default_billing)
    CheckBox defaultBilling;
    @BindView(R.id.address_form_submit_button)
    TextView submitButton;
    @BindView(R.id.snackbar_container)
    ViewGroup snackbarContainer;

    @BindView(R.id.radio_address_type_private)
    RadioButton privateAddressTypeRadioButton;

    @BindView(R.id.radio_address_type_company)
    RadioButton companyAddressTypeRadioButton;

    @BindView(R.id.radio_address_type_health_fund)
    RadioButton healthFundAddressTypeRadioButton;

    @BindView(R.id.container_address_type)
    ViewGroup addressTypeSelectorContainer;

    @BindView(R.id.container_company)
    ViewGroup companyContainer;

    @BindView(R.id.container_health_fund)
    ViewGroup healthFundContainer;

    /**
     * These flags are set once in onCreate and only feed the enabled state of the default
     * checkboxes and their label rows.
     */
    private boolean canModifyDefaultShipping = false;
    private boolean canModifyDefaultBilling = false;

    /**
     * Builds the launch intent for editing. The address travels as JSON, and its presence is what
     * makes onCreate take the edit branch.
     */
    public static Intent getIntentForAddressEdit(Context context, AddressItem addressItem, Presenter.AccessType accessType, boolean userHasShippingAddress, boolean userHasBillingAddress) {
        Intent intent = new Intent(context, AddressFormActivity.class);
        intent.putExtra(EXTRA_ADDRESS, addressItem.toJSON());
        intent.putExtra(EXTRA_ACCESS_TYPE, accessType);
        intent.putExtra(EXTRA_USER_HAS_SHIPPING_ADDRESS, userHasShippingAddress);
        intent.putExtra(EXTRA_USER_HAS_BILLING_ADDRESS, userHasBillingAddress);
        return intent;
    }

    /**
     * Builds the launch intent for creating an address. It puts no EXTRA_ADDRESS, so onCreate
     * reads a null string for it and, when that decodes to null, asks the presenter for an empty
     * address.
     */
    public static Intent getIntentForAddressCreation(Context context, Presenter.AccessType accessType, boolean userHasShippingAddress, boolean userHasBillingAddress) {
        Intent intent = new Intent(context, AddressFormActivity.class);
        intent.putExtra(EXTRA_ACCESS_TYPE, accessType);
        intent.putExtra(EXTRA_USER_HAS_SHIPPING_ADDRESS, userHasShippingAddress);
        intent.putExtra(EXTRA_USER_HAS_BILLING_ADDRESS, userHasBillingAddress);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unbinder is null only if onCreate never reached ButterKnife.bind.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenNameForAnalytics("AddressForm");
        setContentView(R.layout.activity_address_form);
        // Binding must come before any setup method, because those methods touch the bound views.
        // It also attaches the OnCheckedChanged handlers before setupAddressTypeSelector checks a
        // radio button.
        unbinder = ButterKnife.bind(this);

        if (getIntent() == null) {
            throw new RuntimeException("Intent is null!");
        }

        // A null decoded address selects the new-address branch below.
        AddressItem address = AddressItem.fromJSON(getIntent().getStringExtra(EXTRA_ADDRESS));
        Presenter.AccessType accessType = (Presenter.AccessType) getIntent().getSerializableExtra(EXTRA_ACCESS_TYPE);
        boolean userHasShippingAddress = getIntent().getBooleanExtra(EXTRA_USER_HAS_SHIPPING_ADDRESS, false);
        boolean userHasBillingAddress = getIntent().getBooleanExtra(EXTRA_USER_HAS_BILLING_ADDRESS, false);
        // The access type and the address must be in the presenter before the setup calls below,
        // because all of them read getPresenter().
        getPresenter().setAccessType(accessType);
        if (address != null) {
            getPresenter().setAddress(address);
            // When editing, an address that is already the default cannot have that checkbox
            // changed here. A non-default address can be made the default.
            canModifyDefaultShipping = !getPresenter().getAddress().isDefaultShippingAddress();
            canModifyDefaultBilling = !getPresenter().getAddress().isDefaultBillingAddress();
        } else {
            getPresenter().setEmptyAddress(userHasShippingAddress, userHasBillingAddress);
            // A new address may change a default only if the user already has an address of that
            // kind. Otherwise the checkbox is disabled, and its checked state comes from the empty
            // address the presenter built from these same flags.
            canModifyDefaultShipping = userHasShippingAddress;
            canModifyDefaultBilling = userHasBillingAddress;
        }

        setupPageTitle();
        setupAddressTypeSelector();
        clearErrors();
        setupCompany();
        setupHealthFund();
        // fillForm runs after the section setup, and setupDefaultShippingAndBilling runs last, so
        // the checkboxes reflect any flag changes made by radio handlers fired during
        // setupAddressTypeSelector.
        fillForm();
        setupDefaultShippingAndBilling();
    }

    private void setupPageTitle() {
        // All three edit types show the address's display name. Each new type shows its own string
        // resource, and any other value falls to an empty title.
        switch (getPresenter().getAccessType()) {
            case EDIT:
            case EDIT_SHIPPING:
            case EDIT_BILLING: {
                super.setTitle(getPresenter().getAddress().getDisplayName());
                title.setText(getPresenter().getAddress().getDisplayName());
                break;
            }
            case NEW: {
                super.setTitle(R.string.address_title_new);
                title.setText(R.string.address_title_new);
                break;
            }
            case NEW_SHIPPING: {
                super.setTitle(R.string.address_title_new_shipping);
                title.setText(R.string.address_title_new_shipping);
                break;
            }
            case NEW_BILLING: {
                super.setTitle(R.string.address_title_new_billing);
                title.setText(R.string.address_title_new_billing);
                break;
            }
            default: {
                super.setTitle("");
                title.setText("");
                break;
            }
        }
    }

    private void setupAddressTypeSelector() {
        // The address type can be chosen only for NEW and NEW_BILLING. Edits and new shipping
        // addresses keep their type with the selector hidden. If a button here goes from unchecked
        // to checked, its OnCheckedChanged handler fires. For a company or health fund address,
        // that handler clears the default-shipping flag.
        if (getPresenter().getAccessType() == Presenter.AccessType.NEW || getPresenter().getAccessType() == Presenter.AccessType.NEW_BILLING) {
            addressTypeSelectorContainer.setVisibility(View.VISIBLE);
            if (getPresenter().getAddress().isPrivateAddress()) {
                privateAddressTypeRadioButton.setChecked(true);
            } else if (getPresenter().getAddress().isCompanyAddress()) {
                companyAddressTypeRadioButton.setChecked(true);
            } else if (getPresenter().getAddress().isHealthFundAddress()){
                healthFundAddressTypeRadioButton.setChecked(true);
            }
        } else {
            addressTypeSelectorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every error label and restores the normal frame on every field, including the phone
     * view's inner EditText. It does not clear the label texts, so validateAndReportResult resets
     * the shared postcode/city text separately.
     */
    private void clearErrors() {
        firstNameError.setVisibility(View.GONE);
        lastNameError.setVisibility(View.GONE);
        telephoneError.setVisibility(View.GONE);
        streetError.setVisibility(View.GONE);
        companyError.setVisibility(View.GONE);
        vatIdentifierError.setVisibility(View.GONE);
        healthFundNameError.setVisibility(View.GONE);
        healthFundNumberError.setVisibility(View.GONE);
        postcodeAndCityError.setVisibility(View.GONE);
        clearInputFieldErrorFrame(firstName);
        clearInputFieldErrorFrame(lastName);
        clearInputFieldErrorFrame(postcode);
        clearInputFieldErrorFrame(city);
        clearInputFieldErrorFrame(street);
        clearInputFieldErrorFrame(company);
        clearInputFieldErrorFrame(vatIdentifier);
        clearInputFieldErrorFrame(healthFundName);
        clearInputFieldErrorFrame(healthFundNumber);
        clearInputFieldErrorFrame(editPhoneView.getPhoneEdit());
    }

    private void clearInputFieldErrorFrame(EditText field) {
        field.setBackgroundResource(R.drawable.background_form_field);
    }


    /**
     * Shows the company and VAT fields only for company addresses. The radio handlers call this
     * again whenever the type changes.
     */
    private void setupCompany() {
        if (getPresenter().getAddress().isCompanyAddress()) {
            companyContainer.setVisibility(View.VISIBLE);
        } else {
            companyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the health fund fields only for health fund addresses, by the same rule as
     * setupCompany.
     */
    private void setupHealthFund() {
        if (getPresenter().getAddress().isHealthFundAddress()) {
            healthFundContainer.setVisibility(View.VISIBLE);
        } else {
            healthFundContainer.setVisibility(View.GONE);
        }
    }

    private void fillForm() {
        firstName.setText(getPresenter().getAddress().getFirstName());
        lastName.setText(getPresenter().getAddress().getLastName());
        editPhoneView.setPhoneNumber(getPresenter().getAddress().getTelephone());
        postcode.setText(getPresenter().getAddress().getPostcode());
        street.setText(getPresenter().getAddress().getStreet());
        city.setText(getPresenter().getAddress().getCity());
        // The optional company, VAT and health fund values may be null, so each is replaced by an
        // empty string. The health fund number is an object and is shown through toString.
        company.setText(getPresenter().getAddress().getCompany() == null ? "" : getPresenter().getAddress().getCompany());
        vatIdentifier.setText(getPresenter().getAddress().getVatIdentifier() == null ? "" : getPresenter().getAddress().getVatIdentifier());
        healthFundName.setText(getPresenter().getAddress().getHealthFundName() == null ? "" : getPresenter().getAddress().getHealthFundName());
        healthFundNumber.setText(getPresenter().getAddress().getHealthFundNumber() == null ? "" : getPresenter().getAddress().getHealthFundNumber().toString());
    }


    private void setupDefaultShippingAndBilling() {

        // The label resources are parsed as HTML, so any markup in them is rendered rather than
        // shown as text.
        defaultShippingText.setText(Html.fromHtml(getString(R.string.address_form_default_shipping_label)));
        defaultBillingText.setText(Html.fromHtml(getString(R.string.address_form_default_billing_label)));

        // Each checkbox is enabled or disabled together with its label and its row layout, so all
        // three look the same.
        defaultShipping.setEnabled(canModifyDefaultShipping);
        defaultShippingText.setEnabled(canModifyDefaultShipping);
        defaultShippingLayout.setEnabled(canModifyDefaultShipping);

        defaultBilling.setEnabled(canModifyDefaultBilling);
        defaultBillingText.setEnabled(canModifyDefaultBilling);
        defaultBillingLayout.setEnabled(canModifyDefaultBilling);

        // This overwrites the checkboxes from the address's stored flags. Toggles the user made
        // but did not save are lost when a radio handler re-runs this method.
        defaultShipping.setChecked(getPresenter().getAddress().isDefaultShippingAddress());
        defaultBilling.setChecked(getPresenter().getAddress().isDefaultBillingAddress());

        // Only private addresses offer a default-shipping choice. The default-billing row is
        // always shown.
        defaultShippingLayout.setVisibility(getPresenter().getAddress().isPrivateAddress() ? View.VISIBLE : View.GONE);
        defaultBillingLayout.setVisibility(View.VISIBLE);
    }


    @NonNull
    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    @OnClick(R.id.address_form_close_button)
    void onCloseClicked() {
        // Closing behaves exactly like the system back action.
        onBackPressed();
    }

    @OnClick(R.id.address_form_submit_button)
    void onSubmitClicked() {
        // Nothing is written to the address unless every check passes, so a failed submit leaves
        // the presenter's address unchanged.
        if (validateAndReportResult()) {
            getPresenter().getAddress().setFirstname(firstName.getText().toString());
            getPresenter().getAddress().setLastname(lastName.getText().toString());
            // The company and health fund fields are saved only for their own address type and set
            // to null otherwise. This stops values typed before a type switch from being stored.
            if (getPresenter().getAddress().isCompanyAddress()) {
                getPresenter().getAddress().setCompany(company.getText().toString());
                getPresenter().getAddress().setVatIdentifier(vatIdentifier.getText().toString());
            } else {
                getPresenter().getAddress().setCompany(null);
                getPresenter().getAddress().setVatIdentifier(null);
            }
            if (getPresenter().getAddress().isHealthFundAddress()) {
                getPresenter().getAddress().setHealthFundName(healthFundName.getText().toString());
                // Validation guarantees 15 characters here, and 15 digits fit in a long.
                getPresenter().getAddress().setHealthFundNumber(Long.parseLong(healthFundNumber.getText().toString()));
            } else {
                getPresenter().getAddress().setHealthFundName(null);
                getPresenter().getAddress().setHealthFundNumber(null);
            }
            getPresenter().getAddress().setCity(city.getText().toString());
            getPresenter().getAddress().setPostcode(postcode.getText().toString());
            getPresenter().getAddress().setStreet(street.getText().toString());
            getPresenter().getAddress().setTelephone(editPhoneView.getPhoneNumber());
            // The default flags are read from the checkboxes even when a row is hidden or
            // disabled. The company and health fund handlers already cleared default shipping in
            // both the address and the checkbox.
            getPresenter().getAddress().setDefaultShipping(defaultShipping.isChecked());
            getPresenter().getAddress().setDefaultBilling(defaultBilling.isChecked());

            // The presenter performs the save. The outcome reaches this screen through the view
            // callbacks at the end of the class.
            getPresenter().saveAddress();
        }
    }

    private boolean validateAndReportResult() {
        // Every check is computed first and every failing field is then marked, so the user sees
        // all errors at once rather than only the first.
        clearErrors();
        boolean isFirstNameValid = !firstName.getText().toString().isEmpty();
        boolean isLastNameValid = !lastName.getText().toString().isEmpty();
        boolean isCityValid = !city.getText().toString().isEmpty();
        boolean isPostcodeEmpty = postcode.getText().toString().isEmpty();
        // The postcode must be exactly 4 characters. An empty postcode also fails this check;
        // isPostcodeEmpty only selects the message to show.
        boolean isPostcodeValid = postcode.getText().length() == 4;
        boolean isStreetValid = !street.getText().toString().isEmpty();
        boolean isPhoneValid = editPhoneView.isValid();
        // These defaults make the company and health fund checks pass for address types that do
        // not use those fields.
        boolean isCompanyValid = true;
        boolean isVatNumberEmpty = false;
        boolean isVatNumberValid = true;
        boolean isHealthFundNameValid = true;
        boolean isHealthFundNumberEmpty = false;
        boolean isHealthFundNumberValid = true;

        if (getPresenter().getAddress().isCompanyAddress()) {
            isCompanyValid = !company.getText().toString().isEmpty();
            isVatNumberEmpty = vatIdentifier.getText().toString().isEmpty();
            // For example, the hyphenated "12345678-1-23" becomes "12345678123" once hyphens are
            // stripped. That is 11 characters, so it is valid.
            isVatNumberValid = vatIdentifier.getText().toString().replace("-", "").length() == VAT_IDENTIFIER_LENGTH;
        }

        if (getPresenter().getAddress().isHealthFundAddress()) {
            isHealthFundNameValid = !healthFundName.getText().toString().isEmpty();
            isHealthFundNumberEmpty = healthFundNumber.getText().toString().isEmpty();
            isHealthFundNumberValid = healthFundNumber.getText().toString().length() == HEALTH_FUND_NUMBER_LENGTH;
        }

        if (!isFirstNameValid) {
            firstNameError.setVisibility(View.VISIBLE);
            setInputFieldErrorFrame(firstName);
        }
        if (!isLastNameValid) {
            lastNameError.setVisibility(View.VISIBLE);
            setInputFieldErrorFrame(lastName);
        }
        if (!isCompanyValid) {
            companyError.setVisibility(View.VISIBLE);
            setInputFieldErrorFrame(company);
        }
        // The empty check is tested first, so an empty VAT field shows the empty message instead
        // of the invalid one. The health fund number below follows the same pattern.
        if (isVatNumberEmpty) {
            vatIdentifierError.setText(R.string.vat_number_empty);
            vatIdentifierError.setVisibility(View.VISIBLE);
            setInputFieldErrorFrame(vatIdentifier);
        } else if (!isVatNumberValid) {
            vatIdentifierError.setText(R.string.vat_number_invalid);
            vatIdentifierError.setVisibility(View.VISIBLE);
            setInputFieldErrorFrame(vatIdentifier);
        }

        if (!isHealthFundNameValid) {
            healthFundNameError.setVisibility(View.VISIBLE);
            setInputFieldErrorFrame(healthFundName);
        }
        if (isHealthFundNumberEmpty) {
            healthFundNumberError.setText(R.string.health_fund_number_empty);
            healthFundNumberError.setVisibility(View.VISIBLE);
            setInputFieldErrorFrame(healthFundNumber);
        } else if (!isHealthFundNumberValid) {
            healthFundNumberError.setText(R.string.health_fund_number_invalid);
            healthFundNumberError.setVisibility(View.VISIBLE);
            setInputFieldErrorFrame(healthFundNumber);
        }

        // Postcode and city share one error label that addPlaceError appends to. Resetting it here
        // keeps messages from earlier submits from piling up.
        postcodeAndCityError.setText("");

        // If both the postcode and the city are empty, the label reads the empty-postcode message,
        // a newline, then the empty-city message.
        if (isPostcodeEmpty) {
            addPlaceError(getString(R.string.address_form_address_zip_empty));
            setInputFieldErrorFrame(postcode);
        } else if (!isPostcodeValid) {
            addPlaceError(getString(R.string.address_form_address_zip_invalid));
            setInputFieldErrorFrame(postcode);
        }

        if (!isCityValid) {
            addPlaceError(getString(R.string.address_form_address_city_empty));
            setInputFieldErrorFrame(city);
        }

        // This must run after both place checks, so the label is shown only when at least one
        // message was appended.
        showAddressErrorIfExists();

        if (!isStreetValid) {
            streetError.setVisibility(View.VISIBLE);
            setInputFieldErrorFrame(street);
        }
        if (!isPhoneValid) {
            telephoneError.setVisibility(View.VISIBLE);
            setInputFieldErrorFrame(editPhoneView.getPhoneEdit());
        }
        // A field not used by the current address type keeps its passing defaults. The result
        // therefore depends only on the sections that are visible.
        return isFirstNameValid && isLastNameValid &&
                isCityValid && !isPostcodeEmpty && isPostcodeValid &&
                isStreetValid && isPhoneValid &&
                isCompanyValid && !isVatNumberEmpty && isVatNumberValid &&
                isHealthFundNameValid && !isHealthFundNumberEmpty && isHealthFundNumberValid;
    }

    private void setInputFieldErrorFrame(EditText field) {
        field.setBackgroundResource(R.drawable.background_form_field_invalid);
    }

    private void addPlaceError(String placeErrorString) {
        // The current label text is treated as empty if it is null. A newline is inserted only
        // between messages, never before the first one.
        String oldError = postcodeAndCityError.getText() == null ? "" : postcodeAndCityError.getText().toString();
        postcodeAndCityError.setText(String.format("%s%s%s", oldError, (oldError.isEmpty() ? "" : "\n"), placeErrorString));
    }

    private void showAddressErrorIfExists() {
        postcodeAndCityError.setVisibility(postcodeAndCityError.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * Tapping the label or its row toggles the checkbox, so the whole row acts as a hit target.
     */
    @OnClick({R.id.address_form_default_shipping_checkbox_text, R.id.address_form_default_shipping_checkbox_layout})
    public void setDefaultShippingCheckbox() {
        defaultShipping.setChecked(!defaultShipping.isChecked());
    }

    @OnClick({R.id.address_form_default_billing_checkbox_text, R.id.address_form_default_billing_checkbox_layout})
    public void setDefaultBillingCheckbox() {
        defaultBilling.setChecked(!defaultBilling.isChecked());
    }

    @OnTextChanged(R.id.address_form_vat_identifier)
    public void onVatIdentifierEdited(@Nullable CharSequence content){
        // Hyphens are stripped first, so formatting is rebuilt from the bare characters after each
        // edit, including deletions.
        String original = content == null ? "" : content.toString();
        String value = original.replace("-", "");

        // One hyphen is requested at index 8 once more than 8 characters remain. A second is
        // requested at index 10 once the result is longer than 10.
        if (value.length() > 8) value = Utils.insertString(value,"-",8);
        if (value.length() > 10) value = Utils.insertString(value,"-",10);

        // Only rewrite the field when formatting changed it, to avoid re-triggering this listener endlessly
        if (!value.equals(original)) {
            vatIdentifier.setText(value);
            // After the text is rewritten, the cursor moves to the end, so typing continues after
            // the inserted hyphen.
            vatIdentifier.setSelection(value.length());
        }
    }

    @OnCheckedChanged(R.id.radio_address_type_private)
    public void onPrivateAddressTypeStateChanged(boolean checked) {
        // Checking one radio button unchecks the previous one, which fires that button's handler
        // with false. Only the true call is acted on.
        if (checked) {
            getPresenter().getAddress().flagAsPrivateAddress();
            setupCompany();
            setupHealthFund();
            setupDefaultShippingAndBilling();
        }
    }

    @OnCheckedChanged(R.id.radio_address_type_company)
    public void onCompanyAddressStateChanged(boolean checked) {
        if (checked) {
            // A company address cannot be the default shipping address, so the flag is cleared
            // before setupDefaultShippingAndBilling copies it into the hidden checkbox.
            getPresenter().getAddress().flagAsCompanyAddress();
            getPresenter().getAddress().setDefaultShipping(false);
            setupCompany();
            setupHealthFund();
            setupDefaultShippingAndBilling();
        }
    }

    @OnCheckedChanged(R.id.radio_address_type_health_fund)
    public void onHealthFundAddressStateChanged(boolean checked) {
        if (checked) {
            // Health fund addresses clear default shipping for the same reason as company
            // addresses, because the shipping row is shown only for private addresses.
            getPresenter().getAddress().flagAsHealthFundAddress();
            getPresenter().getAddress().setDefaultShipping(false);
            setupCompany();
            setupHealthFund();
            setupDefaultShippingAndBilling();
        }
    }


    /**
     * Errors reported through the view appear in the snackbar container, not next to a field.
     */
    @Override
    public void showError(String errorMessage) {
        // -2: shown until dismissed
        SnackBar.make(snackbarContainer, -2)
                .setDismiss()
                .setWarning()
                .setText(errorMessage)
                .show();
    }

    @Override
    public void showProgress() {
        // The dimming background and the spinner are looked up by id on each call and are always
        // shown or hidden together.
        findViewById(R.id.address_form_progressbar_background).setVisibility(View.VISIBLE);
        findViewById(R.id.address_form_progressBar).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        findViewById(R.id.address_form_progressbar_background).setVisibility(View.GONE);
        findViewById(R.id.address_form_progressBar).setVisibility(View.GONE);
    }

    @Override
    public Context getContext() {
        // The activity itself is the context given to the presenter.
        return this;
    }

    @Override
    public void finishWithSuccess(AddressItem address) {
        // The saved address is returned as JSON under the same EXTRA_ADDRESS key used to launch,
        // so the caller can decode it the same way onCreate does.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ADDRESS, address.toJSON());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void finishWithError() {
        // Failure returns RESULT_CANCELED with an empty intent, not a null one.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
