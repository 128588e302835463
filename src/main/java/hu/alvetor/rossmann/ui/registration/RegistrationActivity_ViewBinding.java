/*
 * Binds the registration screen's views and callbacks to a RegistrationActivity. The constructor
 * looks up each required view under a root view and assigns it to a field of the activity. It also
 * attaches listeners that forward checkbox changes and clicks to the activity's handler methods.
 * Each view that gets a listener is also kept in a field of this object, so unbind can detach the
 * listener later. unbind clears the activity's view fields and all these listeners, and it may run
 * only once.
 */
package hu.alvetor.rossmann.ui.registration;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class RegistrationActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private RegistrationActivity target;

  /**
   * Each of these view fields is kept only so unbind can remove the listener it was given.
   */
  private View view7f0a045c;

  private View view7f0a045b;

  private View view7f0a0456;

  private View view7f0a0458;

  private View view7f0a045a;

  private View view7f0a042f;

  private View view7f0a0451;

  /**
   * Binds against the window's decor view, so every id is searched across the whole activity
   * window.
   */
  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationActivity_ViewBinding(final RegistrationActivity target, View source) {
    // Stored first, so unbind can tell whether these bindings are still live.
    this.target = target;

    // Each required lookup throws, naming the quoted field, when the id is missing or the view has
    // another type. A layout change that drops or retypes one of these views therefore fails here
    // at bind time.
    target.lastName = Utils.findRequiredViewAsType(source, R.id.reg_last_name, "field 'lastName'", EditText.class);
    target.lastNameError = Utils.findRequiredViewAsType(source, R.id.reg_last_name_error, "field 'lastNameError'", TextView.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.reg_first_name, "field 'firstName'", EditText.class);
    target.firstNameError = Utils.findRequiredViewAsType(source, R.id.reg_first_name_error, "field 'firstNameError'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.reg_email, "field 'email'", EditText.class);
    target.emailError = Utils.findRequiredViewAsType(source, R.id.reg_email_error, "field 'emailError'", TextView.class);
    // Bound as a plain View, so any view type in the layout is accepted for this field.
    target.emailProgress = Utils.findRequiredView(source, R.id.reg_card_form_email_progress, "field 'emailProgress'");
    target.password = Utils.findRequiredViewAsType(source, R.id.reg_form_password, "field 'password'", EditText.class);
    target.passwordError = Utils.findRequiredViewAsType(source, R.id.reg_password_error, "field 'passwordError'", TextView.class);
    target.newsletterSignupCheckbox = Utils.findRequiredViewAsType(source, R.id.registration_form_newsletter_signup_checkbox, "field 'newsletterSignupCheckbox'", CheckBox.class);
    // Scratch variable reused for each view that needs both a lookup and a listener.
    View view;
    // One lookup serves both the field and the handler. The cast result goes into the field, and
    // the uncast reference is kept for the listener.
    view = Utils.findRequiredView(source, R.id.registration_form_tos_checkbox, "field 'tosCheckbox' and method 'onTosCheckboxSelected'");
    target.tosCheckbox = Utils.castView(view, R.id.registration_form_tos_checkbox, "field 'tosCheckbox'", CheckBox.class);
    view7f0a045c = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onTosCheckboxSelected();
      }
    });
    target.profilingCheckbox = Utils.findRequiredViewAsType(source, R.id.registration_form_profiling_signup_checkbox, "field 'profilingCheckbox'", CheckBox.class);
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackbarContainer'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.registration_form_submit_button, "field 'submitButton' and method 'onRegisterClicked'");
    target.submitButton = Utils.castView(view, R.id.registration_form_submit_button, "field 'submitButton'", TextView.class);
    view7f0a045b = view;
    // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled on the
    // next main-looper pass, so a quick double tap normally calls onRegisterClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRegisterClicked();
      }
    });
    target.warningText = Utils.findRequiredView(source, R.id.reg_card_warning_text, "field 'warningText'");
    target.warningText2 = Utils.findRequiredView(source, R.id.reg_card_submit_warning_text, "field 'warningText2'");
    target.progressBarBackground = Utils.findRequiredView(source, R.id.progressbar_background, "field 'progressBarBackground'");
    target.progressBar = Utils.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.cardCheckBox = Utils.findRequiredViewAsType(source, R.id.reg_card_checkbox, "field 'cardCheckBox'", CheckBox.class);
    target.emailIcon = Utils.findRequiredViewAsType(source, R.id.reg_email_icon, "field 'emailIcon'", ImageView.class);
    target.emailStatusIcon = Utils.findRequiredViewAsType(source, R.id.reg_email_status_icon, "field 'emailStatusIcon'", ImageView.class);
    target.passwordIcon = Utils.findRequiredViewAsType(source, R.id.reg_form_password_icon, "field 'passwordIcon'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", ScrollView.class);
    // The close control gets no activity field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.registration_form_close, "method 'onCloseClicked'");
    view7f0a0456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClicked();
      }
    });
    // The listener goes on the layout around the newsletter checkbox, not on the checkbox, so a
    // tap anywhere on that row calls onNewsletterSignupClicked.
    view = Utils.findRequiredView(source, R.id.registration_form_newsletter_signup_checkbox_layout, "method 'onNewsletterSignupClicked'");
    view7f0a0458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNewsletterSignupClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.registration_form_profiling_signup_checkbox_layout, "method 'onProfilingSignupClicked'");
    view7f0a045a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onProfilingSignupClicked();
      }
    });
    // Clicks on the card checkbox label go to onClicked; the card checkbox itself gets no listener
    // here.
    view = Utils.findRequiredView(source, R.id.reg_card_checkbox_label, "method 'onClicked'");
    view7f0a042f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.reg_password_visibility_button, "method 'onPasswordVisibilityClicked'");
    view7f0a0451 = view;
    // This is the only handler here that receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPasswordVisibilityClicked(clickedView);
      }
    });
    // Loaded once, using the root view's context. unbind leaves this field in place.
    target.regularFont = ResourcesCompat.getFont(source.getContext(), R.font.proximanova_regular);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the activity from holding the views after unbind.
    target.lastName = null;
    target.lastNameError = null;
    target.firstName = null;
    target.firstNameError = null;
    target.email = null;
    target.emailError = null;
    target.emailProgress = null;
    target.password = null;
    target.passwordError = null;
    target.newsletterSignupCheckbox = null;
    target.tosCheckbox = null;
    target.profilingCheckbox = null;
    target.snackbarContainer = null;
    target.submitButton = null;
    target.warningText = null;
    target.warningText2 = null;
    target.progressBarBackground = null;
    target.progressBar = null;
    target.cardCheckBox = null;
    target.emailIcon = null;
    target.emailStatusIcon = null;
    target.passwordIcon = null;
    target.scrollView = null;

    ((CompoundButton) view7f0a045c).setOnCheckedChangeListener(null);
    view7f0a045c = null;
    view7f0a045b.setOnClickListener(null);
    view7f0a045b = null;
    view7f0a0456.setOnClickListener(null);
    view7f0a0456 = null;
    view7f0a0458.setOnClickListener(null);
    view7f0a0458 = null;
    view7f0a045a.setOnClickListener(null);
    view7f0a045a = null;
    view7f0a042f.setOnClickListener(null);
    view7f0a042f = null;
    view7f0a0451.setOnClickListener(null);
    view7f0a0451 = null;
  }
}
