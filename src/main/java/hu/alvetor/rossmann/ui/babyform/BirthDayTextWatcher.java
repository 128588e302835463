/*
 * Formats a birthdate field as the user types, adding a ". " separator after the year and month
 * digits and stepping back over it on delete.
 */
package hu.alvetor.rossmann.ui.babyform;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public class BirthDayTextWatcher implements TextWatcher {
    private static final String separator = ". ";

    private WeakReference<EditText> editText;

    public BirthDayTextWatcher(EditText watchedEditText) {
        this.editText = new WeakReference<>(watchedEditText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: "2020" (length 4) becomes "2020. "; deleting that space leaves "2020." (length
        // 5), trimmed to "202". The re-entered call sees lengths 6, 10, 3 or 7 and stops.
        if (s.length() == 4 || s.length() == 8) {
            editText.get().setText(s.append(separator));
        } else if (s.length() == 5 || s.length() == 9) {
            editText.get().setText(s.subSequence(0, (s.length() - 2)));
        }
        // Puts the cursor back at the end after any rewrite.
        editText.get().setSelection(editText.get().getText().length());
    }
}
