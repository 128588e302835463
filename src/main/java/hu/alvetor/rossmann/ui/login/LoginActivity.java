/*
 * Runs the email and password login screen. A tap on the login button or the keyboard's done
 * action validates both fields locally. A UserDetector run then supplies a token, which is passed
 * with the credentials and device data to the presenter. The presenter answers through
 * onLoginFailed, which hides the progress overlay and may show a warning snackbar, or through
 * onLoginSuccess, which logs analytics and finishes with the cart summary as JSON in the result.
 * Registration and password reset run as child activities whose results come back through
 * onActivityResult.
 */
package hu.alvetor.rossmann.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindFont;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.RateAppManager;
import hu.alvetor.rossmann.bl.userdetection.UserDetector;
import hu.alvetor.rossmann.bo.response.cart.CartSummary;
import hu.alvetor.rossmann.mobile_service.MobileServiceUtil;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.forgotpassword.ForgotPasswordActivity;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.VipLevel;
import hu.alvetor.rossmann.ui.registration.RegistrationActivity;
import hu.alvetor.rossmann.ui.view.SnackBar;
import hu.alvetor.rossmann.util.DeviceUtil;

public class LoginActivity extends BaseActivity<Contract.View, Contract.Presenter> implements Contract.View {

    /**
     * Key of the result extra that holds the cart summary serialized to JSON by Gson; readers must
     * parse it back into a CartSummary.
     */
    public static final String EXTRA_CART_SUMMARY_AFTER_LOGIN = "EXTRA_CART_SUMMARY_AFTER_LOGIN";
    /**
     * The request codes only need to differ from each other, so onActivityResult can tell the
     * registration and reset results apart.
     */
    private static final int REQUEST_REGISTRATION = 295;
    private static final int REQUEST_FORGOT_PASS = 311;
    /**
     * Validation limits used by isFieldsValid, counted in characters.
     */
    public static final int MINIMUM_PASSWORD_LENGTH = 6;
    public static final int MINIMUM_EMAIL_LENGTH = 5;
    /**
     * True from the start of login until user detection succeeds; onResume reads it to drop the
     * progress overlay if the screen resumes while detection is still pending.
     */
    boolean hideProgressAfterUserVerification = false;

    /**
     * Builds a plain intent; the login result set in onLoginSuccess only reaches a caller that
     * started this screen for a result.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @BindView(R.id.login_email)
    EditText emailField;

    @BindView(R.id.login_email_error)
    TextView emailError;

    @BindView(R.id.login_email_icon)
    ImageView emailIcon;

    @BindView(R.id.login_password)
    EditText passwordField;

    @BindView(R.id.login_password_error)
    TextView passwordError;

    @BindView(R.id.login_password_icon)
    ImageView passwordIcon;

    @BindView(R.id.login_progressbar)
    View progressbar;

    @BindView(R.id.login_progressbar_background)
    View progressbarBackground;

    @BindView(R.id.snackbar_container)
    ViewGroup snackbarContainer;

    @BindFont(R.font.proximanova_regular)
    Typeface regularFont;

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the keyboard every time the screen stops, using whichever view currently has
        // focus.
        hideSoftInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where binding never ran in onCreate.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenNameForAnalytics("Login");
        setContentView(R.layout.activity_login);

        // Binding must follow setContentView, because each required view is looked up in the
        // window and a missing one makes the bind throw.
        unbinder = ButterKnife.bind(this);

        // The font is set in code, and onPasswordVisibilityClicked sets it again after each
        // toggle.
        passwordField.setTypeface(regularFont);

        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action triggers login; returning false leaves the event
                // unconsumed, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onLoginClicked();
                }
                return false;
            }
        });
    }

    @NonNull
    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // If the flag is still set, detection has not reported success yet. The overlay is hidden
        // and the flag cleared, though the pending detection can still succeed later and call the
        // presenter.
        if(hideProgressAfterUserVerification){
            hideProgressAfterUserVerification = false;
            hideProgressBar();
        }
    }
    @OnClick(R.id.login_login)
    void onLoginClicked() {
        // The keyboard closes on every tap, even when validation then fails.
        hideSoftInput();

        if (isFieldsValid()) {
            login();
        }
    }

    private boolean isFieldsValid() {

        boolean emailOK;
        boolean passwordOK;

        // email check
        String email = emailField.getText().toString();
        if (email.length() < MINIMUM_EMAIL_LENGTH || !email.contains("@") || !email.contains(".")) {
            emailOK = false;
            showError(true, emailError, emailField, emailIcon);
            passwordError.announceForAccessibility(emailError.getText());
        } else {
            emailOK = true;
            showError(false, emailError, emailField, emailIcon);
        }

        // password check
        if (passwordField.length() < MINIMUM_PASSWORD_LENGTH) {
            passwordOK = false;
            showError(true, passwordError, passwordField, passwordIcon);
            passwordError.announceForAccessibility(passwordError.getText());
        } else {
            passwordOK = true;
            showError(false, passwordError, passwordField, passwordIcon);
        }

        // The two results are combined only here, after both checks have run.
        return emailOK && passwordOK;
    }

    /**
     * Toggles one field's error look: the icon tint, the error text and the field background.
     * INVISIBLE rather than GONE keeps the space for the error text, so the layout does not shift
     * when it appears.
     */
    private void showError(boolean showError, TextView textView, EditText editText, ImageView imageView) {
        if (showError) {
            imageView.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        } else {
            imageView.setColorFilter(ContextCompat.getColor(this, R.color.login_field_normal), PorterDuff.Mode.SRC_IN);
        }

        textView.setVisibility(showError ? View.VISIBLE : View.INVISIBLE);

        editText.setBackgroundResource(showError ? R.drawable.background_form_field_invalid : R.drawable.background_form_field);
    }

