/*
 * Drives a plus/minus quantity control bound from a layout: the increase and decrease buttons step
 * an int by one, an optional EditText lets the user type it, and a listener hears about changes.
 * quantityValue is the shared state. Button steps and focus loss cap it at maximumValue, and
 * button steps also recompute the button states from it: increase is on while the value is below
 * the maximum, and decrease is on while it is not equal to the minimum. Tapping the container or
 * focusing the field installs a keyboard-done handler and a TextWatcher that caps and tidies the
 * typed text. The constructor binds the views before any setter can run, and onDestroy releases
 * them.
 */
package hu.alvetor.rossmann.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.Optional;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.EmptyTextWatcher;

import timber.log.Timber;

public class QuantityChanger {

    @BindView(R.id.quantity_text)
    @Nullable
    EditText quantity;

    @BindView(R.id.quantity_text_postfix)
    TextView quantityPostfix;

    @BindView(R.id.quantity_container)
    LinearLayout quantityContainer;

    @BindView(R.id.quantity_increase)
    ImageView increase;

    @BindView(R.id.quantity_decrease)
    ImageView decrease;

    private QuantityChangeListener listener;
    /**
     * Starts at 1 and is what getQuantity returns unless text-field reading has been switched on.
     */
    private int quantityValue = 1;
    /**
     * Used only to decide whether decrease is enabled; no value is raised to it.
     */
    private int minimumValue = 0;
    private int maximumValue = 50;
    /**
     * Gates both button handlers; it starts false, so clicks do nothing until setEnabled(true) is
     * called.
     */
    private boolean enabled;
    private Unbinder unbinder;
    /**
     * Kept so each new selection can remove the previous watcher before adding a fresh one;
     * otherwise every focus would stack another watcher on the field.
     */
    private TextWatcher textWatcher;
    /**
     * Set only by getValueFromTheTextField. It makes typed text update quantityValue and makes
     * getQuantity read the field instead.
     */
    private boolean isTextFieldValueNeeded;

    public QuantityChanger(View view) {
        // Binding must come first, because setMaximumValue below touches the buttons and the
        // field's filters.
        unbinder = ButterKnife.bind(this, view);
        // Installs the field's length filter from the start; a maximum of 50 allows 3 characters.
        setMaximumValue(50);
    }

    /**
     * Stores the value as given, without capping it or writing it to the text field, and only
     * refreshes the two button states.
     */
    public void setQuantityValue(int quantityValue) {
        this.quantityValue = quantityValue;
        increase.setEnabled(this.quantityValue < maximumValue);
        decrease.setEnabled(this.quantityValue != minimumValue);
    }

    @OnClick(R.id.quantity_container)
    void onQuantityClicked() {
        // The text field is optional in the layout, so a container tap does nothing without it.
        if (quantity != null) {
            onQuantitySelected();
        }
    }

