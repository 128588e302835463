/*
 * Lets the user change the account password using two password fields with show/hide toggles, a
 * submit button that requires both fields to hold at least six characters, and a progress overlay
 * while the request runs. ButterKnife binds the views, the font and the click handlers in
 * onCreate. Submit hands both strings to the presenter made by createPresenter. The presenter
 * answers through the Contract.View methods exit, hideProgressbar and showError. The overlay is
 * raised here on submit and comes down only when the presenter calls hideProgressbar or exit
 * closes the screen.
 */
package hu.alvetor.rossmann.ui.profile.password;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindFont;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.view.SnackBar;

public class ChangePasswordActivity extends BaseActivity<Contract.View, Contract.Presenter> implements Contract.View {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.change_password_current)
    EditText currentPasswordEditText;
    @BindView(R.id.change_password_current_error)
    TextView currentError;
    @BindView(R.id.change_password_new)
    EditText newPasswordEditText;
    @BindView(R.id.change_password_new_error)
    TextView newError;
    @BindFont(R.font.proximanova_regular)
    Typeface regularFont;

    @BindView(R.id.snackbar_container)
    CoordinatorLayout snackbarContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Binding must come before any use of the annotated fields below, since it fills the
        // views, the font and the click handlers.
        ButterKnife.bind(this);
        setScreenNameForAnalytics("ChangePassword");

        newPasswordEditText.setTypeface(regularFont);
        currentPasswordEditText.setTypeface(regularFont);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the system back button.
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


    @Override
    public void showError(String errorMessage) {
        // An empty message shows nothing; the 5000 is passed straight to the app's SnackBar as its
        // duration.
        if (!errorMessage.isEmpty()) {
            SnackBar.make(snackbarContainer, 5000)
                    .setDismiss()
                    .setWarning()
                    .setText(errorMessage)
                    .show();
        }
    }

    @Override
    public void showError(@StringRes int errorMessage) {
        showError(getString(errorMessage));
    }

    @Override
    public void exit() {
        // RESULT_OK tells the screen that started this one that the password was changed.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.change_password_current_visibility_button)
    public void onCurrentVisibilityButtonClicked() {
        // Passing the text length puts the cursor back at the end after the toggle; for example,
        // seven typed characters put it at position 7.
        changePasswordFieldInputType(currentPasswordEditText, currentPasswordEditText.getText().length(), regularFont);
    }

    @OnClick(R.id.change_password_new_visibility_button)
    public void onNewVisibilityButtonClicked() {
        changePasswordFieldInputType(newPasswordEditText, newPasswordEditText.getText().length(), regularFont);
    }

    // Toggles the field between plain text and hidden password input
    private void changePasswordFieldInputType(EditText editText, int selection, Typeface regularFont) {
        // Only an input type exactly equal to plain text counts as visible. Any other value, such
        // as the layout's password type, is switched to plain text, so the first tap reveals the
        // password.
        if (editText.getInputType() == InputType.TYPE_CLASS_TEXT) {
            changePasswordIcon(editText, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, R.drawable.ic_password_visible);
        } else {
            changePasswordIcon(editText, InputType.TYPE_CLASS_TEXT, R.drawable.ic_password_hidden);
        }
        // Both are re-applied because setInputType can reset the cursor and swap a password field
        // to a monospace face.
        editText.setSelection(selection);
        editText.setTypeface(regularFont);
    }

    private void changePasswordIcon(EditText editText, int inputType, int drawableRes) {
        editText.setInputType(inputType);
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
        // The relative variant sets the icon at the end side so it also sits correctly in
        // right-to-left layouts.
        if (Build.VERSION.SDK_INT >= 17) {
            editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableRes, 0);
        }
    }

    @OnClick(R.id.change_password_current_submit)
    public void onSubmitClicked() {
        if (isFieldsValid()) {
            // The overlay goes up before the request so the form is covered while the presenter
            // works.
            setProgressbarVisibility(true);
            getPresenter().changePassword(currentPasswordEditText.getText().toString(), newPasswordEditText.getText().toString());
        } else {
            showInvalidFields();
        }
    }

    private void setProgressbarVisibility(boolean inProgress) {
        findViewById(R.id.progressbar).setVisibility(inProgress ? View.VISIBLE : View.GONE);
        findViewById(R.id.progressbar_background).setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideProgressbar() {
        setProgressbarVisibility(false);
    }


    private void showInvalidFields() {
        // Each label follows its own field, so a 5-character current and an 8-character new
        // password show only the current error. INVISIBLE keeps the label's space so the layout
        // does not jump.
        currentError.setVisibility(currentPasswordEditText.length() < 6 ? View.VISIBLE : View.INVISIBLE);
        newError.setVisibility(newPasswordEditText.length() < 6 ? View.VISIBLE : View.INVISIBLE);
    }

    private boolean isFieldsValid() {
        // Both fields need at least six characters, counted from the field's text length.
        return newPasswordEditText.length() >= 6 && currentPasswordEditText.length() >= 6;
    }

}