    /**
     * Uses the focused view's window token; does nothing when no view has focus or the input
     * service is unavailable.
     */
    private void hideSoftInput() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager m = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            if (null != m)
                m.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The overlay stays visible after detection succeeds, and only the presenter's callbacks or a
     * detection failure hide it again.
     */
    private void login() {
        showProgressbar();
        hideProgressAfterUserVerification = true;

        // The field texts are copied now, so edits made while detection runs do not change the
        // submitted credentials.
        final String email = emailField.getText().toString();
        final String password = passwordField.getText().toString();

        UserDetector userDetector = new UserDetector();
        userDetector.start(getContext(), new UserDetector.UserDetectorListener() {
            @Override
            public void onSuccess(String aProjectId) {
                // Clearing the flag keeps onResume from hiding the overlay while the presenter's
                // request is in flight.
                hideProgressAfterUserVerification = false;
                // aProjectId is passed as the token, and the last argument is true when Google
                // Play services are unavailable on this device.
                getPresenter().login(email, password, DeviceUtil.getID(LoginActivity.this), aProjectId, !MobileServiceUtil.isGMSAvailable(LoginActivity.this));
            }

            @Override
            public void onFail() {
                // On failure the overlay is hidden but the flag stays set, so the next onResume
                // hides it once more and clears the flag.
                hideProgressBar();
            }

        });
    }

    private void showProgressbar() {
        progressbar.setVisibility(View.VISIBLE);
        progressbarBackground.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        progressbar.setVisibility(View.GONE);
        progressbarBackground.setVisibility(View.GONE);
    }

    @OnClick(R.id.login_back)
    void onBackClicked() {
        onBackPressed();
    }

    @OnClick(R.id.login_forgot_password)
    void onForgotPasswordClicked() {
        // The trimmed email is passed to the reset screen.
        String email = emailField.getText().toString();
        if (email != null) {
            email = email.trim();
        }
        startActivityForResult(ForgotPasswordActivity.getIntent(this, email), REQUEST_FORGOT_PASS);
    }

    @OnClick({R.id.login_registration, R.id.login_registration_label})
    void onRegistrationClicked() {
        startActivityForResult(new Intent(this, RegistrationActivity.class), REQUEST_REGISTRATION);
    }

    @OnClick(R.id.login_password_visibility_button)
    void onPasswordVisibilityClicked(View v) {
        // An input type of exactly TYPE_CLASS_TEXT means the password is shown, so that case masks
        // it again and any other type unmasks it. The content description is set to the show
        // string when masking and to the hide string when unmasking.
        if (passwordField.getInputType() == InputType.TYPE_CLASS_TEXT) {
            setPasswordVisibility(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, R.drawable.ic_password_visible);
            v.setContentDescription(getString(R.string.login_show_password));
        } else {
            setPasswordVisibility(InputType.TYPE_CLASS_TEXT, R.drawable.ic_password_hidden);
            v.setContentDescription(getString(R.string.login_hide_password));
        }

        // Places the cursor after the last character once the type has changed.
        passwordField.setSelection(passwordField.getText().length());

        // Reapply the font after the input type change
        passwordField.setTypeface(regularFont);
    }

