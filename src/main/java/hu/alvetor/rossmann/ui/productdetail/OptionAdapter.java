/*
 * Adapts a list of labelled items to a custom spinner. getView draws the closed spinner with the
 * label, an optional text colour and an up or down arrow. getDropDownView draws each list row with
 * a divider. When isFirstElementHidden is set, the first entry acts as a prompt that never appears
 * in the drop-down list. setIconStatus keeps the arrow on the shown selection in step with the
 * open state that getView reads.
 */
package hu.alvetor.rossmann.ui.productdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.ValueItem;
import hu.alvetor.rossmann.ui.view.SpinnerView;

import java.util.List;

public class OptionAdapter<T extends ValueItem> extends ArrayAdapter<T> {

    private final boolean isFirstElementHidden;
    private ViewHolder viewHolder;
    private boolean isIconOpen;
    /**
     * Holds a resolved colour, not a resource id. The value 0 means unset, so a resolved colour of
     * 0 is treated as no colour.
     */
    private int textColor;

    public OptionAdapter(@NonNull Context context, @NonNull List<T> options, boolean isFirstElementHidden) {
        super(context, android.R.layout.simple_list_item_1, options);
        this.isFirstElementHidden = isFirstElementHidden;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_spinner, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.label = convertView.findViewById(R.id.spinner_text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ValueItem item = getItem(position);
        if (item != null) {
            viewHolder.label.setText(item.getLabel());
            if (textColor != 0) {
                viewHolder.label.setTextColor(textColor);
            }
        }
        // The arrow is set even for a null item, so every redraw follows isIconOpen.
        viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, isIconOpen ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down, 0);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // Drop-down rows inflate view_spinner_item, and their holder also keeps the divider
            // that getView's rows lack.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_spinner_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.label = convertView.findViewById(R.id.spinner_item_text);
            viewHolder.divider = convertView.findViewById(R.id.spinner_item_divider);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ValueItem item = getItem(position);
        if (item != null) {
            viewHolder.label.setText(item.getLabel());
        }

        // The divider is hidden under the last row and under a hidden first row. For example, with
        // four items and the first one hidden, dividers show only at positions 1 and 2.
        viewHolder.divider.setVisibility(position == getCount() - 1 || isFirstElementHidden && position == 0 ? View.GONE : View.VISIBLE);
        // Only the label is hidden at position 0, and the row view itself is still returned.
        viewHolder.label.setVisibility(isFirstElementHidden && position == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Stores the state for later getView calls and updates the currently shown spinner_text at
     * once. The spinner must contain that id.
     */
    void setIconStatus(SpinnerView spinner, boolean isOpen) {
        this.isIconOpen = isOpen;
        TextView selectedItemText = spinner.findViewById(R.id.spinner_text);
        selectedItemText.setCompoundDrawablesWithIntrinsicBounds(0, 0, isIconOpen ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down, 0);
    }

    private static class ViewHolder {

        private TextView label;
        private View divider;
    }

    public void setTextColor(Context context, @ColorRes int color) {
        textColor = ContextCompat.getColor(context, color);
    }

    public int getTextColor() {
        return textColor;
    }
}
