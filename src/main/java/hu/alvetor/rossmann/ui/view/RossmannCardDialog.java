/*
 * Shows the user's last name and an EAN13 barcode of their id in a full-width dialog anchored to
 * the bottom of the screen. The constructor sets up the window, binds the views and then fills
 * them, so binding has to come before the text and barcode writes. The close button and outside
 * callers share dismiss, which unbinds at most once.
 */
package hu.alvetor.rossmann.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.EAN13;

public class RossmannCardDialog {

    @BindView(R.id.dialog_rossmann_card_barcode)
    ImageView barcodeImage;

    @BindView(R.id.dialog_rossmann_card_last_name)
    TextView lastNameText;

    private final Dialog dialog;
    private Unbinder unbinder;

    public RossmannCardDialog(Context context, String lastName, String userId) {
        dialog = new Dialog(context, R.style.FullScreenDialog);
        dialog.setContentView(R.layout.dialog_rossmann_card);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        unbinder = ButterKnife.bind(this, dialog);

        // Both views are filled during construction, so the dialog is ready to show straight away.
        lastNameText.setText(lastName);
        generateCardNumber(context, userId);
    }

    /**
     * Dropping the unbinder after use is what lets dismiss run more than once without the
     * binding's second-unbind exception.
     */
    public void dismiss() {
        // Unbinds before dismissing. A second dismiss, e.g. after the close button, skips the
        // unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }


    /**
     * Called by the close button's listener; it goes through the same guarded dismiss.
     */
    @OnClick(R.id.dialog_rossmann_card_close)
    public void onCloseClicked() {
        dismiss();
    }

    private void generateCardNumber(Context context, String userId) {
        // barcode is the screen width minus 100dp
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // Converts 100dp to pixels; at density 2.0 this is 200 px, so a 1080 px wide screen gives
        // a 880 px wide barcode.
        int offset = (int) (metrics.density * 100f);
        int width = metrics.widthPixels - offset;
        int height = context.getResources().getDimensionPixelSize(R.dimen.barcodeHeightSmall);
        // The user id goes to EAN13.createBitmap as given, and the result fills the image view.
        Bitmap barcode = EAN13.createBitmap(userId, width, height);
        barcodeImage.setImageBitmap(barcode);
    }

}
