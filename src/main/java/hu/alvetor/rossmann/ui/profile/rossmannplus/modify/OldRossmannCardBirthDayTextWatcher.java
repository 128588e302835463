/*
 * Inserts dots into an EditText as digits are typed. For example, typing "12345" becomes "1234.5",
 * and going on to "1234.567" becomes "1234.56.7".
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.modify;

import android.text.Editable;
import android.widget.EditText;

import hu.alvetor.rossmann.ui.EmptyTextWatcher;

public class OldRossmannCardBirthDayTextWatcher extends EmptyTextWatcher {
    private static final CharSequence SEPARATOR_DOT = ".";
    private static final String REGEX_5_DIGITS = "^\\d{5}$";
    private static final String REGEX_7_DIGITS_WITH_DOT = "^\\d{4}\\.\\d{3}$";
    /**
     * This is the field whose listener list is changed during formatting.
     */
    private final EditText edittext;

    public OldRossmannCardBirthDayTextWatcher(EditText edittext) {
        this.edittext = edittext;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() == 0) return;
        // Removing the watcher first keeps editable.insert from calling afterTextChanged again
        // while the text is being edited.
        edittext.removeTextChangedListener(this);
        addSeparator(editable);
        edittext.addTextChangedListener(this);
    }

    private void addSeparator(Editable editable) {
        // A dot is added only at exactly five digits or eight characters, so deleting text or
        // pasting longer input is left as it is.
        if (editable.length() == 5 && editable.toString().matches(REGEX_5_DIGITS)) editable.insert(4, SEPARATOR_DOT);
        if (editable.length() == 8 && editable.toString().matches(REGEX_7_DIGITS_WITH_DOT)) editable.insert(7, SEPARATOR_DOT);
    }
}
