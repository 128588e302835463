/*
 * Binds and checks the address, phone and birth date fields of a card edit form. isFieldsInvalid
 * returns a yes/no result without changing the UI. showInvalidFields marks each failing field and
 * collects zip and city messages into one shared error text. getFirstInvalidField returns the
 * first failing field in a fixed order. fill copies existing CardFormData into the fields, and
 * getCardData reads them back into a builder. The birth date is checked only while its error view
 * is not GONE, and hideBirthDate sets that state.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.modify;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.profile.rossmannplus.register.CardFormData;
import hu.alvetor.rossmann.ui.profile.rossmannplus.register.StreetTypeLayout;
import hu.alvetor.rossmann.ui.view.editphonenumber.EditPhoneNumberView;

import java.util.Arrays;

class EditRossmannCardLayout {

    private final Unbinder unbinder;

    @BindView(R.id.reg_form_birthday)
    EditText birthdateEditText;

    @BindView(R.id.address_form_postcode)
    EditText postcodeEditText;

    @BindView(R.id.address_form_city)
    EditText cityEditText;

    @BindView(R.id.address_form_street_name)
    EditText streetName;

    @BindView(R.id.address_form_house)
    EditText houseEditText;

    @BindView(R.id.address_form_phone_number)
    EditPhoneNumberView editPhoneView;

    @BindView(R.id.reg_form_birthday_error)
    View birthdateError;

    @BindView(R.id.address_form_house_error)
    View houseError;

    @BindView(R.id.address_form_phone_error)
    View telephoneError;

    @BindView(R.id.address_form_street_name_error)
    View streetError;

    @BindView(R.id.address_form_zip_city_error)
    TextView cityError;

    /**
     * The street type picker is a separate layout with its own view and error ids; ButterKnife
     * does not bind it.
     */
    private StreetTypeLayout streetType;

    void onDestroy() {
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    EditRossmannCardLayout(View view) {
        // Binding has to come before init, which uses the bound fields.
        this.unbinder = ButterKnife.bind(this, view);
        this.streetType = new StreetTypeLayout(view, R.id.address_form_street_type, R.id.address_form_street_type_error);
        init(view.getContext());
    }

    private void init(Context context) {
        birthdateEditText.addTextChangedListener(new OldRossmannCardBirthDayTextWatcher(birthdateEditText));

        String[] streetNames = context.getResources().getStringArray(R.array.streetTypes);
        // Street type options come from a string array resource.
        streetType.setOptions(context, Arrays.asList(streetNames));
    }

    /**
     * The postcode must be exactly 4 characters, so "123" and "12345" both fail. The birth date is
     * required only while birthdateError is not GONE; after hideBirthDate it is skipped.
     */
    boolean isFieldsInvalid() {
        return postcodeEditText.length() != 4
                || cityEditText.length() == 0
                || streetName.length() == 0
                || !streetType.isOptionSelected()
                || !editPhoneView.isValid()
                || (birthdateError.getVisibility() != View.GONE && birthdateEditText.length() == 0)
                || houseEditText.length() == 0;
    }

    void showInvalidFields() {
        streetError.setVisibility(streetName.length() == 0 ? View.VISIBLE : View.INVISIBLE);
        streetType.setErrorVisibility(!streetType.isOptionSelected());
        houseError.setVisibility(houseEditText.length() == 0 ? View.VISIBLE : View.INVISIBLE);
        telephoneError.setVisibility(!editPhoneView.isValid() ? View.VISIBLE : View.INVISIBLE);
        // Skipped when the birth date is hidden, so a hidden error is never made visible again.
        if (birthdateError.getVisibility() != View.GONE) {
            birthdateError.setVisibility(birthdateEditText.length() == 0 ? View.VISIBLE : View.INVISIBLE);
        }

        // Zip and city problems share the single cityError text instead of each having its own
        // view.
        boolean missingCity = cityEditText.getText().toString().isEmpty();
        boolean missingZip = postcodeEditText.getText().length() == 0;
        boolean isInvalidZip = postcodeEditText.getText().length() != 4;

        // Resets the text and frames first, so messages from an earlier call do not pile up.
        clearAddressError();
        clearAddressErrorFrame();

        // Empty and wrong-length zip messages exclude each other: "" gives only the empty message,
        // and "123" gives the invalid message.
        if (missingZip) {
            addAddressError(postcodeEditText.getContext().getString(R.string.address_form_address_zip_empty));
            showZIPErrorFrame();
        } else if (isInvalidZip) {
            addAddressError(postcodeEditText.getContext().getString(R.string.address_form_address_zip_invalid));
            showZIPErrorFrame();
        }

        if (missingCity) {
            addAddressError(postcodeEditText.getContext().getString(R.string.address_form_address_city_empty));
            showCityErrorFrame();
        }

        showAddressErrorIfExists();
    }

    private void clearAddressError() {
        cityError.setText("");
    }

    private void clearAddressErrorFrame() {
        postcodeEditText.setBackgroundResource(R.drawable.background_form_field);
        cityEditText.setBackgroundResource(R.drawable.background_form_field);
    }

    /**
     * Appends with a newline between messages: the first message stands alone, and after a city
     * error the text reads "zip message\ncity message".
     */
    private void addAddressError(String newError) {
        String errorText = "";

        if (cityError.getText() != null)
            errorText = cityError.getText().toString();
        errorText = String.format("%s%s%s",
                errorText,
                (errorText.isEmpty() ? "" : "\n"),
                newError);

        cityError.setText(errorText);
    }

    private void showZIPErrorFrame() {
        postcodeEditText.setBackgroundResource(R.drawable.background_form_field_invalid);
    }

    private void showCityErrorFrame() {
        cityEditText.setBackgroundResource(R.drawable.background_form_field_invalid);
    }

    private void showAddressErrorIfExists() {
        // Uses GONE rather than INVISIBLE, so an empty error takes no space.
        cityError.setVisibility(cityError.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the builder unbuilt; the birth date is read even when its field is hidden.
     */
    CardFormData.Builder getCardData() {
        return new CardFormData.Builder()
                .postcode(postcodeEditText.getText().toString())
                .city(cityEditText.getText().toString())
                .streetName(streetName.getText().toString())
                .streetType(streetType.getSelected())
                .streetNumber(houseEditText.getText().toString())
                .telephone(editPhoneView.getPhoneNumber())
                .birthdate(birthdateEditText.getText().toString());
    }

    public void fill(@NonNull CardFormData cardData) {
        this.postcodeEditText.setText(cardData.getPostcode());
        this.cityEditText.setText(cardData.getCity());
        this.streetName.setText(cardData.getStreetName());
        this.streetType.select(cardData.getStreetType());
        this.houseEditText.setText(cardData.getStreetNumber());
        this.editPhoneView.setPhoneNumber(cardData.getTelephone());
        this.birthdateEditText.setText(cardData.getBirthdate());
    }

    public void hideBirthDate() {
        // Setting birthdateError to GONE is what turns off the birth date checks in
        // isFieldsInvalid and showInvalidFields.
        this.birthdateEditText.setVisibility(View.GONE);
        this.birthdateError.setVisibility(View.GONE);
    }

    public View getFirstInvalidField() {
        // A zip or city problem returns the postcode field, since both share one error line. House
        // is checked before phone here, and the birth date is never returned. If nothing fails, or
        // only the birth date fails, the postcode field is returned as a fallback.
        if (postcodeEditText.length() != 4 || cityEditText.length() == 0) {
            return postcodeEditText;
        } else if (streetName.length() == 0) {
            return streetName;
        } else if (!streetType.isOptionSelected()) {
            return streetType.getView();
        } else if (houseEditText.length() == 0) {
            return houseEditText;
        } else if (!editPhoneView.isValid()) {
            return editPhoneView;
        }

        return postcodeEditText;
    }

}
