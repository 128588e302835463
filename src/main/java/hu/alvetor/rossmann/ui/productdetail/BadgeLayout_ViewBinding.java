/*
 * Finds BadgeLayout's four views in the given source and stores them in its fields. A missing id
 * fails inside Utils with the quoted field name. unbind nulls the fields and throws if it is
 * called a second time.
 */
package hu.alvetor.rossmann.ui.productdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class BadgeLayout_ViewBinding implements Unbinder {
  private BadgeLayout target;

  @UiThread
  public BadgeLayout_ViewBinding(BadgeLayout target, View source) {
    this.target = target;

    // background and logo stay plain View, so no type check is made for them, unlike description
    // and icon.
    target.background = Utils.findRequiredView(source, R.id.product_detail_badge_background, "field 'background'");
    target.description = Utils.findRequiredViewAsType(source, R.id.product_detail_badge_description, "field 'description'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.product_detail_badge_description_icon, "field 'icon'", ImageView.class);
    target.logo = Utils.findRequiredView(source, R.id.product_detail_badge_description_logo, "field 'logo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgeLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.description = null;
    target.icon = null;
    target.logo = null;
  }
}
