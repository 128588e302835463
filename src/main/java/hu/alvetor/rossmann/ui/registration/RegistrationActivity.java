/*
 * Runs the registration form, which collects email, password, first and last name, newsletter,
 * profiling and card choices, and acceptance of the terms. On submit the fields are checked
 * locally first. If they pass, UserDetector is run to obtain a token, and the form values plus
 * that token go to the presenter's register call. The presenter reports back through the
 * Contract.View methods: email check status, errors, the progress overlay and final success. On
 * success the activity returns the user id and VIP level as its result and finishes. The
 * hideProgressAfterUserVerification flag is shared between the submit path and onResume.
 */
package hu.alvetor.rossmann.ui.registration;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import butterknife.BindFont;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.userdetection.UserDetector;
import hu.alvetor.rossmann.mobile_service.MobileServiceUtil;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.EmptyTextWatcher;
import hu.alvetor.rossmann.ui.connectionproblem.ConnectionProblemActivity;
import hu.alvetor.rossmann.ui.info.WebInfoActivity;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.VipLevel;
import hu.alvetor.rossmann.ui.view.SnackBar;
import hu.alvetor.rossmann.util.DeviceUtil;
import hu.alvetor.rossmann.util.Utils;

/**
 * Acts as both the Android screen and the presenter's view. BaseActivity supplies the presenter
 * field, which is built by createPresenter.
 */
public class RegistrationActivity extends BaseActivity<Contract.View, Contract.Presenter> implements Contract.View {

    /**
     * Result-intent keys filled by onRegistrationAndLoginSuccess, so the caller can read them from
     * onActivityResult.
     */
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_VIP_LEVEL = "vip_level";

    @BindView(R.id.snackbar_container)
    CoordinatorLayout snackbarContainer;

    @BindView(R.id.reg_first_name)
    EditText firstName;
    @BindView(R.id.reg_last_name)
    EditText lastName;
    @BindView(R.id.scroll)
    ScrollView scrollView;
    @BindView(R.id.registration_form_newsletter_signup_checkbox)
    CheckBox newsletterSignupCheckbox;
    @BindView(R.id.registration_form_profiling_signup_checkbox)
    CheckBox profilingCheckbox;

    @BindView(R.id.progressbar)
    View progressBar;
    @BindView(R.id.progressbar_background)
    View progressBarBackground;
    @BindView(R.id.reg_card_checkbox)
    CheckBox cardCheckBox;
    @BindView(R.id.reg_card_warning_text)
    View warningText;
    @BindView(R.id.reg_card_submit_warning_text)
    View warningText2;
    @BindView(R.id.registration_form_tos_checkbox)
    CheckBox tosCheckbox;
    @BindView(R.id.registration_form_submit_button)
    TextView submitButton;
    @BindView(R.id.reg_email)
    EditText email;
    @BindView(R.id.reg_email_error)
    TextView emailError;
    @BindView(R.id.reg_email_icon)
    ImageView emailIcon;
    @BindView(R.id.reg_email_status_icon)
    ImageView emailStatusIcon;
    @BindView(R.id.reg_card_form_email_progress)
    View emailProgress;
    @BindView(R.id.reg_first_name_error)
    TextView firstNameError;
    @BindView(R.id.reg_last_name_error)
    TextView lastNameError;
    @BindView(R.id.reg_password_error)
    TextView passwordError;
    @BindView(R.id.reg_form_password)
    EditText password;
    @BindView(R.id.reg_form_password_icon)
    ImageView passwordIcon;

    @BindFont(R.font.proximanova_regular)
    Typeface regularFont;

    /**
     * Kept in a field so onClicked can detach it while toggling the card checkbox and then
     * reattach the same instance.
     */
    private CompoundButton.OnCheckedChangeListener checkBoxListener;

    /**
     * Set when user detection starts and cleared when it succeeds. If onResume runs while it is
     * still set, the progress overlay is hidden, so a detection that never reached onSuccess
     * cannot leave the screen blocked.
     */
    boolean hideProgressAfterUserVerification = false;

