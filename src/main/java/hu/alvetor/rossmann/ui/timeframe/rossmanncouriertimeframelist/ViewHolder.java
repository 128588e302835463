/*
 * Holds one courier time frame row's views, colors and drawables, and applies the selected look
 * and the enabled look separately, so the adapter calls both on every bind.
 */
package hu.alvetor.rossmann.ui.timeframe.rossmanncouriertimeframelist;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;

class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.view_frame)
    View frameView;

    @BindView(R.id.view_background)
    View backgroundView;

    @BindView(R.id.text_hours)
    TextView hoursText;

    @BindView(R.id.text_price)
    TextView priceText;

    @BindView(R.id.text_status)
    TextView statusText;

    @BindView(R.id.check)
    CheckBox checkBox;

    @BindColor(R.color.text_color)
    int textColor;

    @BindColor(R.color.text_color_medium_bright)
    int disabledTextColor;

    @BindColor(R.color.text_color_light4)
    int supplementaryTextColor;

    @BindDrawable(R.drawable.bg_6dp_rounded_white)
    Drawable backgroundDrawable;

    @BindDrawable(R.drawable.bg_6dp_rounded_light_grey)
    Drawable disabledBackgroundDrawable;

    @BindDrawable(R.drawable.bg_6dp_rounded_outline)
    Drawable frameDrawable;

    @BindDrawable(R.drawable.bg_6dp_rounded_outline_green)
    Drawable selectedFrameDrawable;

    @BindView(R.id.image_premium)
    ImageView premiumImage;

    @BindView(R.id.view_fix_height)
    View fixHeightView;

    /**
     * withViews false skips binding and leaves every field null; the adapter uses this for the
     * footer, which therefore must not call setSelected or setEnabled.
     */
    public ViewHolder(View itemView, boolean withViews) {
        super(itemView);
        if (withViews) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A selected row shows a checked box and the green outline in place of the plain outline; the
     * background is left to setEnabled.
     */
    void setSelected(boolean selected) {
        checkBox.setChecked(selected);
        frameView.setBackground(selected ? selectedFrameDrawable : frameDrawable);
    }

    /**
     * Disabled rows get the light grey background, the medium bright color on all three texts and
     * a disabled checkbox; enabled rows use the normal text color for the hours and the
     * supplementary color for status and price.
     */
    void setEnabled(boolean enabled) {
        backgroundView.setBackground(enabled ? backgroundDrawable : disabledBackgroundDrawable);
        statusText.setTextColor(enabled ? supplementaryTextColor : disabledTextColor);
        hoursText.setTextColor(enabled ? textColor : disabledTextColor);
        priceText.setTextColor(enabled ? supplementaryTextColor : disabledTextColor);
        checkBox.setEnabled(enabled);
    }
}