    private void onQuantitySelected() {
        if (quantity.isEnabled()) {
            if (!quantity.hasFocus()) {
                quantity.requestFocus();
            }
            // Shows the keyboard for the field and moves the cursor to the end of the current
            // text.
            final InputMethodManager imm = (InputMethodManager) quantity.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(quantity, InputMethodManager.SHOW_IMPLICIT);
            quantity.setSelection(quantity.getText().length());
            // Done clears focus and hides the keyboard; losing focus runs onQuantityFocusChanged,
            // which parses and caps the text. Returning false lets the default editor action run
            // too.
            quantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        textView.clearFocus();
                        final InputMethodManager imm = (InputMethodManager) textView.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    }
                    return false;
                }
            });
            if (textWatcher != null) {
                quantity.removeTextChangedListener(textWatcher);
            }
            textWatcher = new EmptyTextWatcher() {

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Empty text counts as 0; any other text goes straight to parseInt.
                    int value = charSequence.length() != 0 ? Integer.parseInt(charSequence.toString()) : 0;
                    increase.setEnabled(value < maximumValue);
                    // With maximum 50, typing "75" gives value 75 > 50, so the text becomes "50"
                    // with the cursor at the end. In text-field mode, quantityValue also becomes
                    // 50.
                    if (charSequence.length() != 0 && value > maximumValue) {
                        // clamp the typed value to the maximum without re-triggering this watcher
                        quantity.removeTextChangedListener(this);
                        String maxValue = String.valueOf(maximumValue);
                        quantity.setText(maxValue);
                        quantity.setSelection(maxValue.length());
                        quantity.addTextChangedListener(this);

                        if (isTextFieldValueNeeded) {
                            quantityValue = maximumValue;
                        }
                    } else if (charSequence.length() != 0 && isTextFieldValueNeeded) {
                        // text value was changed
                        quantityValue = value;
                    } else if (isTextFieldValueNeeded) {
                        // Reached only with empty text in text-field mode, which stores 0.
                        quantityValue = 0;
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // An emptied field becomes "0", and a leading zero is dropped, so "05" becomes
                    // "5". The setText calls run this watcher again, but the one-character "0" and
                    // the shortened text stop the loop.
                    if (editable.length() == 0) {
                        quantity.setText("0");
                        quantity.setSelection(quantity.getText().length());
                    } else if (editable.length() > 1 && editable.toString().startsWith("0")) {
                        quantity.setText(editable.toString().substring(1));
                        quantity.setSelection(quantity.getText().length());
                    }

                }
            };

            quantity.addTextChangedListener(textWatcher);
        }

    }

    /**
     * Returns this so the call can be chained with the other builder-style setters.
     */
    public QuantityChanger getValueFromTheTextField() {
        isTextFieldValueNeeded = true;
        return this;
    }

    @OnClick(R.id.quantity_decrease)
    void onDecreaseClicked() {
        if (!enabled) {
            return;
        }
        // Snapshot of the value before the step; it is passed on as oldValue and used when the
        // field is absent.
        final int existingValue = quantityValue;
        try {
            changeQuantityBy(-1, existingValue);
        } catch (NumberFormatException e) {
            Timber.e(e, "Failed to decrease quantity");
        }
    }

    @OnClick(R.id.quantity_increase)
    void onIncreaseClicked() {
        if (!enabled) {
            return;
        }
        final int existingValue = quantityValue;
        try {
            changeQuantityBy(1, existingValue);
        } catch (NumberFormatException e) {
            Timber.e(e, "Failed to increase quantity");
        }
    }

    /**
     * Reads the current value from the field if there is one, otherwise from the snapshot. It caps
     * that value, adds the step, caps again, refreshes the buttons, writes the text back and
     * notifies the listener. With maximum 50 and "50" shown, +1 gives 51, which is capped back to
     * 50; increase is then disabled and onChanged(50, 50) still fires.
     */
    private void changeQuantityBy(int value, int existingValue) throws NumberFormatException {
        if (listener != null) {
            // Runs before parsing, so if parseInt throws, beforeChanged has fired but onChanged
            // will not.
            listener.beforeChanged();
        }
        final int currentQuantity;
        if (quantity == null) {
            currentQuantity = existingValue;
        } else {
            currentQuantity = Integer.parseInt(quantity.getText().toString());
        }
        // The first cap brings a typed value above the maximum back down before the step is added.
        quantityValue = checkQuantity(currentQuantity);
        quantityValue = quantityValue + value;
        quantityValue = checkQuantity(quantityValue);
        increase.setEnabled(quantityValue < maximumValue);
        decrease.setEnabled(quantityValue != minimumValue);
        if (quantity != null) {
            String textValue = String.valueOf(quantityValue);
            // When the TextWatcher is installed, setText also runs it.
            quantity.setText(textValue);
            quantity.setSelection(textValue.length());
        }
        if (listener != null) {
            listener.onChanged(quantityValue, existingValue);
        }
    }

    /**
     * Caps at maximumValue only; values below minimumValue pass through unchanged.
     */
    private int checkQuantity(int value) {
        if (value > maximumValue) {
            return maximumValue;
        }
        return value;
    }

    /**
     * Without the field in the layout, no focus listener is attached. Gaining focus prepares
     * editing. Losing focus turns empty text into "0", then parses and caps the value; it rewrites
     * the text and notifies only if the value changed. Example: quantityValue 3 and the field
     * shows "8" gives onChanged(8, 3). In text-field mode, the watcher has already set 8, so
     * nothing fires.
     */
    @Optional
    @OnFocusChange(R.id.quantity_text)
    void onQuantityFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            onQuantitySelected();
        }
        if (!hasFocus) {
            if (quantity.getText().length() == 0) {
                quantity.setText("0");
            }
            try {
                final int existingValue = quantityValue;
                quantityValue = checkQuantity(Integer.parseInt(((EditText) v).getText().toString()));
                if (existingValue != quantityValue) {
                    quantity.setText(String.valueOf(quantityValue));
                    if (listener != null) {
                        listener.onChanged(quantityValue, existingValue);
                    }
                }
            } catch (NumberFormatException e) {
                // Text that cannot be parsed is replaced with the last stored value.
                Timber.e(e);
                quantity.setText(String.valueOf(quantityValue));
            }
        }
    }

    public int getQuantity() {
        if (isTextFieldValueNeeded && quantity != null) {
            // In text-field mode the field is the source; once the watcher is installed, it keeps
            // the text from staying empty.
            return Integer.parseInt(quantity.getText().toString());
        } else {
            return quantityValue;
        }
    }

    /**
     * Does nothing without the field. Otherwise it caps the value and writes it as text, but
     * neither refreshes the buttons nor notifies the listener.
     */
    public void setQuantity(int quantityValue) {
        if (quantity == null) {
            return;
        }
        this.quantityValue = checkQuantity(quantityValue);
        quantity.setText(String.valueOf(this.quantityValue));
    }

    /**
     * After unbinding, the bound view fields are null, so later calls that touch them throw
     * NullPointerException.
     */
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public QuantityChanger setQuantityChangeListener(QuantityChangeListener quantityChangeListener) {
        this.listener = quantityChangeListener;
        return this;
    }

    /**
     * Turns both buttons on or off whatever the value is; the next step or limit setter recomputes
     * them from the value. A disabled control is drawn at half opacity.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        decrease.setEnabled(enabled);
        increase.setEnabled(enabled);
        quantityContainer.setEnabled(enabled);
        quantityContainer.setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * Does not cap the current quantityValue; it only refreshes the filter and the button states.
     */
    public QuantityChanger setMaximumValue(int maximumValue) {
        this.maximumValue = maximumValue;
        setQuantityLength(maximumValue);
        increase.setEnabled(quantityValue < maximumValue);
        decrease.setEnabled(quantityValue != minimumValue);
        return this;
    }

    private void setQuantityLength(int maximumValue) {
        if (quantity != null) {
            // Allows one more digit than the maximum has, so an over-maximum entry can be typed
            // and then capped by the watcher: maximum 50 allows 3 characters, and "999" becomes
            // "50".
            InputFilter lengthFilter = new InputFilter.LengthFilter(String.valueOf(maximumValue).length() + 1);
            quantity.setFilters(new InputFilter[]{lengthFilter});
        }
    }

    /**
     * Affects only whether decrease is enabled.
     */
    public QuantityChanger setMinimumValue(int minimumValue) {
        this.minimumValue = minimumValue;
        increase.setEnabled(quantityValue < maximumValue);
        decrease.setEnabled(quantityValue != minimumValue);
        return this;
    }

    public int getMaximumValue() {
        return maximumValue;
    }

    /**
     * beforeChanged fires only before button steps; onChanged gets the new value first, then the
     * previous one.
     */
    public interface QuantityChangeListener {

        void beforeChanged();

        void onChanged(int newValue, int oldValue);
    }
}
