/*
 * Drives one product option row, made of a label, a spinner of values with a prompt at position 0,
 * and an error view. setOption fills the spinner from an Option and makes the row visible.
 * SpinnerIconUpdater reacts to the spinner opening and closing by swapping backgrounds and the
 * adapter's arrow. For a required option, it shows the error when the prompt is still selected,
 * and then it notifies the select listener. isOptionSelected and getSelected read the choice back.
 */
package hu.alvetor.rossmann.ui.productdetail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.product.productoption.Option;
import hu.alvetor.rossmann.bo.response.product.productoption.Value;
import hu.alvetor.rossmann.ui.view.SpinnerView;

import java.util.List;

public class OptionLayout {

    private final TextView label;
    private final SpinnerView spinner;
    private final View error;

    private OptionAdapter optionAdapter;
    private boolean isRequired;
    private final SpinnerIconUpdater iconUpdater;
    /**
     * The listener keeps its own isRequired flag and adapter reference, so setOption has to push
     * both into it.
     */
    public static class SpinnerIconUpdater implements SpinnerView.OnSpinnerEventsListener {

        private boolean isRequired;
        private View error;
        private OptionAdapter adapter;
        private final SpinnerView spinner;
        private OnSelectListener onSelectListener;

        public SpinnerIconUpdater(SpinnerView spinner, OptionAdapter adapter) {
            this.spinner = spinner;
            this.adapter = adapter;
        }

        public SpinnerIconUpdater(SpinnerView spinner, OptionAdapter adapter, View error) {
            this(spinner, adapter);
            this.error = error;
        }

        void setIsRequired(boolean isRequired) {
            this.isRequired = isRequired;
        }

        @Override
        public void onSpinnerOpened() {
            spinner.setBackgroundResource(R.drawable.bg_2dp_rounded_dark_outline);
            if (adapter != null) {
                adapter.setIconStatus(spinner, true);
            }
        }

        @Override
        public void onSpinnerClosed() {
            spinner.setBackgroundResource(R.drawable.bg_2dp_rounded_outline);
            // Until an adapter is set, closing only resets the background, with no validation and
            // no select callback.
            if (adapter != null) {
                adapter.setIconStatus(spinner, false);
                if (isRequired) {
                    // Position 0 is the prompt and counts as no choice. In that case the error
                    // shows and the invalid background replaces the plain outline set above.
                    if (error != null) error.setVisibility(spinner.getSelectedItemPosition() != 0 ? View.GONE : View.VISIBLE);
                    spinner.setBackgroundResource(spinner.getSelectedItemPosition() == 0 ? R.drawable.background_form_field_invalid : R.drawable.bg_spinner_popup);
                }
                if (onSelectListener != null) {
                    onSelectListener.onSelected();
                }
            }
        }

        public void setAdapter(OptionAdapter adapter) {
            this.adapter = adapter;
        }

        void setOnSelectListener(OnSelectListener onSelectListener) {
            this.onSelectListener = onSelectListener;
        }
    }

    public interface OnSelectListener {

        void onSelected();
    }

    /**
     * All three ids must exist under rootView. The updater receives optionAdapter, which is still
     * null here until setOption supplies one.
     */
    OptionLayout(View rootView, int labelRes, int spinnerRes, int errorTextRes) {
        label = rootView.findViewById(labelRes);
        spinner = rootView.findViewById(spinnerRes);
        error = rootView.findViewById(errorTextRes);
        iconUpdater = new SpinnerIconUpdater(spinner, optionAdapter, error);
        spinner.setSpinnerEventsListener(iconUpdater);
    }

    private void show() {
        label.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.VISIBLE);
    }

    void setOption(Context context, Option option) {
        isRequired = option.isRequired();
        iconUpdater.setIsRequired(isRequired);
        show();
        label.setText(option.getLabel());
        List<Value> items = option.getValue();
        // The prompt is inserted into the option's own value list, which must accept add. The real
        // values therefore start at position 1.
        items.add(0, new Value(context.getString(R.string.product_detail_option_choose)));
        // Passing true hides the prompt in the drop-down, so it appears only as the closed
        // spinner's text.
        optionAdapter = new OptionAdapter<>(context, items, true);
        iconUpdater.setAdapter(optionAdapter);
        spinner.setAdapter(optionAdapter);
    }

    void setOnSelectListener(OnSelectListener onSelectListener) {
        iconUpdater.setOnSelectListener(onSelectListener);
    }

    boolean isOptionSelected() {
        // Returns true when the option is not required, when the spinner is gone, or when a real
        // value above position 0 is picked.
        return !isRequired || spinner.getVisibility() == View.GONE || spinner.getSelectedItemPosition() != 0;
    }

    @Nullable
    Value getSelected() {
        // Returns null while the label is not visible. When the label is visible, position 0
        // yields the prompt Value rather than null.
        return label.getVisibility() == View.VISIBLE ? (Value) spinner.getSelectedItem() : null;
    }

    void setErrorVisibility(boolean isVisible) {
        error.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // Clearing the error resets to the plain outline, not to the bg_spinner_popup background
        // used after a valid close.
        spinner.setBackgroundResource(isVisible ? R.drawable.background_form_field_invalid : R.drawable.bg_2dp_rounded_outline);
    }

    /**
     * Gives the spinner's top edge relative to its parent, not to the screen.
     */
    public int getPosition() {
        return spinner.getTop();
    }
}
