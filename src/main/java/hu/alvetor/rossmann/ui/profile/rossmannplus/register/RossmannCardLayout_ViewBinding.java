/*
 * Connects RossmannCardLayout's annotated fields to the views under a given root. The constructor
 * looks up each required view by id, casts it where a specific type is needed, and attaches a
 * debounced click handler that calls onInfoClicked. unbind reverses this by nulling every field
 * and removing the click listener, and it can run only once. The street type spinner is not
 * handled here, because RossmannCardLayout finds it itself.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.register;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.view.editphonenumber.EditPhoneNumberView;

public class RossmannCardLayout_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null so a second call can be detected.
   */
  private RossmannCardLayout target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View cardInformationView;

  @UiThread
  public RossmannCardLayout_ViewBinding(final RossmannCardLayout target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the exception the lookup raises when the id is
    // missing, so a layout lacking any of these views fails here, at construction.
    target.cardTitle = Utils.findRequiredView(source, R.id.reg_form_card_title, "field 'cardTitle'");
    target.cardError = Utils.findRequiredViewAsType(source, R.id.reg_form_card_error, "field 'cardError'", TextView.class);
    target.cardEditText = Utils.findRequiredViewAsType(source, R.id.reg_form_card, "field 'cardEditText'", EditText.class);
    target.cardReaderButton = Utils.findRequiredView(source, R.id.reg_form_card_reader_button, "field 'cardReaderButton'");
    target.cardStatusIcon = Utils.findRequiredViewAsType(source, R.id.reg_card_form_card_status_icon, "field 'cardStatusIcon'", ImageView.class);
    target.cardCharNumberHint = Utils.findRequiredViewAsType(source, R.id.reg_form_card_hint, "field 'cardCharNumberHint'", TextView.class);
    target.cardProgressBar = Utils.findRequiredViewAsType(source, R.id.reg_card_form_card_progress, "field 'cardProgressBar'", ProgressBar.class);
    target.postcodeEditText = Utils.findRequiredViewAsType(source, R.id.address_form_postcode, "field 'postcodeEditText'", EditText.class);
    target.cityEditText = Utils.findRequiredViewAsType(source, R.id.address_form_city, "field 'cityEditText'", EditText.class);
    target.cityError = Utils.findRequiredViewAsType(source, R.id.address_form_zip_city_error, "field 'cityError'", TextView.class);
    target.streetName = Utils.findRequiredViewAsType(source, R.id.address_form_street_name, "field 'streetName'", EditText.class);
    target.streetError = Utils.findRequiredView(source, R.id.address_form_street_name_error, "field 'streetError'");
    target.houseEditText = Utils.findRequiredViewAsType(source, R.id.address_form_house, "field 'houseEditText'", EditText.class);
    target.houseError = Utils.findRequiredView(source, R.id.address_form_house_error, "field 'houseError'");
    target.editPhoneView = Utils.findRequiredViewAsType(source, R.id.address_form_phone_number, "field 'editPhoneView'", EditPhoneNumberView.class);
    target.telephoneError = Utils.findRequiredView(source, R.id.address_form_phone_error, "field 'telephoneError'");
    target.birthdateEditText = Utils.findRequiredViewAsType(source, R.id.reg_form_birthday, "field 'birthdateEditText'", EditText.class);
    target.birthdateError = Utils.findRequiredViewAsType(source, R.id.reg_form_birthday_error, "field 'birthdateError'", TextView.class);
    // The information view is not stored in RossmannCardLayout; only its click is wired.
    view = Utils.findRequiredView(source, R.id.reg_card_information, "method 'onInfoClicked'");
    cardInformationView = view;
    // The debouncing listener ignores further clicks until the main thread has run its reset, so a
    // quick double tap opens the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RossmannCardLayout target = this.target;
    // A second unbind throws, so RossmannCardLayout.onDestroy must run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardTitle = null;
    target.cardError = null;
    target.cardEditText = null;
    target.cardReaderButton = null;
    target.cardStatusIcon = null;
    target.cardCharNumberHint = null;
    target.cardProgressBar = null;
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

    // Detaching the listener drops the view's reference to the anonymous handler and, through it,
    // to target.
    cardInformationView.setOnClickListener(null);
    cardInformationView = null;
  }
}
