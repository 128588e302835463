package hu.alvetor.rossmann.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.EmptyTextWatcher;

/**
 * Bottom dialog that asks a guest for an e-mail address to send a product alert to. Yes hands a
 * valid address to the SignUpListener; an invalid one shows the error under the field instead.
 */
public class SignUpDialog {

    /**
     * Receives the e-mail address the user confirmed.
     */
    public interface SignUpListener {

        void signedUp(String email);
    }

    private final Dialog dialog;
    private Unbinder unbinder;

    @BindView(R.id.dialog_signup_yes)
    TextView yesButton;
    @BindView(R.id.dialog_signup_no)
    TextView noButton;
    @BindView(R.id.signup_email_field)
    EditText emailField;
    @BindView(R.id.signup_email_error)
    TextView emailErrorFieldTV;
    @BindView(R.id.signup_email_layout)
    LinearLayout emailLL;

    private SignUpListener signUpListener;

    /**
     * description is the text above the field, telling which alert the address is for.
     */
    public SignUpDialog(Context context, @StringRes int description) {
        dialog = new Dialog(context, R.style.FullScreenDialog);
        dialog.setContentView(R.layout.dialog_sign_up);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Binding must follow setContentView, since it looks up views in the dialog's content.
        unbinder = ButterKnife.bind(this, dialog);

        ((TextView) dialog.findViewById(R.id.dialog_signup_description)).setText(description);

        yesButton.setOnClickListener(v -> onYesClicked());
        // Typing clears a shown error.
        emailField.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hideEmailError();
            }
        });
        // The keyboard's done action confirms like the yes button.
        emailField.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onYesClicked();
                return true;
            }
            return false;
        });
    }

    public void setYesClickListener(SignUpListener listener) {
        signUpListener = listener;
    }

    public void setNoClickListener(View.OnClickListener listener) {
        noButton.setOnClickListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void show() {
        dialog.show();
    }

    /**
     * The view fields are null afterwards; a second call only dismisses again.
     */
    public void dismiss() {
        dialog.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void onYesClicked() {
        String email = emailField.getText().toString().trim();
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showEmailError();
            return;
        }
        if (signUpListener != null) {
            signUpListener.signedUp(email);
        }
    }

    private void showEmailError() {
        emailErrorFieldTV.setText(R.string.registration_form_email_error);
        emailErrorFieldTV.setVisibility(View.VISIBLE);
        emailLL.setBackgroundResource(R.drawable.background_form_field_invalid);
    }

    private void hideEmailError() {
        emailErrorFieldTV.setVisibility(View.GONE);
        emailLL.setBackground(null);
    }
}
