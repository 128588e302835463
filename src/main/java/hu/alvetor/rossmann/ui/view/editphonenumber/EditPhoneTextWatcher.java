/*
 * Reformats the phone field after each edit as three characters, a space, then the rest. It also
 * renders a hint that shows the typed text followed by the untyped tail of HINT.
 */
package hu.alvetor.rossmann.ui.view.editphonenumber;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.TextView;

import hu.alvetor.rossmann.R;

public class EditPhoneTextWatcher implements TextWatcher {

    public static final String HINT = "123 4567";
    private static final CharSequence SPACE = " ";

    private boolean ignoreChanges = false;
    private final TextView hint;

    public EditPhoneTextWatcher(TextView hint) {
        this.hint = hint;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void afterTextChanged(Editable editable) {
        // The edits below trigger afterTextChanged again; this flag makes those nested calls
        // return at once instead of recursing.
        if (ignoreChanges) {
            return;
        }
        if (editable.length() > 0) {
            ignoreChanges = true;
            removeSpaces(editable);
            addSpaces(editable);
            ignoreChanges = false;
        }

        int length = editable.length();
        String add = "";
        // Example: typing "1234" is rewritten to "123 4", which has length 5, so add is "567";
        // from 8 characters on, nothing is appended.
        if (length < 8) {
            add = HINT.substring(length);
        }
        Context context = hint.getContext();
        hint.setText(Html.fromHtml(context.getString(R.string.address_from_phone_number_hint, editable.toString(), add)));
    }

    private void removeSpaces(Editable editable) {
        String replaced = editable.toString().replace(SPACE, "");
        editable.replace(0, editable.length(), replaced);
    }

    private void addSpaces(Editable editable) {
        if (editable.length() > 3) {
            // Only one space is inserted, after the third character, because removeSpaces has just
            // stripped every space.
            editable.insert(3, SPACE);
        }
    }
}
