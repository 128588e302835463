/*
 * A compound phone-number input made of a prefix spinner filled from a string array and a text
 * field for the remaining digits, with a hint line that EditPhoneTextWatcher keeps up to date.
 * setPhoneNumber splits a stored number into a prefix entry and the remaining digits.
 * getPhoneNumber joins them back with spaces removed, and isValid checks the joined result.
 * Spinner position 0 counts as no prefix in both getPhoneNumber and isValid.
 */
package hu.alvetor.rossmann.ui.view.editphonenumber;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import hu.alvetor.rossmann.R;

import java.util.Arrays;
import java.util.List;

public class EditPhoneNumberView extends FrameLayout {

    private EditText phoneEdit;
    private Spinner prefixSpinner;
    private List<String> options;

    public EditPhoneNumberView(Context context) {
        super(context);
        init();
    }

    public EditPhoneNumberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditPhoneNumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Context context = getContext();
        inflate(context, R.layout.view_edit_phone_number, this);
        Resources resources = context.getResources();

        // options is read from the same array as the spinner's adapter, so a list index equals a
        // spinner position.
        options = Arrays.asList(resources.getStringArray(R.array.address_form_phone_prefixes));
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.address_form_phone_prefixes, android.R.layout.simple_spinner_dropdown_item);
        prefixSpinner = findViewById(R.id.edit_phone_spinner);
        prefixSpinner.setAdapter(adapter);

        TextView hint = findViewById(R.id.edit_phone_hint);
        hint.setText(EditPhoneTextWatcher.HINT);
        phoneEdit = findViewById(R.id.edit_phone_edit);
        EditPhoneTextWatcher textWatcher = new EditPhoneTextWatcher(hint);
        phoneEdit.addTextChangedListener(textWatcher);
        // Returning false from onCreateActionMode keeps the selection action mode from starting;
        // with long-click and selection also turned off, the field offers no copy or paste menu.
        phoneEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // do nothing
            }
        });
        phoneEdit.setLongClickable(false);
        phoneEdit.setTextIsSelectable(false);
    }

    public void setPhoneNumber(String number) {
        if (number == null) {
            prefixSpinner.setSelection(0);
            phoneEdit.setText("");
            return;
        }

        // Example: "36-30-1234567" becomes "+36301234567"; its first five characters are re-spaced
        // to "+36 30" and looked up in options, and "1234567" goes into the text field.
        number = number.trim();
        if (!number.startsWith("+")) {
            number = "+" + number;
        }
        number = number.replace("-", "");
        number = number.trim();
        // Fewer than five characters leave no prefix to match, so the spinner falls back to
        // position 0, as it also does when the prefix is not in options.
        if (number.length() < 5) {
            prefixSpinner.setSelection(0);
        } else {
            String prefix = number.substring(0, 3) + " " + number.substring(3, 5);
            int index = options.indexOf(prefix);
            prefixSpinner.setSelection(index > -1 ? index : 0);

        }
        if (number.length() > 5) {
            phoneEdit.setText(number.substring(5));
        } else {
            phoneEdit.setText("");
        }
    }

    public String getPhoneNumber() {
        String number = "";
        int selectedPosition = prefixSpinner.getSelectedItemPosition();
        // Position 0 adds no prefix; for example "+36 30" with "123 4567" in the field yields
        // "+36301234567".
        if (selectedPosition > 0 && selectedPosition < options.size()) {
            number = options.get(selectedPosition).replace(" ", "");
        }
        number += phoneEdit.getText().toString().replace(" ", "");
        return number;
    }

    public boolean isValid() {
        if (prefixSpinner.getSelectedItemPosition() < 1) {
            return false;
        }
        String phoneNumber = getPhoneNumber();
        // With a prefix of the "+36 30" shape (5 characters once its space is removed), a length
        // of 12 means exactly 7 digits in the text field.
        return !TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 12;
    }

    public EditText getPhoneEdit() {
        return phoneEdit;
    }
}
