/*
 * Fills this package's ViewHolder fields when ButterKnife.bind runs on a row. Six views are looked
 * up in the row, and three colors and four drawables are resolved from the row's context. unbind
 * drops the six view references and marks the binding as spent. Unlike the courier list binding,
 * it looks up no fixed-height view or premium image, so this layout needs only these six ids.
 */
package hu.alvetor.rossmann.ui.timeframe.timeframelist;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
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

    // Each lookup throws if its id is missing from the row, naming the field in the message.
    target.backgroundView = Utils.findRequiredView(source, R.id.view_background, "field 'backgroundView'");
    target.frameView = Utils.findRequiredView(source, R.id.view_frame, "field 'frameView'");
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkBox'", CheckBox.class);
    target.hoursText = Utils.findRequiredViewAsType(source, R.id.text_hours, "field 'hoursText'", TextView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'priceText'", TextView.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'statusText'", TextView.class);

    // Resources are read from the row view's context at bind time and are left in place by unbind.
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
    ViewHolder target = this.target;
    // A second call throws here, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundView = null;
    target.frameView = null;
    target.checkBox = null;
    target.hoursText = null;
    target.priceText = null;
    target.statusText = null;
  }
}
