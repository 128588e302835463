/*
 * Wraps an AppCompatDialog that shows R.layout.dialog_cart_mismatch as a full-width panel pinned
 * to the bottom of the screen. The back button and taps outside cannot close it. Callers construct
 * it, attach a handler to the yes button and call show. dismiss both closes the window and
 * releases the ButterKnife binding, so the order of calls matters.
 */
package hu.alvetor.rossmann.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;

public class CartMismatchDialog {
    private final AppCompatDialog dialog;

    @BindView(R.id.cart_mismatch_button_yes)
    TextView yesButton;

    private final Unbinder unbinder;

    public CartMismatchDialog(Context context) {
        dialog = new AppCompatDialog(context);
        dialog.setContentView(R.layout.dialog_cart_mismatch);
        // With both cancel paths turned off, the dialog stays open until dismiss is called.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        windowAttributes.gravity = Gravity.BOTTOM;
        windowAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowAttributes);
        // The transparent window background lets the layout's own shape show in place of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Binding has to follow setContentView, because yesButton is looked up among the dialog's
        // inflated views.
        unbinder = ButterKnife.bind(this, dialog);
    }

    public void dismiss() {
        dialog.dismiss();
        // After unbind, yesButton is null, so setYesClickListener must come before dismiss.
        // dismiss must run at most once, because a second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    public void setYesClickListener(View.OnClickListener listener) {
        yesButton.setOnClickListener(listener);
    }

    public void show() {
        dialog.show();
    }
}
