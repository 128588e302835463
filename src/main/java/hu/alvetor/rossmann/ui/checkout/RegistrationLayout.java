/*
 * Drives the registration part of the checkout screen. The constructor binds the annotated views
 * from an activity, shows or hides the password and newsletter areas to match the registration
 * checkbox, and clears any password error. Tapping a title or text toggles the matching checkbox,
 * and the visibility button switches the password field between masked and plain input. Callers
 * read the result through isValid, getPassword and isNewsletterRequested.
 */
package hu.alvetor.rossmann.ui.checkout;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindFont;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.info.WebInfoActivity;

import java.lang.ref.WeakReference;

class RegistrationLayout {

    /**
     * When registration is chosen, a password of five characters fails isPasswordValid and one of
     * six passes.
     */
    private static final int PASSWORD_MINIMUM_LENGTH = 6;

    @BindView(R.id.checkout_newsletter_checkbox)
    CheckBox newsletterCheckbox;

    @BindView(R.id.checkout_newsletter_checkbox_container)
    View newsLetterContainer;

    @BindView(R.id.checkout_registration_password_container)
    View passwordContainer;

    @BindView(R.id.checkout_registration_checkbox)
    CheckBox registrationCheckBox;

    @BindView(R.id.checkout_terms_checkbox)
    CheckBox termsCheckbox;

    @BindView(R.id.checkout_registration_password_edit)
    EditText passwordInput;

    @BindView(R.id.checkout_registration_password_error)
    TextView passwordError;

    @BindFont(R.font.proximanova_regular)
    Typeface regularFont;

    /**
     * Held weakly, so a reference from here does not keep the activity reachable; the link
     * handlers check it before use.
     */
    WeakReference<Activity> weakActivity;

    /**
     * ButterKnife.bind must fill the fields first, because updateVisibilities and
     * hidePasswordError read them right after.
     */
    RegistrationLayout(Activity activity) {
        weakActivity = new WeakReference<>(activity);

        ButterKnife.bind(this, activity);

        updateVisibilities();
        hidePasswordError();
    }

    @OnCheckedChanged(R.id.checkout_registration_checkbox)
    void onCheckBoxChanged() {

        updateVisibilities();
    }

    @OnClick(R.id.checkout_registration_password_visibility_button)
    void onPasswordVisibilityChanged() {
        // An input type of exactly TYPE_CLASS_TEXT means the text is shown, so this masks it; any
        // other type, the password variation included, switches to plain text.
        if(passwordInput.getInputType() == InputType.TYPE_CLASS_TEXT) {
            setPasswordVisibility(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, R.drawable.ic_password_visible);
        } else {
            setPasswordVisibility(InputType.TYPE_CLASS_TEXT, R.drawable.ic_password_hidden);
        }
        // Moves the cursor after the last character and reapplies the regular font, since a
        // password input type can make TextView switch to a monospace face.
        passwordInput.setSelection(passwordInput.getText().length());
        passwordInput.setTypeface(regularFont);
    }

    @OnClick({R.id.checkout_registration_checkbox_title, R.id.checkout_registration_checkbox_text})
    void onRegistrationCheckBoxTextTapped() {
        // setChecked fires the checkbox's change listener, so toggling here also runs
        // onCheckBoxChanged and updates the visibilities.
        registrationCheckBox.setChecked(!registrationCheckBox.isChecked());
    }

    @OnClick({R.id.checkout_newsletter_checkbox_title, R.id.checkout_newsletter_checkbox_text})
    void onNewsletterCheckBoxTextTapped() {
        newsletterCheckbox.setChecked(!newsletterCheckbox.isChecked());
    }

    @OnClick({R.id.checkout_terms_checkbox_title, R.id.checkout_terms_checkbox_text})
    void onTermsCheckBoxTextTapped() {
        termsCheckbox.setChecked(!termsCheckbox.isChecked());
    }

    @OnClick(R.id.text_privacy)
    void onPrivacyTextTapped() {
        // Nothing opens if the activity has already been collected.
        if (weakActivity.get() != null) {
            weakActivity.get().startActivity(WebInfoActivity.getIntent(weakActivity.get(), "https://shop.example/mobileapp/page/index/identifier/plus-adatkezelesi"));
        }
    }

    @OnClick(R.id.text_terms)
    void onTermsTextTapped() {
        if (weakActivity.get() != null) {
            weakActivity.get().startActivity(WebInfoActivity.getIntent(weakActivity.get(), "https://shop.example/mobileapp/page/index/identifier/aszf"));
        }
    }

    /**
     * Places the icon on the right side and, through the relative call, on the end side; the zeros
     * leave the other sides empty.
     */
    private void setPasswordVisibility(int inphtyType, int drawable) {
        passwordInput.setInputType(inphtyType);
        passwordInput.setCompoundDrawablesWithIntrinsicBounds(0,0,drawable,0);
        passwordInput.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,drawable,0);
    }

    private void updateVisibilities() {
        // Both areas follow the registration checkbox: visible when it is checked, GONE, and so
        // taking no space, otherwise.
        passwordContainer.setVisibility(registrationCheckBox.isChecked() ? View.VISIBLE : View.GONE);
        newsLetterContainer.setVisibility(registrationCheckBox.isChecked() ? View.VISIBLE : View.GONE);
    }

    public boolean isRegistrationRequired() {
        return registrationCheckBox.isChecked();
    }

    /**
     * For example, with no registration, an empty password and the terms checkbox checked, this
     * returns true.
     */
    public boolean isValid() {
        return isPasswordValid() && isCheckBoxValid();
    }

    public boolean isPasswordValid() {
        // Without registration the password is ignored, so an empty field passes.
        return !isRegistrationRequired() || passwordInput.getText().length() >= PASSWORD_MINIMUM_LENGTH;
    }

    public boolean isCheckBoxValid() {
        return termsCheckbox.isChecked();
    }

    public void showPasswordError() {
        // hidePasswordError undoes both changes made here.
        passwordInput.setBackgroundResource(R.drawable.background_form_field_invalid);
        passwordError.setVisibility(View.VISIBLE);
    }

    public void hidePasswordError() {
        passwordInput.setBackgroundResource(R.drawable.background_form_field);
        passwordError.setVisibility(View.GONE);
    }

    public String getPassword() {
        return passwordInput.getText().toString();
    }

    public boolean isNewsletterRequested() {
        return newsletterCheckbox.isChecked();
    }
}
