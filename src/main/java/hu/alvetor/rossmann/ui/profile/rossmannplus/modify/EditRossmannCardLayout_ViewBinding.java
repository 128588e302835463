/*
 * Binds the form's input and error views, found under a source view, into the fields of an
 * EditRossmannCardLayout, and clears them again. The constructor fills every field at once.
 * Utils.findRequiredView fails with an exception when an id is absent, and the typed lookups also
 * fail when the view has the wrong class. unbind then nulls the same fields, and it may run only
 * once per binding.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.modify;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.view.editphonenumber.EditPhoneNumberView;

public class EditRossmannCardLayout_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect that it has already run.
   */
  private EditRossmannCardLayout target;

  @UiThread
  public EditRossmannCardLayout_ViewBinding(EditRossmannCardLayout target, View source) {
    this.target = target;

    target.postcodeEditText = Utils.findRequiredViewAsType(source, R.id.address_form_postcode, "field 'postcodeEditText'", EditText.class);
    target.cityEditText = Utils.findRequiredViewAsType(source, R.id.address_form_city, "field 'cityEditText'", EditText.class);
    target.cityError = Utils.findRequiredViewAsType(source, R.id.address_form_zip_city_error, "field 'cityError'", TextView.class);
    target.streetName = Utils.findRequiredViewAsType(source, R.id.address_form_street_name, "field 'streetName'", EditText.class);
    // The error views are bound as plain View, so only their presence is checked and not their
    // class.
    target.streetError = Utils.findRequiredView(source, R.id.address_form_street_name_error, "field 'streetError'");
    target.houseEditText = Utils.findRequiredViewAsType(source, R.id.address_form_house, "field 'houseEditText'", EditText.class);
    target.houseError = Utils.findRequiredView(source, R.id.address_form_house_error, "field 'houseError'");
    target.editPhoneView = Utils.findRequiredViewAsType(source, R.id.address_form_phone_number, "field 'editPhoneView'", EditPhoneNumberView.class);
    target.telephoneError = Utils.findRequiredView(source, R.id.address_form_phone_error, "field 'telephoneError'");
    target.birthdateEditText = Utils.findRequiredViewAsType(source, R.id.reg_form_birthday, "field 'birthdateEditText'", EditText.class);
    target.birthdateError = Utils.findRequiredView(source, R.id.reg_form_birthday_error, "field 'birthdateError'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EditRossmannCardLayout target = this.target;
    // A second unbind reaches this check with target already null and throws, rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the target's views, so the binding no longer holds the layout
    // even though the local copy is still used below.
    this.target = null;

    target.postcodeEditText = null;
    target.cityEditText = null;
    target.cityError = null;
    target.streetName = null;
    target.streetError = null;
    target.houseEditText = null;
    target.houseError = null;
    target.editPhoneView = null;
    target.telephoneError = null;
    target.birthdateEditText = null;
    target.birthdateError = null;
  }
}
