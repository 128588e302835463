/*
 * Holds one time-frame row's views plus the colors and drawables used to restyle it, all filled in
 * by ButterKnife.bind at construction. The adapter toggles selection through setSelected and
 * setUnselected, which change the check box and the frame outline. setEnabled separately swaps the
 * background and the text colors between normal and disabled styles. The status text is hidden on
 * every row built by this holder.
 */
package hu.alvetor.rossmann.ui.timeframe.timeframelist;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;

public class ViewHolder extends RecyclerView.ViewHolder {

  /**
   * Package-private so the binding class in this package can assign them.
   */
  @BindView(R.id.view_background) View backgroundView;
  @BindView(R.id.view_frame) View frameView;
  @BindView(R.id.check) CheckBox checkBox;
  @BindView(R.id.text_hours) TextView hoursText;
  @BindView(R.id.text_price) TextView priceText;
  @BindView(R.id.text_status) TextView statusText;

  @BindColor(R.color.text_color) int textColor;
  @BindColor(R.color.text_color_light4) int supplementaryTextColor;
  @BindColor(R.color.text_color_medium_bright) int disabledTextColor;

  @BindDrawable(R.drawable.bg_6dp_rounded_outline) Drawable frameDrawable;
  @BindDrawable(R.drawable.bg_6dp_rounded_outline_green) Drawable selectedFrameDrawable;
  @BindDrawable(R.drawable.bg_6dp_rounded_white) Drawable backgroundDrawable;
  @BindDrawable(R.drawable.bg_6dp_rounded_light_grey) Drawable disabledBackgroundDrawable;

  public ViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    // Must follow bind, since statusText is still null before it.
    statusText.setVisibility(View.GONE);
  }

  /**
   * Only the check box and frame outline change; background and text colors are left to
   * setEnabled.
   */
  void setSelected() {
    checkBox.setChecked(true);
    frameView.setBackground(selectedFrameDrawable);
  }

  void setUnselected() {
    checkBox.setChecked(false);
    frameView.setBackground(frameDrawable);
  }

  /**
   * When enabled, status and price use the supplementary color and hours the main text color; when
   * disabled, all three use the disabled color.
   */
  void setEnabled(boolean enabled) {
    backgroundView.setBackground(enabled ? backgroundDrawable : disabledBackgroundDrawable);
    statusText.setTextColor(enabled ? supplementaryTextColor : disabledTextColor);
    hoursText.setTextColor(enabled ? textColor : disabledTextColor);
    priceText.setTextColor(enabled ? supplementaryTextColor : disabledTextColor);
  }
}
