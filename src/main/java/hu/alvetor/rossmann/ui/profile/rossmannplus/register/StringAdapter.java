/*
 * Renders a string list for SpinnerView using two layouts. getView draws the closed spinner's
 * label with an up or down arrow chosen by isIconOpen, and getDropDownView draws each list row
 * with a divider. When isFirstElementHidden is set, row 0 and its divider are collapsed, so a
 * placeholder can sit at position 0 without being offered. setIconStatus flips the arrow on the
 * spinner's current label and records the state for later getView calls.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.register;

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
import hu.alvetor.rossmann.ui.view.SpinnerView;

import java.util.List;

public class StringAdapter extends ArrayAdapter<String> {

    /**
     * True while the drop-down is open; decides between the up and down arrow.
     */
    private boolean isIconOpen;
    private final boolean isFirstElementHidden;
    /**
     * Scratch holder shared by both view methods; each call reassigns it before use.
     */
    private ViewHolder viewHolder;
    /**
     * Resolved color value; 0 means unset, and getView applies it only when it is nonzero.
     */
    private int textColor;

    public StringAdapter(@NonNull Context context, @NonNull List<String> objects, boolean isFirstElementHidden) {
        super(context, android.R.layout.simple_list_item_1, objects);
        this.isFirstElementHidden = isFirstElementHidden;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled convertView carries its ViewHolder as its tag, so the label is looked up only
        // when a view is first inflated.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.view_spinner, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.label = convertView.findViewById(R.id.spinner_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String label = getItem(position);
        if (label != null) {
            viewHolder.label.setText(label);
            if (0 != textColor) {
                viewHolder.label.setTextColor(textColor);
            }
        }


        viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, (isIconOpen ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down), 0);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.view_spinner_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.label = convertView.findViewById(R.id.spinner_item_text);
            viewHolder.divider = convertView.findViewById(R.id.spinner_item_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String label = getItem(position);
        if (label != null) {
            viewHolder.label.setText(label);
        }

        // The divider is hidden after the last row and on the hidden placeholder row; with 5
        // options and the first hidden, rows 1 to 3 show a divider and row 4 does not.
        viewHolder.divider.setVisibility(position == (getCount() - 1) || (isFirstElementHidden && position == 0) ? View.GONE : View.VISIBLE);
        // Only the label is hidden for row 0; the row view itself is still returned.
        viewHolder.label.setVisibility(isFirstElementHidden && position == 0 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    void setIconStatus(SpinnerView spinnerView, boolean isOpen) {
        isIconOpen = isOpen;
        // Looks up the label inside the spinner so the arrow changes at once, without waiting for
        // getView to run again.
        TextView label = spinnerView.findViewById(R.id.spinner_text);
        label.setCompoundDrawablesWithIntrinsicBounds(0, 0, (isIconOpen ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down), 0);
    }

    private static class ViewHolder {
        private TextView label;
        private View divider;
    }

    public void setTextColor(Context context, @ColorRes int color) {
        // Takes a color resource id and stores the resolved color, so the context is needed only
        // here.
        textColor = ContextCompat.getColor(context, color);
    }

    public int getTextColor(){
        return textColor;
    }
}
