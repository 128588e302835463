/*
 * Copies the yes and no buttons from the given view into the dialog's fields and clears them again
 * on unbind. unbind may run only once: after the first call target is null, so a second call
 * throws.
 */
package hu.alvetor.rossmann.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class YesNoDialog_ViewBinding implements Unbinder {
  private YesNoDialog target;

  @UiThread
  public YesNoDialog_ViewBinding(YesNoDialog target, View source) {
    this.target = target;

    // Throws with the field's name if the view is missing or is not a TextView.
    target.yesButton = Utils.findRequiredViewAsType(source, R.id.dialog_logout_yes, "field 'yesButton'", TextView.class);
    target.noButton = Utils.findRequiredViewAsType(source, R.id.dialog_logout_no, "field 'noButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YesNoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yesButton = null;
    target.noButton = null;
  }
}
