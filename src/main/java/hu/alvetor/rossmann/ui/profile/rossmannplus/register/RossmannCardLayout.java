/*
 * Drives the card registration form: it binds the card, address, phone and birthdate views,
 * validates them and paints error texts and red frames. A watcher on the card field clears any
 * earlier card status on every edit, updates the typed-digit hint and passes the text to an
 * optional listener. That listener's side can then call showCardProgressBar, showCardSuccess,
 * showCardError or hideCardLoader. isFieldsInvalid, showInvalidFields and getFirstInvalidField
 * apply the same rules. isBirthdayValid also stores the normalized dateOfBirth that getCardData
 * reads, so a birthdate check must run before the data is collected, and onDestroy ends the
 * binding.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.register;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.Constant;
import hu.alvetor.rossmann.ui.EmptyTextWatcher;
import hu.alvetor.rossmann.ui.info.WebInfoActivity;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.OldRossmannCardBirthDayTextWatcher;
import hu.alvetor.rossmann.ui.view.editphonenumber.EditPhoneNumberView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import timber.log.Timber;

public class RossmannCardLayout {

    /**
     * Exact length the card field must have; any other length, shorter or longer, fails every card
     * check in this class.
     */
    private static final int CARD_NUMBER_LENGTH = 13;
    @BindView(R.id.reg_form_card_title)
    View cardTitle;

    @BindView(R.id.reg_form_card_error)
    TextView cardError;
    @BindView(R.id.reg_form_card)
    EditText cardEditText;
    @BindView(R.id.reg_form_card_reader_button)
    View cardReaderButton;
    @BindView(R.id.reg_card_form_card_status_icon)
    ImageView cardStatusIcon;
    @BindView(R.id.reg_form_card_hint)
    TextView cardCharNumberHint;
    @BindView(R.id.reg_card_form_card_progress)
    ProgressBar cardProgressBar;


    @BindView(R.id.address_form_postcode)
    EditText postcodeEditText;
    @BindView(R.id.address_form_city)
    EditText cityEditText;
    @BindView(R.id.address_form_zip_city_error)
    TextView cityError;
    @BindView(R.id.address_form_street_name)
    EditText streetName;
    @BindView(R.id.address_form_street_name_error)
    View streetError;
    @BindView(R.id.address_form_house)
    EditText houseEditText;
    @BindView(R.id.address_form_house_error)
    View houseError;

    /**
     * Built in the constructor from the same root view rather than bound by annotation; position 0
     * of its spinner means no street type chosen.
     */
    private StreetTypeLayout streetType;

    @BindView(R.id.address_form_phone_number)
    EditPhoneNumberView editPhoneView;
    @BindView(R.id.address_form_phone_error)
    View telephoneError;

    @BindView(R.id.reg_form_birthday)
    EditText birthdateEditText;
    @BindView(R.id.reg_form_birthday_error)
    TextView birthdateError;

    private final Unbinder unbinder;
    /**
     * Null until setCardEditListener is called; the card watcher skips the callback while it is
     * null.
     */
    private OnCardChangedListener cardChangedListener;
    /**
     * Birthdate in yyyy-MM-dd form, written by isBirthdayValid and read by isOver18 and
     * getCardData; a non-matching input sets it to null.
     */
    private String dateOfBirth;


    RossmannCardLayout(View rootView) {
        // init reads the bound fields, so binding has to happen before it runs.
        unbinder = ButterKnife.bind(this, rootView);
        streetType = new StreetTypeLayout(rootView, R.id.address_form_street_type, R.id.address_form_street_type_error);
        init(rootView.getContext());
    }

    /**
     * Releases the bound views; afterwards every bound field is null, so no other method that
     * touches them may be called.
     */
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void init(final Context context) {
        birthdateEditText.addTextChangedListener(new OldRossmannCardBirthDayTextWatcher(birthdateEditText));
        cardEditText.addTextChangedListener(new EmptyTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit drops a previous success or error mark and the spinner, so a shown
                // status always belongs to the current text; setBarcode also lands here, because
                // setText fires the watcher.
                removeCardStatus();
                // The resource string is formatted with the current length and parsed as HTML;
                // after typing 7 characters the hint is built with 7.
                cardCharNumberHint.setText(Html.fromHtml(context.getString(R.string.add_card_typed_card_numbers, s.length())));
                if (null != cardChangedListener) {
                    cardChangedListener.onCardChanged(s.toString());
                }
            }
        });
        String[] strings = context.getResources().getStringArray(R.array.streetTypes);
        // The spinner's options come from the streetTypes array, and its first entry is the
        // placeholder that isOptionSelected treats as no choice.
        streetType.setOptions(context, Arrays.asList(strings));
    }


    /**
     * True when any rule fails: a 13-character card, a 4-character postcode, a non-empty city,
     * street and house, a chosen street type, a valid phone, a parseable birthdate and an age of
     * at least 18. Calling it also refreshes dateOfBirth.
     */
    public boolean isFieldsInvalid() {

        return cardEditText.length() != CARD_NUMBER_LENGTH
                || postcodeEditText.length() != 4 ||
                cityEditText.length() == 0 ||
                streetName.length() == 0 ||
                !streetType.isOptionSelected() ||
                !editPhoneView.isValid() ||
                !isBirthdayValid() ||
                !isOver18()||
                houseEditText.length() == 0;
    }

    /**
     * Shows the isFieldsInvalid rules on screen: each failing field gets the invalid background
     * and, where one exists, a visible error view. Passing fields are reset, so calling it again
     * after edits leaves no stale marks.
     */
    public void showInvalidFields() {
        if (cardEditText.length() != CARD_NUMBER_LENGTH) {
            cardError.setText(R.string.reg_rossmann_card_error);
            cardError.setVisibility(View.VISIBLE);
            cardEditText.setBackgroundResource(R.drawable.background_form_field_invalid);
        } else {
            cardError.setVisibility(View.INVISIBLE);
            cardEditText.setBackgroundResource(R.drawable.background_form_field);
        }
        // These postcode and city frames are reset further down by clearAddressErrorFrame; the
        // final frames come from the ZIP and city checks at the end.
        postcodeEditText.setBackgroundResource((postcodeEditText.length() == 0) ? R.drawable.background_form_field_invalid : R.drawable.background_form_field);
        cityEditText.setBackgroundResource((cityEditText.length() == 0) ? R.drawable.background_form_field_invalid : R.drawable.background_form_field);

        streetError.setVisibility((streetName.length() == 0)? View.VISIBLE : View.INVISIBLE);
        streetName.setBackgroundResource((streetName.length() == 0) ? R.drawable.background_form_field_invalid : R.drawable.background_form_field);

        streetType.setErrorVisibility(!streetType.isOptionSelected());
        houseError.setVisibility((houseEditText.length() == 0)? View.VISIBLE : View.INVISIBLE);
        houseEditText.setBackgroundResource((houseEditText.length() == 0) ? R.drawable.background_form_field_invalid : R.drawable.background_form_field);

        telephoneError.setVisibility(!editPhoneView.isValid() ? View.VISIBLE : View.INVISIBLE);

        // An unparseable date gets the format message; only a parseable one can get the under-18
        // message.
        if (!isBirthdayValid()) {
            birthdateError.setText(R.string.reg_form_birthdate_error);
            birthdateError.setVisibility(View.VISIBLE);
            birthdateEditText.setBackgroundResource(R.drawable.background_form_field_invalid);
        } else if (isBirthdayValid() && !isOver18()){
            birthdateError.setText(R.string.reg_form_birthdate_18_error);
            birthdateError.setVisibility(View.VISIBLE);
            birthdateEditText.setBackgroundResource(R.drawable.background_form_field_invalid);
        } else {
            birthdateError.setVisibility(View.INVISIBLE);
            birthdateEditText.setBackgroundResource(R.drawable.background_form_field);
        }

        boolean empty = cityEditText.getText().toString().isEmpty();
        boolean zipEmpty = postcodeEditText.getText().length() == 0;
        boolean zipValid = postcodeEditText.getText().length() == 4;

        // Postcode and city share one error text view, so it is cleared first and then rebuilt one
        // message at a time; an empty postcode plus an empty city ends as two lines joined by a
        // newline.
        clearAddressError();
        clearAddressErrorFrame();
        if (zipEmpty) {
            addAddressError(postcodeEditText.getContext().getString(R.string.address_form_address_zip_empty));
            showZIPErrorFrame();
        }
        else {
            // Non-empty but not exactly 4 characters, such as 3 digits, gets the invalid-ZIP
            // message instead of the empty one.
            if (!zipValid) {
                addAddressError(postcodeEditText.getContext().getString(R.string.address_form_address_zip_invalid));
                showZIPErrorFrame();
            }
        }

        if (empty) {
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

    private void addAddressError(String message) {
        String currentText = cityError.getText() == null ? "" : cityError.getText().toString();
        // Adds the message after the existing text, with a newline separator only when text is
        // already present.
        String result = String.format("%s%s%s", currentText, currentText.isEmpty() ? "" : "\n", message);
        cityError.setText(result);
    }

    private void showZIPErrorFrame() {
        postcodeEditText.setBackgroundResource(R.drawable.background_form_field_invalid);
    }

    private void showCityErrorFrame() {
        cityEditText.setBackgroundResource(R.drawable.background_form_field_invalid);
    }

    private void showAddressErrorIfExists() {
        // GONE rather than INVISIBLE, so the shared error row takes no space when there is nothing
        // to show.
        cityError.setVisibility(cityError.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks fields in form order and returns the first failing view. A city problem returns the
     * postcode field because both are tested in one branch, and when everything passes the card
     * field is returned.
     */
    public View getFirstInvalidField() {
        if (cardEditText.length() != CARD_NUMBER_LENGTH) {
            return cardEditText;
        }
        else if (postcodeEditText.length() !=4 ||cityEditText.length() == 0) {
            return postcodeEditText;
        }
        else if (streetName.length() == 0) {
            return streetName;
        }

        else if (!streetType.isOptionSelected()){
            return streetType.getView();
        }
        else if (houseEditText.length() == 0) {
            return houseEditText;
        }
        else if (!editPhoneView.isValid()) {
            return editPhoneView;
        }
        else if (!isBirthdayValid() || !isOver18()) {
            return birthdateEditText;
        }
        else return cardEditText;
    }

    /**
     * Accepts yyyy-MM-dd, or yyyy.MM.dd with an optional trailing dot; the patterns limit months
     * to 01-12 and days to 01-31. Dash input is stored as typed without calendar parsing, while
     * dotted input is parsed strictly and reformatted with dashes. Any other text, including an
     * empty field, returns false.
     */
    private boolean isBirthdayValid() {

        if (birthdateEditText.length() == 0) return false;
        String bdText = birthdateEditText.getText().toString();

        boolean result = true;
        if (bdText.matches("^\\d{4}-(0[1-9]|[1][012])-(0[1-9]|[12][0-9]|3[01])$")) {
            dateOfBirth = bdText;
        } else if (bdText.matches("^\\d{4}\\.(0[1-9]|[1][012])\\.(0[1-9]|[12][0-9]|3[01])(\\.)?$")){
            // Dotted input, with or without a trailing dot, is normalized to yyyy-MM-dd
            DateFormat df1 = new SimpleDateFormat("yyyy.MM.dd", Constant.LOCALE_HU);
            // A trailing dot selects the parse pattern that includes it.
            if (bdText.matches("^\\d{4}\\.(0[1-9]|[1][012])\\.(0[1-9]|[12][0-9]|3[01])\\.$")) {
                df1 = new SimpleDateFormat("yyyy.MM.dd.", Constant.LOCALE_HU);
            }
            // Non-lenient parsing rejects dates that the pattern allows but the calendar lacks,
            // such as day 31 in month 04, instead of rolling them into the next month.
            df1.setLenient(false);
            DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Constant.LOCALE_HU);
            try {
                Date date = df1.parse(bdText);
                dateOfBirth = df2.format(date);
            } catch (ParseException e) {
                Timber.e(e);
                result = false;
            }
        } else {
            result = false;
            dateOfBirth = null;
        }
        return result;
    }

    /**
     * Re-runs isBirthdayValid so dateOfBirth is current, then takes the birth date at midnight,
     * adds 18 years and compares the result with now. On the 18th birthday itself the check
     * already passes.
     */
    private boolean isOver18() {
        if(!isBirthdayValid()) {
            return false;
        }
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Constant.LOCALE_HU);
        boolean result = false;


        try {
            Date selectedDate = df.parse(dateOfBirth);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectedDate);
            calendar.add(Calendar.YEAR, 18);
            Calendar calendar2 = Calendar.getInstance();

            // A result of 0 or more means now is at or after the 18th-birthday instant.
            result = (calendar2.compareTo(calendar) >= 0);
        } catch (ParseException e) {
            Timber.e(e);
        }

        return result;
    }

    public void showCardProgressBar() {
        // Removes the barcode icon from the card field so the progress bar can show in its place;
        // removeCardStatus puts the icon back.
        cardEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        cardProgressBar.setVisibility(View.VISIBLE);
    }

    public void removeCardStatus() {
        cardStatusIcon.setVisibility(View.GONE);
        cardProgressBar.setVisibility(View.GONE);
        cardError.setVisibility(View.INVISIBLE);
        cardEditText.setBackgroundResource(R.drawable.background_form_field);
        cardEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_barcode_reader, 0);
    }

    /**
     * Marks the card as rejected with a cross icon, error text and invalid frame; the next edit
     * clears all of it through removeCardStatus.
     */
    void showCardError() {
        cardStatusIcon.setVisibility(View.VISIBLE);
        cardError.setText(R.string.reg_rossmann_card_error_invalid);
        cardError.setVisibility(View.VISIBLE);
        cardEditText.setBackgroundResource(R.drawable.background_form_field_invalid);
        cardStatusIcon.setImageResource(R.drawable.ic_cancel_circled_20dp);
    }

    /**
     * Leaves the progress bar as it is; hideCardLoader hides it.
     */
    void showCardSuccess() {
        cardError.setVisibility(View.INVISIBLE);
        cardEditText.setBackgroundResource(R.drawable.background_form_field);
        cardStatusIcon.setVisibility(View.VISIBLE);
        cardStatusIcon.setImageResource(R.drawable.ic_check_circled_green_20dp);
    }

    public void hideCardLoader() {
        cardProgressBar.setVisibility(View.GONE);
    }


    /**
     * Returns the builder rather than a built object. Its birthdate is dateOfBirth from the last
     * birthday check and is null if that check matched neither pattern.
     */
    public CardFormData.Builder getCardData() {
        return new CardFormData.Builder()
                .cardNumber(cardEditText.getText().toString())
                .postcode(postcodeEditText.getText().toString())
                .city(cityEditText.getText().toString())
                .streetName(streetName.getText().toString())
                .streetType(streetType.getSelected())
                .streetNumber(houseEditText.getText().toString())
                .telephone(editPhoneView.getPhoneNumber())
                .birthdate(dateOfBirth);
    }

    public void setBarcode(String barcode) {
        cardEditText.setText(barcode);
    }

    public void setCardEditListener(OnCardChangedListener cardEditListener) {
        this.cardChangedListener = cardEditListener;
    }

    /**
     * Opens the card information page in WebInfoActivity.
     */
    @OnClick(R.id.reg_card_information)
    void onInfoClicked(View v) {
        v.getContext().startActivity(WebInfoActivity.getIntent(v.getContext(), "https://shop.example//cardinfomobile"));
    }
}
