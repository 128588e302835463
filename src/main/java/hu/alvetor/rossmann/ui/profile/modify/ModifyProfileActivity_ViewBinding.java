/*
 * Wires the ModifyProfileActivity layout to the activity. The constructor looks up each required
 * view by id and stores it into the activity's fields, then attaches click listeners for submit,
 * the two checkbox containers and delete. The four clickable views are also kept in this object so
 * unbind can detach their listeners. unbind may follow construction once; it nulls the activity's
 * fields and listeners, and throws if called again.
 */
package hu.alvetor.rossmann.ui.profile.modify;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class ModifyProfileActivity_ViewBinding implements Unbinder {
  private ModifyProfileActivity target;

  /**
   * This field and the next three hold the clicked views (submit, profiling container, newsletter
   * container, delete) so that unbind can clear their listeners.
   */
  private View view7f0a0411;

  private View view7f0a040f;

  private View view7f0a040c;

  private View view7f0a0404;

  @UiThread
  public ModifyProfileActivity_ViewBinding(ModifyProfileActivity target) {
    // Uses the window's decor view as the search root, so every id must be somewhere in the
    // activity's inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyProfileActivity_ViewBinding(final ModifyProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws when the id is missing from source or the view has
    // another type, and the quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lastname = Utils.findRequiredViewAsType(source, R.id.profile_modify_lastname, "field 'lastname'", EditText.class);
    target.lastnameError = Utils.findRequiredViewAsType(source, R.id.profile_modify_lastname_error, "field 'lastnameError'", TextView.class);
    target.firstname = Utils.findRequiredViewAsType(source, R.id.profile_modify_firstname, "field 'firstname'", EditText.class);
    target.firstnameError = Utils.findRequiredViewAsType(source, R.id.profile_modify_firstname_error, "field 'firstnameError'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.profile_modify_email, "field 'email'", EditText.class);
    target.emailError = Utils.findRequiredViewAsType(source, R.id.profile_modify_email_error, "field 'emailError'", TextView.class);
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackbarContainer'", CoordinatorLayout.class);
    target.profilingCheckbox = Utils.findRequiredViewAsType(source, R.id.profile_modify_profiling, "field 'profilingCheckbox'", CheckBox.class);
    target.newsletterCheckbox = Utils.findRequiredViewAsType(source, R.id.profile_modify_newsletter, "field 'newsletterCheckbox'", CheckBox.class);
    // These two are bound as plain View, so any widget type fits the progress ids.
    target.progressbarBackground = Utils.findRequiredView(source, R.id.progressbar_background, "field 'progressbarBackground'");
    target.progressbar = Utils.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    view = Utils.findRequiredView(source, R.id.profile_modify_submit, "method 'onSubmitClicked'");
    view7f0a0411 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap calls
    // onSubmitClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
    // Clicks on the whole row container go to onProfilingClicked rather than to the CheckBox field
    // bound above; the newsletter row below works the same way.
    view = Utils.findRequiredView(source, R.id.profile_modify_profiling_checkbox_container, "method 'onProfilingClicked'");
    view7f0a040f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfilingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_modify_newsletter_checkbox_container, "method 'onNewsletterClicked'");
    view7f0a040c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewsletterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_modify_delete, "method 'onDeleteClicked'");
    view7f0a0404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyProfileActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of reaching view fields that
    // were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.lastname = null;
    target.lastnameError = null;
    target.firstname = null;
    target.firstnameError = null;
    target.email = null;
    target.emailError = null;
    target.snackbarContainer = null;
    target.profilingCheckbox = null;
    target.newsletterCheckbox = null;
    target.progressbarBackground = null;
    target.progressbar = null;

    // Removing the listeners drops the anonymous classes' reference to the activity, so the views
    // no longer keep it reachable.
    view7f0a0411.setOnClickListener(null);
    view7f0a0411 = null;
    view7f0a040f.setOnClickListener(null);
    view7f0a040f = null;
    view7f0a040c.setOnClickListener(null);
    view7f0a040c = null;
    view7f0a0404.setOnClickListener(null);
    view7f0a0404 = null;
  }
}
