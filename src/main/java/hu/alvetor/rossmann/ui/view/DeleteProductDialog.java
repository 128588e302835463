/*
 * Shows a bottom-anchored dialog asking whether to delete a product, with the product's title and
 * image filled in at construction. Only the yes and no buttons are bound through ButterKnife. The
 * title and image views are looked up once and are not kept. Callers set the two click listeners,
 * call show, and later call dismiss, which also unbinds the buttons.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.GlideApp;

public class DeleteProductDialog {
    private final Dialog dialog;

    @BindView(R.id.dialog_product_delete_yes)
    TextView yesButton;
    @BindView(R.id.dialog_product_delete_no)
    TextView noButton;

    private Unbinder unbinder;

    /**
     * The image is loaded through Glide into the dialog's image view as part of construction, so
     * the load starts before show is called.
     */
    public DeleteProductDialog(Context context, String title, String imageUrl) {
        dialog = new Dialog(context, R.style.FullScreenDialog);
        dialog.setContentView(R.layout.dialog_delete_product);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        windowAttributes.gravity = Gravity.BOTTOM;
        windowAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowAttributes);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Binding has to follow setContentView, because the buttons are looked up among the
        // dialog's inflated views.
        unbinder = ButterKnife.bind(this, dialog);
        // The title and image views are used only here, so they are looked up directly instead of
        // being bound fields.
        TextView titleTextView = dialog.findViewById(R.id.dialog_product_delete_title);
        titleTextView.setText(title);
        ImageView imageView = dialog.findViewById(R.id.dialog_product_delete_image);
        // Glide is tied to the passed context, so the load follows that context's lifecycle and
        // not the dialog's.
        GlideApp
                .with(context)
                .load(imageUrl)
                .into(imageView);

    }

    public void dismiss() {
        dialog.dismiss();
        // After unbind, both buttons are null, so the listener setters must run before dismiss.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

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
