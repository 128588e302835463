/*
 * Holds one day row's views, together with the colors and drawables for its three looks. The
 * adapter sets the text first and then picks a look.
 */
package hu.alvetor.rossmann.ui.timeframe.daylist;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;

public class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.calendar_list_item_background)
    View background;

    @BindView(R.id.calendar_list_item_dayname)
    TextView dayName;

    @BindView(R.id.calendar_list_item_date)
    TextView date;

    @BindColor(R.color.text_color)
    int textColor;

    @BindColor(R.color.white)
    int selectedTextColor;

    @BindColor(R.color.alternative_text_color)
    int disabledTextColor;

    @BindDrawable(R.drawable.bg_6dp_rounded_transparent)
    Drawable backgroundDrawable;

    @BindDrawable(R.drawable.bg_6dp_rounded_green)
    Drawable selectedBackgroundDrawable;

    @BindDrawable(R.drawable.bg_6dp_rounded_light_grey)
    Drawable disabledBackgroundDrawable;

    /**
     * ButterKnife.bind fills every annotated field, through ViewHolder_ViewBinding, before any of
     * them is used; the day name is forced visible.
     */
    public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        dayName.setVisibility(View.VISIBLE);
    }

    /**
     * Each style method wraps the text dayName currently holds in a format string resource and
     * parses it as HTML, so calling one again on the same text nests the markup; the adapter
     * resets the text before restyling. Selected uses the bold format and white text on the green
     * background.
     */
    void setSelected() {
        background.setBackground(selectedBackgroundDrawable);
        dayName.setText(Html.fromHtml(dayName.getContext().getString(R.string.bold_text, dayName.getText())));
        dayName.setTextColor(selectedTextColor);
        date.setTextColor(selectedTextColor);
    }

    void setUnselected() {
        background.setBackground(backgroundDrawable);
        dayName.setText(Html.fromHtml(dayName.getContext().getString(R.string.underlined_text, dayName.getText())));
        dayName.setTextColor(textColor);
        date.setTextColor(textColor);
    }

    /**
     * Disabled keeps the underlined format but uses the alternative text color on the light grey
     * background.
     */
    void setDisabled() {
        background.setBackground(disabledBackgroundDrawable);
        dayName.setText(Html.fromHtml(dayName.getContext().getString(R.string.underlined_text, dayName.getText())));
        dayName.setTextColor(disabledTextColor);
        date.setTextColor(disabledTextColor);
    }
}
