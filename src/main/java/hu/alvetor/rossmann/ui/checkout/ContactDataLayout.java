package hu.alvetor.rossmann.ui.checkout;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.cart.CartSummary;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.ui.EmptyTextWatcher;
import hu.alvetor.rossmann.ui.view.HeaderView;

import java.lang.ref.WeakReference;

/**
 * Guest contact step of the checkout: e-mail address, last name and first name. The activity
 * handles the next button and the login link; this class validates the e-mail locally, shows the
 * e-mail errors and draws the step's state.
 */
class ContactDataLayout implements ICheckoutItem {

    @BindView(R.id.checkout_contact_data)
    ViewGroup root;
    @BindView(R.id.checkout_contact_data_header)
    HeaderView headerView;
    @BindView(R.id.checkout_contact_data_modify)
    TextView modifyButton;
    @BindView(R.id.checkout_contact_data_summary_container)
    ViewGroup summaryContainer;
    @BindView(R.id.checkout_contact_data_summary_name)
    TextView summaryName;
    @BindView(R.id.checkout_contact_data_summary_details)
    TextView summaryDetails;
    @BindView(R.id.checkout_contact_data_content_layout)
    ViewGroup contentContainer;
    @BindView(R.id.checkout_contact_data_email)
    EditText emailInput;
    @BindView(R.id.checkout_contact_data_first_name)
    EditText firstNameInput;
    @BindView(R.id.checkout_contact_data_last_name)
    EditText lastNameInput;
    @BindView(R.id.checkout_contact_data_email_error)
    TextView emailError;
    @BindView(R.id.checkout_contact_data_next_button)
    View nextButton;
    private final Unbinder unbinder;
    /**
     * Held weakly so this layout never keeps the presenter alive.
     */
    private final WeakReference<Contract.Presenter> presenter;
    /**
     * The local validation message from the layout. A server message replaces it until the next
     * local error.
     */
    private final CharSequence localEmailErrorText;
    private ICheckoutItemListener listener;

    ContactDataLayout(Activity activity, Contract.Presenter presenter) {
        this.presenter = new WeakReference<>(presenter);
        unbinder = ButterKnife.bind(this, activity);

        localEmailErrorText = emailError.getText();
        hideEmailError();
        // Typing into the e-mail field clears a shown error.
        emailInput.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hideEmailError();
            }
        });
    }

    /**
     * Call at most once, because a second unbind throws IllegalStateException.
     */
    void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.checkout_contact_data_modify)
    void onModifyClicked() {
        if (listener != null) {
            listener.onContactDataModificationRequested();
        }
    }

    /**
     * A local check only; the server may still reject the address.
     */
    public boolean isEmailValid() {
        String email = getEmail();
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public String getEmail() {
        return emailInput.getText().toString().trim();
    }

    public String getFirstName() {
        return firstNameInput.getText().toString().trim();
    }

    public String getLastName() {
        return lastNameInput.getText().toString().trim();
    }

    public void showEmailError() {
        showEmailError(localEmailErrorText);
    }

    /**
     * An empty server message falls back to the local validation message.
     */
    public void showServerEmailError(@Nullable String message) {
        showEmailError(TextUtils.isEmpty(message) ? localEmailErrorText : message);
    }

    private void showEmailError(CharSequence message) {
        emailError.setText(message);
        emailError.setVisibility(View.VISIBLE);
        emailInput.setBackgroundResource(R.drawable.background_form_field_invalid);
    }

    private void hideEmailError() {
        emailError.setVisibility(View.GONE);
        emailInput.setBackgroundResource(R.drawable.background_form_field);
    }

    /**
     * Empty name fields are filled from the billing address the cart already carries, if any.
     */
    private void prefillNames() {
        Contract.Presenter presenter = this.presenter.get();
        CartSummary cartSummary = presenter != null ? presenter.getCartSummary() : null;
        AddressItem billingAddress = cartSummary != null ? cartSummary.getBillingAddress() : null;
        if (billingAddress == null) {
            return;
        }
        if (firstNameInput.length() == 0 && billingAddress.getFirstName() != null) {
            firstNameInput.setText(billingAddress.getFirstName());
        }
        if (lastNameInput.length() == 0 && billingAddress.getLastName() != null) {
            lastNameInput.setText(billingAddress.getLastName());
        }
    }

    /**
     * The summary shows the name last name first, then the e-mail address below it.
     */
    private void updateSummaryStatus() {
        summaryName.setText(String.format("%s %s", getLastName(), getFirstName()).trim());
        summaryDetails.setText(getEmail());
    }

    @Override
    public int getPosition() {
        return root.getTop();
    }

    @Override
    public void setActiveStatus() {
        prefillNames();
        headerView.select();
        headerView.setSelectorColor(R.color.colorPrimary);
        headerView.setIconColor(R.color.colorPrimary);
        root.setAlpha(1f);
        modifyButton.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
        summaryContainer.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setInactiveStatus() {
        headerView.deselect();
        headerView.setSelectorColor(R.color.header_divider_color);
        headerView.setIconColor(R.color.header_divider_color);
        root.setAlpha(0.5f);
        modifyButton.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
        summaryContainer.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
    }

    @Override
    public void setDoneStatus() {
        headerView.deselect();
        headerView.setSelectorColor(R.color.green);
        headerView.setIconColor(R.color.green);
        // The summary is filled before it is shown, so it never shows stale text.
        updateSummaryStatus();
        root.setAlpha(1f);
        modifyButton.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
        summaryContainer.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
    }

    @Override
    public void setCheckoutItemListener(ICheckoutItemListener listener) {
        this.listener = listener;
    }
}