    /**
     * Sets the end icon both ways: the absolute call puts it on the right, and on API 17 and later
     * the relative call puts it at the end, which also covers right-to-left layouts.
     */
    private void setPasswordVisibility(int inputType, int drawableResId) {
        passwordField.setInputType(inputType);
        passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableResId, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            passwordField.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableResId, 0);
        }
    }

    @Override
    public void onLoginFailed(@StringRes int resId) {
        // Resolves the resource and delegates, so both failure paths behave the same.
        onLoginFailed(getString(resId));
    }

    @Override
    public void onLoginFailed(String errorMessage) {
        hideProgressBar();
        // An empty message only hides the overlay, and isEmpty requires a non-null message.
        // Tapping the snackbar opens the password reset screen with the current email.
        if (!errorMessage.isEmpty()) {
            SnackBar.make(snackbarContainer, -2)
                    .setDismiss()
                    .setWarning()
                    .setText(Html.fromHtml(getString(R.string.login_failed_snackbar_text, errorMessage)))
                    .setOnSnackBarClickListener(v -> onForgotPasswordClicked())
                    .setDuration(2500)
                    .show();
        }
    }

    @Override
    public void onLoginSuccess(CartSummary cartSummary, String userId, VipLevel vipLevel) {
        // writeAnalyticsLog also hides the progress overlay.
        writeAnalyticsLog(userId, vipLevel);

        Intent data = new Intent();
        // The cart summary travels as a JSON string rather than as a parcelable or serializable
        // extra.
        data.putExtra(EXTRA_CART_SUMMARY_AFTER_LOGIN, new Gson().toJson(cartSummary));
        setResult(RESULT_OK, data);
        finish();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_REGISTRATION:
                // Any non-cancelled registration result counts as success. Analytics run only when
                // a user id extra came back. MainActivity is then started with NEW_TASK and
                // CLEAR_TASK, which removes this screen and the rest of the existing task.
                if (resultCode != RESULT_CANCELED) {
                    if (data.hasExtra("user_id")) {
                        writeAnalyticsLog(data.getStringExtra("user_id"), (VipLevel) data.getSerializableExtra("vip_level"));
                    }

                    Intent intent = MainActivity.getIntentWithSnackbar(this, "SCREEN_START", getString(R.string.login_registration_success));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                break;

            case REQUEST_FORGOT_PASS:
                if (resultCode != RESULT_CANCELED) {
                    // The snackbar starts at 5000 ms. A successful reset shortens it to 2500 and,
                    // when an email came back, copies it into the field and moves focus to the
                    // password.
                    SnackBar snackbar = SnackBar.make(snackbarContainer, 5000);
                    snackbar.setDismiss();

                    // RESULT_OK shows success and may pre-fill the returned email. RESULT_ERROR
                    // shows a warning.
                    if (resultCode == RESULT_OK) {
                        if (data != null) {
                            String email = data.getStringExtra("EXTRA_EMAIL");
                            if (email != null) {
                                emailField.setText(email);
                                passwordField.requestFocus();
                            }
                        }
                        snackbar.setText(getString(R.string.login_forgot_password_success));
                        snackbar.setDuration(2500);
                    } else if (resultCode == ForgotPasswordActivity.RESULT_ERROR) {
                        snackbar.setWarning();
                        snackbar.setText(getString(R.string.login_forgot_password_error));
                    }
                    snackbar.show();
                }
                break;

            default:
                break;
        }
        // Called for every request code, including the ones this screen does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by login success and the registration result. A null VIP level is logged with the
     * none text to both Firebase and Facebook, and the rate-app manager then refreshes its user
     * info.
     */
    private void writeAnalyticsLog(String userId, VipLevel vipLevel) {

        hideProgressBar();
        /*
         user id widoczny w FirebaseAnalytics
         */
        getFirebaseAnalyticsLogger().logUserId(userId);
        getFirebaseAnalyticsLogger().logUserLogin(getString(vipLevel == null ? R.string.vip_level_analytics_none : vipLevel.getAnalyticsTextResourceId()));
        getFacebookAnalyticsLogger().logUserLogin(getString(vipLevel == null ? R.string.vip_level_analytics_none : vipLevel.getAnalyticsTextResourceId()));

        RateAppManager.getInstance().retrieveUserInfo();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
