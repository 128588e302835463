/*
 * Wires a courier time-frame row's views and style resources into its ViewHolder fields through
 * ButterKnife's Unbinder contract. The constructor looks up every view under the inflated row and
 * resolves colors and drawables from the row's context. unbind later clears only the view
 * references, and it can succeed at most once per binding object, since a second call throws.
 */
package hu.alvetor.rossmann.ui.timeframe.rossmanncouriertimeframelist;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  @UiThread
  public ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent under source, so the row layout must contain
    // each of these ids; the quoted text names the field in that error message.
    target.fixHeightView = Utils.findRequiredView(source, R.id.view_fix_height, "field 'fixHeightView'");
    target.backgroundView = Utils.findRequiredView(source, R.id.view_background, "field 'backgroundView'");
    target.frameView = Utils.findRequiredView(source, R.id.view_frame, "field 'frameView'");
    // The AsType variants also cast the found view to the given class and fail if the layout holds
    // a different widget type under that id.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkBox'", CheckBox.class);
    target.hoursText = Utils.findRequiredViewAsType(source, R.id.text_hours, "field 'hoursText'", TextView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'priceText'", TextView.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'statusText'", TextView.class);
    target.premiumImage = Utils.findRequiredViewAsType(source, R.id.image_premium, "field 'premiumImage'", ImageView.class);

    // Colors and drawables are read from the row view's context, so they follow that context's
    // theme and configuration.
    Context context = source.getContext();
    target.textColor = ContextCompat.getColor(context, R.color.text_color);
    target.supplementaryTextColor = ContextCompat.getColor(context, R.color.text_color_light4);
    target.disabledTextColor = ContextCompat.getColor(context, R.color.text_color_medium_bright);
    target.frameDrawable = ContextCompat.getDrawable(context, R.drawable.bg_6dp_rounded_outline);
    target.selectedFrameDrawable = ContextCompat.getDrawable(context, R.drawable.bg_6dp_rounded_outline_green);
    target.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.bg_6dp_rounded_white);
    target.disabledBackgroundDrawable = ContextCompat.getDrawable(context, R.drawable.bg_6dp_rounded_light_grey);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before any field is touched, so a repeated call hits the check below
    // instead of reaching the holder again.
    ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; the colors and drawables stay assigned on the holder.
    target.fixHeightView = null;
    target.backgroundView = null;
    target.frameView = null;
    target.checkBox = null;
    target.hoursText = null;
    target.priceText = null;
    target.statusText = null;
    target.premiumImage = null;
  }
}
