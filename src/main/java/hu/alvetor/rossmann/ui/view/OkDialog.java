/*
 * Shows an AppCompatDialog with a message, a title and a button label taken from string resources.
 * A tap on the button dismisses it. ButterKnife binds only the click handler, and the three texts
 * are set directly once. dismiss may be called more than once, because the unbound flag stops a
 * repeated unbind.
 */
package hu.alvetor.rossmann.ui.view;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;

public class OkDialog {

    private final AppCompatDialog dialog;

    private final Unbinder unbinder;

    /**
     * This flag makes unbind run at most once, since the binding throws IllegalStateException on a
     * second call.
     */
    private boolean unbound;

    public OkDialog(Context context, String error, @StringRes int title, @StringRes int button) {
        dialog = new AppCompatDialog(context);
        dialog.setContentView(R.layout.dialog_ok);

        // Binding has to follow setContentView so that the button is found and its click handler
        // attached.
        unbinder = ButterKnife.bind(this, dialog);
        TextView errorText = dialog.findViewById(R.id.dialog_ok_error);
        errorText.setText(error);
        TextView titleText = dialog.findViewById(R.id.dialog_ok_title);
        titleText.setText(title);
        TextView buttonText = dialog.findViewById(R.id.dialog_ok_button);
        buttonText.setText(button);
    }

    public void dismiss() {
        dialog.dismiss();
        // The flag is set before unbind, so a dismiss from a button tap and a later one from the
        // caller only unbind once.
        if (unbinder != null && !unbound) {
            unbound = true;
            unbinder.unbind();
        }
    }

    /**
     * The binding calls this method on a debounced tap of the dialog button.
     */
    @OnClick(R.id.dialog_ok_button)
    void onOkClicked() {
        dismiss();
    }

    public void show() {
        dialog.show();
    }
}
