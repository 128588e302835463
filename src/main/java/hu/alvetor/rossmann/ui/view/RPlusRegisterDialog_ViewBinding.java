/*
 * Looks up RPlusRegisterDialog's yes and no buttons in the given view and fails if either is
 * missing. unbind clears both fields and may run only once.
 */
package hu.alvetor.rossmann.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class RPlusRegisterDialog_ViewBinding implements Unbinder {
    private RPlusRegisterDialog target;

    @UiThread
    public RPlusRegisterDialog_ViewBinding(RPlusRegisterDialog target, View source) {
        this.target = target;

        target.yesButton = Utils.findRequiredViewAsType(source, R.id.dialog_button_yes, "field 'yesButton'", TextView.class);
        // The no button is kept as a plain View, so no cast is needed.
        target.noButton = Utils.findRequiredView(source, R.id.dialog_button_no, "field 'noButton'");
    }

    @Override
    @CallSuper
    public void unbind() {
        RPlusRegisterDialog target = this.target;
        // Guards against a second unbind, which RPlusRegisterDialog.dismiss would trigger if
        // called twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.yesButton = null;
        target.noButton = null;
    }
}
