/*
 * Binds RossmannCardDialog's last-name text, barcode image and close button from the dialog's
 * view, all as required lookups. The close button gets a debounced listener that calls
 * onCloseClicked. unbind nulls the two fields, detaches that listener, and throws if called again,
 * which RossmannCardDialog avoids by discarding its unbinder.
 */
package hu.alvetor.rossmann.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class RossmannCardDialog_ViewBinding implements Unbinder {
    private RossmannCardDialog target;

    /**
     * The close view is not stored on the target, so it is kept here for unbind to detach.
     */
    private View closeView;

    @UiThread
    public RossmannCardDialog_ViewBinding(final RossmannCardDialog target, View source) {
        this.target = target;

        target.lastNameText = Utils.findRequiredViewAsType(source, R.id.dialog_rossmann_card_last_name, "field 'lastNameText'", TextView.class);
        target.barcodeImage = Utils.findRequiredViewAsType(source, R.id.dialog_rossmann_card_barcode, "field 'barcodeImage'", ImageView.class);

        // Looked up only for its click handler; no target field receives it.
        closeView = Utils.findRequiredView(source, R.id.dialog_rossmann_card_close, "method 'onCloseClicked'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCloseClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RossmannCardDialog target = this.target;
        // One-shot guard: the target is cleared on the first call, and any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lastNameText = null;
        target.barcodeImage = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
