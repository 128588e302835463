/*
 * Shows a full-width dialog docked to the bottom of the screen, with a title and yes and no
 * buttons taken from the dialog_logout layout. The constructors chain: the context-only one builds
 * the window and binds both buttons, the title one fills in the title, and the message one adds a
 * confirmation checkbox that must be ticked before yes is enabled. Callers set the listeners, call
 * show, and end with dismiss, which also clears the bound button fields.
 */
package hu.alvetor.rossmann.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;

public class YesNoDialog {

    private final Dialog dialog;
    /**
     * dismiss unbinds but never clears this, and a second unbind throws, so dismiss must run only
     * once.
     */
    private Unbinder unbinder;

    @BindView(R.id.dialog_logout_yes)
    TextView yesButton;

    @BindView(R.id.dialog_logout_no)
    TextView noButton;

    public YesNoDialog(Context context, String title, Spannable message) {
        this(context, title);

        // A null message skips the confirmation section, so yes stays enabled.
        if (message != null) {
            dialog.findViewById(R.id.dialog_yes_no_confirmation).setVisibility(View.VISIBLE);

            CheckBox checkBox = ((CheckBox) dialog.findViewById(R.id.dialog_yes_no_confirmation_checkbox));
            // Unticking disables yes again, so yes is enabled exactly while the box is checked.
            checkBox.setOnCheckedChangeListener((checkboxView, isChecked) -> yesButton.setEnabled(isChecked));

            TextView textView = (TextView) dialog.findViewById(R.id.dialog_yes_no_confirmation_label);
            textView.setText(message);
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            yesButton.setEnabled(false);
        }
    }

    public YesNoDialog(Context context, String title) {
        this(context);

        ((TextView) dialog.findViewById(R.id.dialog_yes_no_title)).setText(title);
    }

    public YesNoDialog(Context context) {
        dialog = new Dialog(context, R.style.FullScreenDialog);
        dialog.setContentView(R.layout.dialog_logout);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Must come after setContentView, because binding looks the buttons up in the dialog's
        // views.
        unbinder = ButterKnife.bind(this, dialog);
    }

    public void dismiss() {
        dialog.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The button fields are null after dismiss, so listeners must be set before it.
     */
    public void setYesClickListener(View.OnClickListener listener) {
        yesButton.setOnClickListener(listener);
    }

    public void setNoClickListener(View.OnClickListener listener) {
        noButton.setOnClickListener(listener);
    }

    public void show() {
        dialog.show();
    }
}
