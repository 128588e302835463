/*
 * Connects the six view fields of ConfirmationDialog to the inflated layout. It routes checkbox
 * changes to onCheckBoxChecked and undoes both on unbind. The checkbox view is kept in its own
 * field so that its listener can be detached later.
 */
package hu.alvetor.rossmann.ui.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class ConfirmationDialog_ViewBinding implements Unbinder {
  private ConfirmationDialog target;

  /**
   * This field holds the checkbox view so that unbind can remove the checked-change listener even
   * after target.checkBox has been cleared.
   */
  private View view7f0a011b;

  @UiThread
  public ConfirmationDialog_ViewBinding(ConfirmationDialog target, View source) {
    this.target = target;

    target.positiveButton = Utils.findRequiredViewAsType(source, R.id.button_positive, "field 'positiveButton'", TextView.class);
    target.negativeButton = Utils.findRequiredViewAsType(source, R.id.button_negative, "field 'negativeButton'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    target.checkboxContainer = Utils.findRequiredView(source, R.id.container_checkbox, "field 'checkboxContainer'");
    // The one lookup serves both the checkBox field and the onCheckBoxChecked method, so the same
    // view gets the cast and the listener.
    view7f0a011b = Utils.findRequiredView(source, R.id.checkbox, "field 'checkBox' and method 'onCheckBoxChecked'");
    target.checkBox = Utils.castView(view7f0a011b, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    ((CompoundButton) view7f0a011b).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Each checked-state change, from the user or from setChecked, is forwarded to the dialog.
        target.onCheckBoxChecked(isChecked);
      }
    });
    target.checkBoxText = Utils.findRequiredViewAsType(source, R.id.checkbox_text, "field 'checkBoxText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmationDialog target = this.target;
    // A second unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the dialog's references to the views; any later use of them in
    // ConfirmationDialog throws NullPointerException.
    target.positiveButton = null;
    target.negativeButton = null;
    target.titleText = null;
    target.checkboxContainer = null;
    target.checkBox = null;
    target.checkBoxText = null;

    ((CompoundButton) view7f0a011b).setOnCheckedChangeListener(null);
    // The listener is detached before the reference is dropped, so the checkbox no longer calls
    // back into the dialog.
    view7f0a011b = null;
  }
}