    /**
     * ButterKnife.bind must run right after setContentView and before any bound field is used. The
     * password typeface, the listeners and the link setup below all rely on it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenNameForAnalytics("Registration");
        setContentView(R.layout.activity_registration);
        ButterKnife.bind(this);
        createTosLink();
        password.setTypeface(regularFont);
        // Every edit passes the whole current email text to the presenter. The loader and
        // valid/invalid status methods further down are the view methods for reporting on that
        // address.
        email.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.onEmailChanged(s.toString());
            }
        });

        // Returning true consumes any editor action on the first-name field, so the keyboard only
        // closes and focus does not move on by default.
        firstName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                hideSoftInput();
                return true;
            }
        });

        // Shows both card warning texts while the card checkbox is checked and hides them when it
        // is unchecked.
        checkBoxListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showWarning();
                } else {
                    hideWarning();
                }
            }
        };
        cardCheckBox.setOnCheckedChangeListener(checkBoxListener);

        findViewById(R.id.reg_card_information).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(WebInfoActivity.getIntent(v.getContext(), "https://shop.drugstore.example//plusszmobile"));
            }
        });

        TextView profileNormalLabel = findViewById(R.id.register_profiling_checkbox_label);
        String label = getString(R.string.profile_modify_profiling_label);

        createPrivacyLink(profileNormalLabel, label);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hideProgressAfterUserVerification) {
            hideProgressAfterUserVerification = false;
            hideProgressBar();
        }
    }

    /**
     * Strips the braces from the label and makes the text between them a clickable link. For "Read
     * {policy} now", '{' is at 5 and '}' at 12, so the span is 5 to 11 in "Read policy now",
     * covering exactly "policy". The label needs one '{' before one '}'. If either is missing,
     * indexOf gives -1 and setSpan throws.
     */
    private void createPrivacyLink(TextView targetTextView, String label) {

        // Braces mark the link text; the span offsets account for the removed braces
        Spannable linkable = Spannable.Factory.getInstance().newSpannable(label.replace("{", "").replace("}", ""));

        linkable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(WebInfoActivity.getIntent(RegistrationActivity.this, "https://shop.drugstore.example/mobileapp/page/index/identifier/plus-adatkezelesi"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(RegistrationActivity.this, R.color.link_color));
                ds.setUnderlineText(true);
            }
        }, label.indexOf('{'), label.indexOf('}') - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        targetTextView.setText(linkable);
        targetTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the terms label with two links, each marked by a brace pair in the string resource.
     * The label must contain two pairs, and exactly one character must follow the second '}'.
     */
    private void createTosLink() {
        TextView tosText = findViewById(R.id.registration_form_tos_label);
        String label = getString(R.string.registration_accept_tos_label);
        // Take "Accept {ToS} and {privacy}." (length 27). The first span is 7 to 10, giving "ToS"
        // in the stripped text. The second '{' is at 17, and subtracting 2 gives 15. The end is 27
        // - 5 = 22, so "privacy" is linked and the final '.' is not.
        Spannable linkable = Spannable.Factory.getInstance().newSpannable(label.replace("{", "").replace("}", ""));

        linkable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(WebInfoActivity.getIntent(RegistrationActivity.this, "https://shop.drugstore.example/mobileapp/page/index/identifier/aszf"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.link_color));
                ds.setUnderlineText(true);
            }
        }, label.indexOf('{'), label.indexOf('}') - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Second link: its start is shifted by the two braces removed before it
        linkable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(WebInfoActivity.getIntent(RegistrationActivity.this, "https://shop.drugstore.example/mobileapp/page/index/identifier/adatkezelesi-tajekoztato"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.link_color));
                ds.setUnderlineText(true);
            }
        }, label.indexOf('{', label.indexOf('{') + 1) - 2, label.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tosText.setText(linkable);
        tosText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    @NonNull
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    @OnClick(R.id.registration_close_button)
    public void onCloseClicked() {
        hideSoftInput();
        onBackPressed();
    }

    /**
     * Keeps the submit button enabled only while the terms checkbox is ticked.
     */
    @OnCheckedChanged(R.id.registration_form_tos_checkbox)
    void onTosCheckboxSelected() {
        submitButton.setEnabled(tosCheckbox.isChecked());
    }

    /**
     * Lets a tap anywhere on the row toggle the newsletter checkbox, not only on the box itself.
     */
    @OnClick(R.id.registration_form_newsletter_signup_container)
    public void onNewsletterSignupClicked() {
        newsletterSignupCheckbox.setChecked(!newsletterSignupCheckbox.isChecked());
    }

    @OnClick(R.id.registration_form_profiling_signup_container)
    public void onProfilingSignupClicked() {
        profilingCheckbox.setChecked(!profilingCheckbox.isChecked());
    }

    /**
     * Moving focus to the root first clears focus from the fields, and hideSoftInput then closes
     * the keyboard for the focused root view.
     */
    @OnClick(R.id.registration_form_submit_button)
    public void onRegisterClicked() {
        findViewById(R.id.root).requestFocus();
        hideSoftInput();

        // Invalid input never reaches UserDetector or the presenter. It only marks the fields and
        // scrolls to one of them.
        if (isFieldsInvalid()) {
            showInvalidFieldErrors();
            scrollToInvalidField();
        } else {
            showProgressBar();
            // Set before detection starts, so an onResume that happens while detection is pending
            // hides the overlay.
            hideProgressAfterUserVerification = true;

            new UserDetector().start(this, new UserDetector.UserDetectorListener() {
                @Override
                public void onSuccess(String token) {
                    // Cleared here so a later onResume does not hide the overlay while the
                    // register request triggered below is still running.
                    hideProgressAfterUserVerification = false;
                    // The token comes from UserDetector. The final argument is true when Google
                    // Mobile Services are unavailable on the device.
                    presenter.register(
                            email.getText().toString(),
                            password.getText().toString(),
                            firstName.getText().toString(),
                            lastName.getText().toString(),
                            newsletterSignupCheckbox.isChecked(),
                            profilingCheckbox.isChecked(),
                            DeviceUtil.getID(RegistrationActivity.this),
                            token, !MobileServiceUtil.isGMSAvailable(RegistrationActivity.this));
                }

                @Override
                public void onFail() {
                    hideProgressBar();
                }
            });
        }
    }

    /**
     * Recomputes every field's state, so fields that were fixed since the last attempt lose their
     * error look. The email error text is reset to the format message because showEmailInvalid may
     * have replaced it with the address-taken message.
     */
    private void showInvalidFieldErrors() {
        firstNameError.setVisibility(isFirstNameInvalid() ? View.VISIBLE : View.INVISIBLE);
        firstName.setBackgroundResource(isFirstNameInvalid() ? R.drawable.background_form_field_invalid : R.drawable.background_form_field);
        if (isFirstNameInvalid()) {
            firstName.announceForAccessibility(firstNameError.getText());
        }
        lastNameError.setVisibility(isLastNameInvalid() ? View.VISIBLE : View.INVISIBLE);
        lastName.setBackgroundResource(isLastNameInvalid() ? R.drawable.background_form_field_invalid : R.drawable.background_form_field);
        if (isLastNameInvalid()) {
            lastName.announceForAccessibility(lastNameError.getText());
        }

        emailError.setText(R.string.registration_form_email_error);
        showFieldError(isEmailInvalid(), emailError, email, emailIcon);
        showFieldError(isPasswordInvalid(), passwordError, password, passwordIcon);
    }

    /**
     * Later checks overwrite earlier ones, so the target is the email field, then password, then
     * last name, with first name as the fallback. For example, an empty last name plus a
     * 4-character password scrolls to the password. The scroll stops 36dp above the field's top,
     * clamped at 0.
     */
    private void scrollToInvalidField() {
        EditText editText = null;

        // This check covers any invalid field. Because this method runs only after validation
        // failed, first name is the default that the checks below override.
        if (isFieldsInvalid()) {
            editText = firstName;
        }

        if (isLastNameInvalid()) {
            editText = lastName;
        }

        if (isPasswordInvalid()) {
            editText = password;
        }
        if (isEmailInvalid()) {
            editText = email;
        }

        if (editText != null) {
            findViewById(R.id.root).requestFocus();

            final int position = Math.max(0, Utils.topOffsetInParent(scrollView, editText) - (int) Utils.convertDpToPx(this, 36));
            scrollView.smoothScrollTo(0, position);
        }
    }

    /**
     * Marks one field valid or invalid in three places: the icon tint, the error text's visibility
     * and the field background. SRC_IN recolours the icon while keeping its shape.
     */
    private void showFieldError(boolean isInvalid, TextView errorView, EditText field, ImageView imageView) {
        if (isInvalid) {
            imageView.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        } else {
            imageView.setColorFilter(ContextCompat.getColor(this, R.color.login_field_normal), PorterDuff.Mode.SRC_IN);

        }
        errorView.setVisibility(isInvalid ? View.VISIBLE : View.INVISIBLE);
        field.setBackgroundResource(isInvalid ? R.drawable.background_form_field_invalid : R.drawable.background_form_field);
    }

    private boolean isFieldsInvalid() {
        return isFirstNameInvalid() || isLastNameInvalid() || isEmailInvalid() || isPasswordInvalid();
    }

    private boolean isLastNameInvalid() {
        return lastName.getText().length() == 0;
    }

    private boolean isFirstNameInvalid() {
        return firstName.getText().length() == 0;
    }

    /**
     * Passwords need at least 6 characters. "abcde" fails and "abcdef" passes.
     */
    private boolean isPasswordInvalid() {
        return password.getText().length() < 6;
    }

    private boolean isEmailInvalid() {
        return email.length() < 5 || !email.getText().toString().contains("@") || !email.getText().toString().contains(".");
    }

    /**
     * Shows the green check and clears the field's invalid look and error text.
     */
    @Override
    public void showEmailValid() {
        emailStatusIcon.setImageResource(R.drawable.ic_check_circled_green_20dp);
        emailStatusIcon.setVisibility(View.VISIBLE);
        showFieldError(false, emailError, email, emailIcon);
        emailError.setVisibility(View.INVISIBLE);
    }

    /**
     * Switches the error text to the address-taken message and marks the field invalid.
     * showInvalidFieldErrors later restores the format message.
     */
    @Override
    public void showEmailInvalid() {
        emailStatusIcon.setImageResource(R.drawable.ic_cancel_circled_20dp);
        emailStatusIcon.setVisibility(View.VISIBLE);
        emailError.setText(R.string.registration_form_email_taken_error);
        showFieldError(true, emailError, email, emailIcon);
        emailError.setVisibility(View.VISIBLE);
    }

    /**
     * Clears both the spinner and the status icon, leaving no email status on screen.
     */
    @Override
    public void removeEmailStatus() {
        emailProgress.setVisibility(View.GONE);
        emailStatusIcon.setVisibility(View.GONE);
    }

    /**
     * The spinner and the status icon are shown one at a time in the same place.
     */
    @Override
    public void showEmailLoader() {
        emailStatusIcon.setVisibility(View.GONE);
        emailProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmailLoader() {
        emailProgress.setVisibility(View.GONE);
    }

    /**
     * Lets the card label toggle the checkbox. The listener is detached during setChecked so it
     * does not fire. The warnings are then updated directly, which gives the same result the
     * listener would.
     */
    @OnClick(R.id.reg_card_text)
    void onClicked() {
        if (cardCheckBox != null) {
            cardCheckBox.setOnCheckedChangeListener(null);
            cardCheckBox.setChecked(!cardCheckBox.isChecked());
            cardCheckBox.setOnCheckedChangeListener(checkBoxListener);
            if (cardCheckBox.isChecked()) {
                showWarning();
            } else {
                hideWarning();
            }
        }
    }

    private void hideWarning() {
        warningText.setVisibility(View.GONE);
        warningText2.setVisibility(View.GONE);
    }

    private void showWarning() {
        warningText.setVisibility(View.VISIBLE);
        warningText2.setVisibility(View.VISIBLE);
    }

    /**
     * An input type of exactly TYPE_CLASS_TEXT means the password is currently shown, so the click
     * masks it again, and the other way round. The content description is updated too. Setting a
     * password input type can switch the typeface to monospace, so the regular font is applied
     * again afterwards, and the cursor is moved back to the end of the text.
     */
    @OnClick(R.id.reg_form_password_icon)
    void onPasswordVisibilityClicked(View view) {
        if (password.getInputType() == InputType.TYPE_CLASS_TEXT) {
            setPasswordVisibility(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, R.drawable.ic_password_visible);
            view.setContentDescription(getString(R.string.login_show_password));
        } else {
            setPasswordVisibility(InputType.TYPE_CLASS_TEXT, R.drawable.ic_password_hidden);
            view.setContentDescription(getString(R.string.login_hide_password));
        }
        password.setSelection(password.getText().length());
        password.setTypeface(regularFont);
    }

    /**
     * Sets the icon both as the right drawable and, from API 17, as the relative end drawable, so
     * it sits at the trailing edge in right-to-left layouts too.
     */
    private void setPasswordVisibility(int inputType, int resource) {
        password.setInputType(inputType);
        password.setCompoundDrawablesWithIntrinsicBounds(0, 0, resource, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            password.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resource, 0);
        }
    }

    /**
     * Does nothing if no view has focus or the input method service is unavailable.
     */
    private void hideSoftInput() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Opens the connection-problem screen and gives it an intent for a new RegistrationActivity.
     */
    @Override
    public void showConnectionError() {
        startActivity(ConnectionProblemActivity.getIntent(this, new Intent(this, RegistrationActivity.class)));
    }

    /**
     * An empty message shows nothing. Any other message stays on screen as an indefinite warning
     * snackbar until it is dismissed.
     */
    @Override
    public void showError(String errorMessage) {
        if (!errorMessage.isEmpty()) {
            SnackBar.make(snackbarContainer, Snackbar.LENGTH_INDEFINITE)
                    .setDismiss()
                    .setWarning()
                    .setText(errorMessage)
                    .show();
        }
    }

    /**
     * Resolves the resource and goes through the string overload, so an empty resource string is
     * skipped as well.
     */
    @Override
    public void showError(@StringRes int errorMessage) {
        showError(getString(errorMessage));
    }

    /**
     * Logs the registration to analytics, returns RESULT_OK with the user id and VIP level, and
     * closes the screen.
     */
    @Override
    public void onRegistrationAndLoginSuccess(String userId, VipLevel vipLevel) {
        getFirebaseAnalyticsLogger().logRegistration();
        Intent data = new Intent();
        data.putExtra(EXTRA_USER_ID, userId);
        data.putExtra(EXTRA_VIP_LEVEL, vipLevel);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Public because it belongs to the Contract.View interface. It also runs when detection fails
     * and from onResume.
     */
    @Override
    public void hideProgressBar() {
        progressBarBackground.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Covers the form with the background view and then shows the spinner. Only hideProgressBar
     * removes them.
     */
    private void showProgressBar() {
        progressBarBackground.setVisibility(View.VISIBLE);
        // Consume clicks so the form underneath can't be used while loading
        progressBarBackground.setOnClickListener(v -> {
        });
        progressBar.setVisibility(View.VISIBLE);
    }
}
