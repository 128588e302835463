/*
 * Wraps a full-width, content-height Dialog anchored to the bottom of the screen that shows the
 * dialog_r_plus_email layout with yes and no buttons. Callers attach click listeners, optionally
 * relabel yes, call show, and later call dismiss, which also releases the bindings.
 */
package hu.alvetor.rossmann.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;

public class RPlusRegisterDialog {

    @BindView(R.id.dialog_button_yes)
    TextView yesButton;

    @BindView(R.id.dialog_button_no)
    View noButton;

    private final Dialog dialog;
    private Unbinder unbinder;

    public RPlusRegisterDialog(Context context) {
        dialog = new Dialog(context, R.style.FullScreenDialog);
        // The content must be set before binding, since the bind looks the buttons up inside the
        // dialog.
        dialog.setContentView(R.layout.dialog_r_plus_email);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        // A transparent window background leaves only the layout's own drawing visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        unbinder = ButterKnife.bind(this, dialog);
    }

    /**
     * Unbinds on every call and keeps the unbinder, so a second dismiss makes unbind throw
     * IllegalStateException; call it once.
     */
    public void dismiss() {
        dialog.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void setYesClickListener(View.OnClickListener listener) {
        yesButton.setOnClickListener(listener);
    }

    public void setNoClickListener(View.OnClickListener listener) {
        // Setting a no listener also makes that button visible.
        noButton.setVisibility(View.VISIBLE);
        noButton.setOnClickListener(listener);

    }

    public void show() {
        dialog.show();
    }

    public void setYesLabel(@StringRes int res) {
        yesButton.setText(res);
    }

}
