/*
 * Connects a RegistrationLayout to its views inside source. The constructor assigns the view
 * fields, loads the regular font and attaches listeners that forward to the layout's handlers. The
 * registration checkbox gets a checked-change listener; the titles, texts, password visibility
 * button and two link texts get debounced click listeners. Views with a listener are also kept
 * here so unbind can detach them; unbind runs at most once and nulls the view fields on the
 * layout.
 */
package hu.alvetor.rossmann.ui.checkout;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.res.ResourcesCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

/**
 * Keeps the bound layout and each view that got a listener, until unbind.
 */
public class RegistrationLayout_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the bindings as already released.
     */
    private RegistrationLayout target;

    private View view2131362175;

    private View view2131362177;

    private View view2131362176;

    private View view2131362131;

    private View view2131362130;

    private View view2131362285;

    private View view2131362284;

    private View view2131362182;

    private View view2131363108;

    private View view2131363121;

    /**
     * Runs on the main thread. A missing view, or one of the wrong class, makes Utils throw
     * IllegalStateException naming the field or method, and nothing after that point is bound.
     */
    @UiThread
    public RegistrationLayout_ViewBinding(final RegistrationLayout target, View source) {
        this.target = target;

        View view;
        // The containers are only shown or hidden, so any View class is accepted.
        target.passwordContainer = Utils.findRequiredView(source, R.id.checkout_registration_password_container, "field 'passwordContainer'");
        target.newsLetterContainer = Utils.findRequiredView(source, R.id.checkout_newsletter_checkbox_container, "field 'newsLetterContainer'");
        // A checked-change listener, not a click listener, is used, so onCheckBoxChanged also runs
        // when code calls setChecked, as onRegistrationCheckBoxTextTapped does.
        view = Utils.findRequiredView(source, R.id.checkout_registration_checkbox, "field 'registrationCheckBox' and method 'onCheckBoxChanged'");
        target.registrationCheckBox = Utils.castView(view, R.id.checkout_registration_checkbox, "field 'registrationCheckBox'", CheckBox.class);
        view2131362175 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckBoxChanged();
            }
        });
        // These fields are read or changed by the layout but need no listener here.
        target.newsletterCheckbox = Utils.findRequiredViewAsType(source, R.id.checkout_newsletter_checkbox, "field 'newsletterCheckbox'", CheckBox.class);
        target.termsCheckbox = Utils.findRequiredViewAsType(source, R.id.checkout_terms_checkbox, "field 'termsCheckbox'", CheckBox.class);
        target.passwordInput = Utils.findRequiredViewAsType(source, R.id.checkout_registration_password_edit, "field 'passwordInput'", EditText.class);
        target.passwordError = Utils.findRequiredViewAsType(source, R.id.checkout_registration_password_error, "field 'passwordError'", TextView.class);
        // Titles and texts of the checkboxes have no field on the layout; each pair forwards to
        // one toggle handler, so a tap on either flips the same checkbox.
        view = Utils.findRequiredView(source, R.id.checkout_registration_checkbox_title, "method 'onRegistrationCheckBoxTextTapped'");
        view2131362177 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegistrationCheckBoxTextTapped();
            }
        });
        view = Utils.findRequiredView(source, R.id.checkout_registration_checkbox_text, "method 'onRegistrationCheckBoxTextTapped'");
        view2131362176 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegistrationCheckBoxTextTapped();
            }
        });
        view = Utils.findRequiredView(source, R.id.checkout_newsletter_checkbox_title, "method 'onNewsletterCheckBoxTextTapped'");
        view2131362131 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNewsletterCheckBoxTextTapped();
            }
        });
        view = Utils.findRequiredView(source, R.id.checkout_newsletter_checkbox_text, "method 'onNewsletterCheckBoxTextTapped'");
        view2131362130 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNewsletterCheckBoxTextTapped();
            }
        });
        view = Utils.findRequiredView(source, R.id.checkout_terms_checkbox_title, "method 'onTermsCheckBoxTextTapped'");
        view2131362285 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTermsCheckBoxTextTapped();
            }
        });
        view = Utils.findRequiredView(source, R.id.checkout_terms_checkbox_text, "method 'onTermsCheckBoxTextTapped'");
        view2131362284 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTermsCheckBoxTextTapped();
            }
        });
        // The visibility button only forwards its tap; the layout keeps no field for it.
        view = Utils.findRequiredView(source, R.id.checkout_registration_password_visibility_button, "method 'onPasswordVisibilityChanged'");
        view2131362182 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPasswordVisibilityChanged();
            }
        });
        // The privacy and terms texts open info pages through the layout's handlers.
        view = Utils.findRequiredView(source, R.id.text_privacy, "method 'onPrivacyTextTapped'");
        view2131363108 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrivacyTextTapped();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_terms, "method 'onTermsTextTapped'");
        view2131363121 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTermsTextTapped();
            }
        });
        // Resolves the font with the source view's context; the layout reapplies it after changing
        // the password input type.
        target.regularFont = ResourcesCompat.getFont(source.getContext(), R.font.proximanova_regular);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegistrationLayout target = this.target;
        // Throws on a second call, since target is nulled before any field is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view fields are cleared; regularFont stays set on the layout.
        target.passwordContainer = null;
        target.newsLetterContainer = null;
        target.registrationCheckBox = null;
        target.newsletterCheckbox = null;
        target.termsCheckbox = null;
        target.passwordInput = null;
        target.passwordError = null;

        ((CompoundButton) view2131362175).setOnCheckedChangeListener(null);
        view2131362175 = null;
        // Each listener captured target, so removing them stops the views from keeping the layout
        // reachable after unbind.
        view2131362177.setOnClickListener(null);
        view2131362177 = null;
        view2131362176.setOnClickListener(null);
        view2131362176 = null;
        view2131362131.setOnClickListener(null);
        view2131362131 = null;
        view2131362130.setOnClickListener(null);
        view2131362130 = null;
        view2131362285.setOnClickListener(null);
        view2131362285 = null;
        view2131362284.setOnClickListener(null);
        view2131362284 = null;
        view2131362182.setOnClickListener(null);
        view2131362182 = null;
        view2131363108.setOnClickListener(null);
        view2131363108 = null;
        view2131363121.setOnClickListener(null);
        view2131363121 = null;
    }
}
