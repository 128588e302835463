/*
 * Wires LoginActivity to its layout. The two-argument constructor looks up each required view by
 * id under the source view and stores it in the activity's fields. It also attaches debounced
 * click listeners that call the activity's handlers and loads the regular font. The one-argument
 * form uses the window's decor view as the source. unbind nulls the activity's view fields,
 * removes each click listener and drops the views it kept.
 */
package hu.alvetor.rossmann.ui.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.res.ResourcesCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class LoginActivity_ViewBinding implements Unbinder {

    private LoginActivity target;

    /**
     * The clickable views are kept here only so unbind can remove their listeners.
     */
    private View loginView;
    private View backView;
    private View forgotPasswordView;
    private View registrationView;
    private View registrationLabelView;
    private View passwordVisibilityView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * A missing id or a wrong view type throws during construction, with the quoted field or
     * method name in the message, so a layout lacking any of these ids cannot be bound.
     */
    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        View view;
        target.emailField = Utils.findRequiredViewAsType(source, R.id.login_email, "field 'emailField'", EditText.class);
        target.emailError = Utils.findRequiredViewAsType(source, R.id.login_email_error, "field 'emailError'", TextView.class);
        target.emailIcon = Utils.findRequiredViewAsType(source, R.id.login_email_icon, "field 'emailIcon'", ImageView.class);
        target.passwordField = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'passwordField'", EditText.class);
        target.passwordError = Utils.findRequiredViewAsType(source, R.id.login_password_error, "field 'passwordError'", TextView.class);
        target.passwordIcon = Utils.findRequiredViewAsType(source, R.id.login_password_icon, "field 'passwordIcon'", ImageView.class);
        // The progress views are only shown and hidden, so the plain View type is enough and no
        // type check is made.
        target.progressbar = Utils.findRequiredView(source, R.id.login_progressbar, "field 'progressbar'");
        target.progressbarBackground = Utils.findRequiredView(source, R.id.login_progressbar_background, "field 'progressbarBackground'");
        target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackbarContainer'", ViewGroup.class);

        view = Utils.findRequiredView(source, R.id.login_login, "method 'onLoginClicked'");
        loginView = view;
        // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so a
        // double tap does not start two logins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoginClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.login_back, "method 'onBackClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.login_forgot_password, "method 'onForgotPasswordClicked'");
        forgotPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onForgotPasswordClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.login_registration, "method 'onRegistrationClicked'");
        registrationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRegistrationClicked();
            }
        });

        // The registration label is a separate view with its own listener that also calls
        // onRegistrationClicked, so unbind must clear both views.
        view = Utils.findRequiredView(source, R.id.login_registration_label, "method 'onRegistrationClicked'");
        registrationLabelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRegistrationClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.login_password_visibility_button, "method 'onPasswordVisibilityClicked'");
        passwordVisibilityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the tapped view so the handler can update its content description.
                target.onPasswordVisibilityClicked(v);
            }
        });

        // The font is resolved from the source view's context, and unbind does not clear it.
        target.regularFont = ResourcesCompat.getFont(source.getContext(), R.font.proximanova_regular);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws, because the first one has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emailField = null;
        target.emailError = null;
        target.emailIcon = null;
        target.passwordField = null;
        target.passwordError = null;
        target.passwordIcon = null;
        target.progressbar = null;
        target.progressbarBackground = null;
        target.snackbarContainer = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // hold anonymous listeners that reference the activity.
        loginView.setOnClickListener(null);
        loginView = null;

        backView.setOnClickListener(null);
        backView = null;

        forgotPasswordView.setOnClickListener(null);
        forgotPasswordView = null;

        registrationView.setOnClickListener(null);
        registrationView = null;

        registrationLabelView.setOnClickListener(null);
        registrationLabelView = null;

        passwordVisibilityView.setOnClickListener(null);
        passwordVisibilityView = null;
    }

}
