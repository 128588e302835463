/*
 * Wires the baby form activity's layout to its fields and handlers. The constructor looks up each
 * required view by id, stores it in the activity's field, and attaches click or checked-change
 * listeners that call back into the activity. Views that get a listener are also kept in private
 * fields here, so unbind can later detach every listener. The layout must already be in place when
 * the binding is built, because each lookup throws if its id is missing. unbind may run once; it
 * nulls the activity's view fields and removes each listener.
 */
package hu.alvetor.rossmann.ui.babyform;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class BabyFormActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private BabyFormActivity target;

  /**
   * Each of these private view fields keeps a view that got a listener, whether or not the
   * activity also has a field for it, so unbind can remove that listener without looking the view
   * up again.
   */
  private View girlButtonView;

  private View boyButtonView;

  private View unknownButtonView;

  private View saveButtonView;

  private View termsCheckBoxView;

  private View termsTextView;

  private View closeButtonView;

  private View tosButtonView;

  private View privacyButtonView;

  @UiThread
  public BabyFormActivity_ViewBinding(BabyFormActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyFormActivity_ViewBinding(final BabyFormActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source, and the AsType and castView variants
    // also throw if the view has another class; the quoted text names the field or method in that
    // exception.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_action_bar, "field 'title'", TextView.class);
    target.snackBarContainer = Utils.findRequiredViewAsType(source, R.id.container_snackbar, "field 'snackBarContainer'", ViewGroup.class);
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'nameEdit'", EditText.class);
    target.birthdateEdit = Utils.findRequiredViewAsType(source, R.id.edit_birthdate, "field 'birthdateEdit'", EditText.class);
    target.nameError = Utils.findRequiredViewAsType(source, R.id.error_name, "field 'nameError'", TextView.class);
    target.birthdateError = Utils.findRequiredViewAsType(source, R.id.error_birthdate, "field 'birthdateError'", TextView.class);
    target.sexError = Utils.findRequiredViewAsType(source, R.id.error_sex, "field 'sexError'", TextView.class);
    // The girl, boy and unknown buttons all route to the same onGenderSelected handler; the
    // clicked view is passed in, cast to Button, so the activity can tell which one was pressed.
    view = Utils.findRequiredView(source, R.id.button_girl, "field 'girlButton' and method 'onGenderSelected'");
    target.girlButton = Utils.castView(view, R.id.button_girl, "field 'girlButton'", Button.class);
    girlButtonView = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGenderSelected(Utils.castParam(clicked, "doClick", 0, "onGenderSelected", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.button_boy, "field 'boyButton' and method 'onGenderSelected'");
    target.boyButton = Utils.castView(view, R.id.button_boy, "field 'boyButton'", Button.class);
    boyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGenderSelected(Utils.castParam(clicked, "doClick", 0, "onGenderSelected", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.button_unknown, "field 'unknownButton' and method 'onGenderSelected'");
    target.unknownButton = Utils.castView(view, R.id.button_unknown, "field 'unknownButton'", Button.class);
    unknownButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGenderSelected(Utils.castParam(clicked, "doClick", 0, "onGenderSelected", 0, Button.class));
      }
    });
    // The save handler takes no argument, so no view is passed to onSaveClicked.
    view = Utils.findRequiredView(source, R.id.button_save, "field 'saveButton' and method 'onSaveClicked'");
    target.saveButton = Utils.castView(view, R.id.button_save, "field 'saveButton'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveClicked();
      }
    });
    target.termsContainer = Utils.findRequiredView(source, R.id.container_terms, "field 'termsContainer'");
    view = Utils.findRequiredView(source, R.id.checkbox_terms, "field 'termsCheckBox' and method 'onTermsCheckboxChanged'");
    target.termsCheckBox = Utils.castView(view, R.id.checkbox_terms, "field 'termsCheckBox'", CheckBox.class);
    // Checked-change listeners are not debounced and also fire when the checked state is changed
    // from code; the new state goes straight to onTermsCheckboxChanged.
    termsCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onTermsCheckboxChanged(checked);
      }
    });
    target.progressContainer = Utils.findRequiredView(source, R.id.container_progress, "field 'progressContainer'");
    target.revokeConsentText = Utils.findRequiredViewAsType(source, R.id.text_revoke_consent, "field 'revokeConsentText'", TextView.class);
    // The terms text, close, tos and privacy views have no activity field; only the private field
    // here holds each of them for unbind.
    view = Utils.findRequiredView(source, R.id.text_terms, "method 'onTermsTextClicked'");
    termsTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTermsTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onCloseClicked'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_tos, "method 'onTOSButtonClicked'");
    tosButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTOSButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_privacy, "method 'onPrivacyButtonClicked'");
    privacyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPrivacyButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyFormActivity target = this.target;
    // A second unbind finds target already null and throws here instead of failing on the nulled
    // view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means the activity no longer references these views once
    // unbound.
    target.title = null;
    target.snackBarContainer = null;
    target.root = null;
    target.nameEdit = null;
    target.birthdateEdit = null;
    target.nameError = null;
    target.birthdateError = null;
    target.sexError = null;
    target.girlButton = null;
    target.boyButton = null;
    target.unknownButton = null;
    target.saveButton = null;
    target.termsContainer = null;
    target.termsCheckBox = null;
    target.progressContainer = null;
    target.revokeConsentText = null;

    // Listeners are removed before the references are dropped, since each anonymous listener holds
    // the activity as target.
    girlButtonView.setOnClickListener(null);
    girlButtonView = null;
    boyButtonView.setOnClickListener(null);
    boyButtonView = null;
    unknownButtonView.setOnClickListener(null);
    unknownButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    ((CompoundButton) termsCheckBoxView).setOnCheckedChangeListener(null);
    termsCheckBoxView = null;
    termsTextView.setOnClickListener(null);
    termsTextView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    tosButtonView.setOnClickListener(null);
    tosButtonView = null;
    privacyButtonView.setOnClickListener(null);
    privacyButtonView = null;
  }
}
