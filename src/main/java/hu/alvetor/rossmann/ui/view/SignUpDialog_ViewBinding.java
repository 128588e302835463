/*
 * Fills SignUpDialog's yes and no buttons, email field, email error text and email layout from a
 * view. Each is a required lookup cast to its declared type, and unbind clears all five fields,
 * once.
 */
package hu.alvetor.rossmann.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class SignUpDialog_ViewBinding implements Unbinder {
    /**
     * Set to null on unbind so that a second unbind is detected.
     */
    private SignUpDialog target;

    @UiThread
    public SignUpDialog_ViewBinding(SignUpDialog target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws if its id is missing or the view has another
        // type, so binding stops at the first bad view.
        target.yesButton = Utils.findRequiredViewAsType(source, R.id.dialog_signup_yes, "field 'yesButton'", TextView.class);
        target.noButton = Utils.findRequiredViewAsType(source, R.id.dialog_signup_no, "field 'noButton'", TextView.class);
        target.emailField = Utils.findRequiredViewAsType(source, R.id.signup_email_field, "field 'emailField'", EditText.class);
        target.emailErrorFieldTV = Utils.findRequiredViewAsType(source, R.id.signup_email_error, "field 'emailErrorFieldTV'", TextView.class);
        target.emailLL = Utils.findRequiredViewAsType(source, R.id.signup_email_layout, "field 'emailLL'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignUpDialog target = this.target;
        // A second unbind throws IllegalStateException instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.yesButton = null;
        target.noButton = null;
        target.emailField = null;
        target.emailErrorFieldTV = null;
        target.emailLL = null;
    }
}
