/*
 * Screen where the user enters an email address to ask for a password reset. It prefills the field
 * from the EXTRA_EMAIL extra and checks the input locally when the send button or the keyboard's
 * done action is used. Valid addresses go to the presenter, which answers through close,
 * showErrorMessage or showConnectionError. close returns the trimmed address to the caller with
 * RESULT_OK, while the close button returns RESULT_CANCELED. Callers should start it through
 * getIntent so that the extra is set.
 */
package hu.alvetor.rossmann.ui.forgotpassword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.connectionproblem.ConnectionProblemActivity;
import hu.alvetor.rossmann.ui.view.SnackBar;

import java.util.regex.Pattern;

public class ForgotPasswordActivity extends BaseActivity<Contract.View, Contract.Presenter> implements Contract.View {
  public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;
  public static final String EXTRA_EMAIL = "EXTRA_EMAIL";
  private static final String MAIL_REGEX_PATTERN =
          "^([_a-zA-Z0-9-]+(\\.[_a-zA-Z0-9-]+)*@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*(\\.[a-zA-Z]{1,}))?$";

  @BindView(R.id.forgotpass_email_field)
  EditText emailField;

  @BindView(R.id.forgotpass_info)
  TextView infoTV;

  @BindView(R.id.forgotpass_email_error)
  TextView emailErrorFieldTV;

  @BindView(R.id.forgotpass_email_layout)
  FrameLayout emailLL;

  @BindView(R.id.snackbar_container)
  ViewGroup snackbarContainer;

  private Unbinder unbinder;

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // unbinder is still null if onCreate ended before binding, so it is checked first.
    if (unbinder != null)
      unbinder.unbind();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setScreenNameForAnalytics("ForgotPassword");
    setContentView(R.layout.activity_forgot_password);

    // Binding must follow setContentView, since the lookups search the inflated layout.
    unbinder = ButterKnife.bind(this);
    infoTV.setText(Html.fromHtml(getString(R.string.forgotpass_info)));
    emailErrorFieldTV.setVisibility(View.INVISIBLE);

    String email = getIntent().getStringExtra(EXTRA_EMAIL);
    emailField.setText(email);

    emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if(id == EditorInfo.IME_ACTION_DONE) {
          sendEmail();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the send attempt.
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
  public void close() {
    String email = emailField.getText().toString();
    Intent data = new Intent();
    // Trimmed so that whitespace around the typed address is not passed back to the caller.
    data.putExtra(ForgotPasswordActivity.EXTRA_EMAIL, email != null ? email.trim() : null);
    setResult(Activity.RESULT_OK, data);
    finish();
  }

  @Override
  public void showErrorMessage(String errorMessage) {
    // An empty message shows nothing at all, neither the snackbar nor the field error.
    if (!errorMessage.isEmpty()) {
      SnackBar.make(snackbarContainer, 5000)
              .setDismiss()
              .setWarning()
              .setText(errorMessage)
              .show();

      // The same text also appears under the field and marks it as invalid.
      showFieldError(errorMessage);
    }
  }

  @Override
  public void showConnectionError() {
    Intent intent = new Intent(this, ConnectionProblemActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.forgotpass_close)
  public void onCloseButtonPressed() {
    setResult(Activity.RESULT_CANCELED);
    finish();
  }

  @OnClick(R.id.forgotpass_send_button)
  public void sendEmail() {
    String email = emailField.getText().toString();

    // Three outcomes: non-empty and matching goes to the presenter, empty shows the missing-mail
    // text, and anything else shows the not-valid text. The text is sent as typed, because the
    // pattern already rejects surrounding spaces.
    if (!email.isEmpty() && isValidEmail())
      presenter.sendMail(email);
     else if (email.isEmpty())
      showFieldError(getString(R.string.forgotpass_missing_mail_message));
    else
      showFieldError(getString(R.string.forgotpass_not_valid_mail_message));
  }
  private void showFieldError(String errorMessage)
  {
    // The label starts INVISIBLE in onCreate, so it keeps its space in the layout and showing it
    // does not shift the form.
    emailErrorFieldTV.setVisibility(View.VISIBLE);
    emailErrorFieldTV.setText(errorMessage);

    // Announced so that screen-reader users hear the error without moving focus to the label.
    emailErrorFieldTV.announceForAccessibility(emailErrorFieldTV.getText());

    emailLL.setBackground(getResources().getDrawable(R.drawable.background_form_field_invalid));
  }

  private boolean isValidEmail()
  {
    // Re-reads the field and compiles the pattern again on each call.
    return Pattern.compile(MAIL_REGEX_PATTERN).matcher(emailField.getText().toString()).matches();
  }


  /**
   * email may be null, which leaves the field empty when the screen opens.
   */
  public static Intent getIntent(Context context, @Nullable String email) {
    Intent intent = new Intent(context, ForgotPasswordActivity.class);
    intent.putExtra(EXTRA_EMAIL, email);
    return intent;
  }
}
