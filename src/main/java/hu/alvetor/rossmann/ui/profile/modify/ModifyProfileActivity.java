package hu.alvetor.rossmann.ui.profile.modify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bo.response.user.User;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.connectionproblem.ConnectionProblemActivity;
import hu.alvetor.rossmann.ui.info.WebInfoActivity;
import hu.alvetor.rossmann.ui.view.SnackBar;
import hu.alvetor.rossmann.ui.view.YesNoDialog;

/**
 * Profile edit screen: name, email, newsletter and profiling consent, and account removal. The
 * caller hands in the current User; a removed account ends the screen with
 * {@link #RESULT_PROFILE_REMOVED}.
 */
public class ModifyProfileActivity extends BaseActivity<Contract.View, Contract.Presenter> implements Contract.View {

    /**
     * Result code read by ProfileFragment: the account was removed, so it shows the start screen.
     */
    public static final int RESULT_PROFILE_REMOVED = 282;

    private static final String EXTRA_USER = "extra_user";
    private static final int MINIMUM_EMAIL_LENGTH = 5;

    // Package-visible: assigned by ModifyProfileActivity_ViewBinding.
    Toolbar toolbar;
    EditText lastname;
    TextView lastnameError;
    EditText firstname;
    TextView firstnameError;
    EditText email;
    TextView emailError;
    CoordinatorLayout snackbarContainer;
    CheckBox profilingCheckbox;
    CheckBox newsletterCheckbox;
    View progressbarBackground;
    View progressbar;

    /**
     * user must be non-null: the presenter reads its email when the newsletter is switched off.
     */
    public static Intent getIntent(Context context, User user) {
        Intent intent = new Intent(context, ModifyProfileActivity.class);
        intent.putExtra(EXTRA_USER, user);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_profile);
        ButterKnife.bind(this);
        setScreenNameForAnalytics("ModifyProfile");

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        User user = getIntent().getParcelableExtra(EXTRA_USER);
        getPresenter().setUser(user);

        // The form is filled only on first creation; after a restore the fields keep what the
        // user typed.
        if (savedInstanceState == null && user != null) {
            lastname.setText(user.getLastName());
            firstname.setText(user.getFirstName());
            email.setText(user.getEmail());
            newsletterCheckbox.setChecked(user.isNewsletterEnabled());
            profilingCheckbox.setChecked(user.isProfilingEnabled());
        }

        createPrivacyLink((TextView) findViewById(R.id.profile_modify_profiling_label),
                getString(R.string.profile_modify_profiling_label));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @NonNull
    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    /**
     * Braces in the label mark the link text; they are removed and the span covers what they held.
     */
    private void createPrivacyLink(TextView targetTextView, String label) {
        String text = label.replace("{", "").replace("}", "");
        Spannable linkable = Spannable.Factory.getInstance().newSpannable(text);
        int start = label.indexOf('{');
        int end = label.indexOf('}') - 1;
        if (start >= 0 && end > start) {
            linkable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    startActivity(WebInfoActivity.getIntent(ModifyProfileActivity.this, "https://shop.drugstore.example/mobileapp/page/index/identifier/plus-adatkezelesi"));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(ModifyProfileActivity.this, R.color.link_color));
                    ds.setUnderlineText(true);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        targetTextView.setText(linkable);
        targetTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    void onSubmitClicked() {
        if (isFieldsValid()) {
            setProgressbarVisibility(true);
            getPresenter().modifyProfile(lastname.getText().toString().trim(),
                    firstname.getText().toString().trim(),
                    email.getText().toString().trim(),
                    profilingCheckbox.isChecked(),
                    newsletterCheckbox.isChecked());
        }
    }

    void onProfilingClicked() {
        profilingCheckbox.setChecked(!profilingCheckbox.isChecked());
    }

    void onNewsletterClicked() {
        newsletterCheckbox.setChecked(!newsletterCheckbox.isChecked());
    }

    void onDeleteClicked() {
        final YesNoDialog dialog = new YesNoDialog(this, getString(R.string.profile_modify_remove_title));
        dialog.setYesClickListener(v -> {
            setProgressbarVisibility(true);
            getPresenter().removeUser();
            dialog.dismiss();
        });
        dialog.setNoClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Checks every field, so each invalid one shows its error at once. Names must be non-empty;
     * the email needs at least 5 characters with an "@" and a ".", as on the login screen.
     */
    private boolean isFieldsValid() {
        boolean lastnameOK = lastname.getText().toString().trim().length() > 0;
        boolean firstnameOK = firstname.getText().toString().trim().length() > 0;
        String emailText = email.getText().toString().trim();
        boolean emailOK = emailText.length() >= MINIMUM_EMAIL_LENGTH && emailText.contains("@") && emailText.contains(".");

        // INVISIBLE keeps the label's space, so the form does not shift.
        lastnameError.setVisibility(lastnameOK ? View.INVISIBLE : View.VISIBLE);
        firstnameError.setVisibility(firstnameOK ? View.INVISIBLE : View.VISIBLE);
        emailError.setVisibility(emailOK ? View.INVISIBLE : View.VISIBLE);
        return lastnameOK && firstnameOK && emailOK;
    }

    private void setProgressbarVisibility(boolean inProgress) {
        progressbar.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        progressbarBackground.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(@StringRes int messageRes) {
        setProgressbarVisibility(false);
        SnackBar.make(snackbarContainer, 2500)
                .setDismiss()
                .setText(getString(messageRes))
                .show();
    }

    @Override
    public void showError(@StringRes int errorRes) {
        showError(getString(errorRes));
    }

    @Override
    public void showError(String message) {
        setProgressbarVisibility(false);
        // Empty messages are ignored and no snackbar appears.
        if (message != null && !message.isEmpty()) {
            SnackBar.make(snackbarContainer, 5000)
                    .setDismiss()
                    .setWarning()
                    .setText(message)
                    .show();
        }
    }

    @Override
    public void showConnectionError() {
        setProgressbarVisibility(false);
        startActivity(ConnectionProblemActivity.getIntent(this, null));
    }

    /**
     * The account no longer exists, so the stored session goes as on logout. The caller shows the
     * message itself when it reads RESULT_PROFILE_REMOVED.
     */
    @Override
    public void onRemoveSuccessful(@StringRes int stringResId) {
        setProgressbarVisibility(false);
        TokenManager.getInstance().discardTokens();
        PrefManager.getInstance().setUserInfo(null);
        setResult(RESULT_PROFILE_REMOVED);
        finish();
    }
}
