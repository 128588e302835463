/*
 * Wraps a SpinnerView of street types and its error view; option 0 is a placeholder meaning
 * nothing chosen. setOptions installs a StringAdapter that hides that placeholder in the
 * drop-down. A SpinnerIconUpdater reacts to open and close events by swapping backgrounds and the
 * arrow icon, and on close it shows the error if the placeholder is still selected. The updater is
 * created before any adapter exists and gets it through setAdapter, so setOptions must run before
 * those updates take effect and before select is used.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.register;

import android.content.Context;
import android.view.View;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.view.SpinnerView;

import java.util.List;

public class StreetTypeLayout {

    private final SpinnerView spinner;
    private final SpinnerIconUpdater iconUpdater;
    private StringAdapter optionAdapter;
    private final View error;

    public StreetTypeLayout(View view, int spinnerId, int errorId) {
        spinner = view.findViewById(spinnerId);
        error = view.findViewById(errorId);
        iconUpdater = new SpinnerIconUpdater(spinner, optionAdapter, error);
        spinner.setSpinnerEventsListener(iconUpdater);
    }

    public void setOptions(Context context, List<String> strings) {
        optionAdapter = new StringAdapter(context, strings, true);
        iconUpdater.setAdapter(optionAdapter);
        spinner.setAdapter(optionAdapter);
    }

    /**
     * Position 0 is the placeholder, so any other position counts as a choice.
     */
    public boolean isOptionSelected() {
        return (spinner.getSelectedItemPosition() != 0);
    }

    /**
     * Returns the placeholder text itself when nothing is chosen.
     */
    public String getSelected() {
        return (String) spinner.getSelectedItem();
    }

    public void setErrorVisibility(boolean invalid) {
        error.setVisibility(invalid ? View.VISIBLE : View.INVISIBLE);
        spinner.setBackgroundResource(invalid ? R.drawable.background_form_field_invalid : R.drawable.bg_2dp_rounded_outline);
    }

    /**
     * Top edge in pixels, relative to the spinner's parent.
     */
    int getPosition() {
        return spinner.getTop();
    }

    /**
     * Compares every option with the given text, ignoring case. With several matches the last one
     * stays selected, and with none the selection is unchanged.
     */
    public void select(String street) {
        int itemCount = optionAdapter.getCount();
        for (int i = 0; i < itemCount; i++) {
            String item = optionAdapter.getItem(i);
            if (item != null && item.equalsIgnoreCase(street)) {
                spinner.setSelection(i);
            }
        }
    }

    public View getView() {
        return spinner;
    }

    public static class SpinnerIconUpdater implements SpinnerView.OnSpinnerEventsListener {

        private StringAdapter adapter;
        private final SpinnerView spinner;
        private View error;

        SpinnerIconUpdater(SpinnerView spinner, StringAdapter adapter, View error) {
            this(spinner, adapter);
            this.error = error;
        }

        SpinnerIconUpdater(SpinnerView spinner, StringAdapter adapter) {
            this.spinner = spinner;
            this.adapter = adapter;
        }

        @Override
        public void onSpinnerOpened() {
            spinner.setBackgroundResource(R.drawable.bg_2dp_rounded_dark_outline);
            if (null != adapter) {
                adapter.setIconStatus(spinner, true);
            }
        }

        @Override
        public void onSpinnerClosed() {
            // When an adapter is set, the background is replaced further down according to the
            // selection, so this value only remains when there is no adapter.
            spinner.setBackgroundResource(R.drawable.bg_2dp_rounded_outline);
            if (null != adapter) {
                adapter.setIconStatus(spinner, false);
                if (null != error) {
                    error.setVisibility(spinner.getSelectedItemPosition() != 0 ? View.INVISIBLE : View.VISIBLE);
                }
                // Placeholder still selected on close gives the invalid frame; any real choice
                // gives the popup background.
                spinner.setBackgroundResource(spinner.getSelectedItemPosition() == 0 ? R.drawable.background_form_field_invalid : R.drawable.bg_spinner_popup);
            }
        }

        public void setAdapter(StringAdapter optionAdapter) {
            this.adapter = optionAdapter;
        }
    }

}
