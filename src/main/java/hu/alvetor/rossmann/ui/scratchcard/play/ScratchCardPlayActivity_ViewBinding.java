/*
 * Connects ScratchCardPlayActivity's annotated fields and click handlers to the views of its
 * layout. The constructor looks up each view by id in a source view and stores it in the matching
 * activity field, failing on any missing id. It also attaches click listeners that call the
 * activity's handlers. unbind reverses this by clearing the activity reference, every field and
 * both listeners, and it may run only once. The activity gets an instance from ButterKnife.bind in
 * onCreate and calls unbind in onDestroy.
 */
package hu.alvetor.rossmann.ui.scratchcard.play;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

import in.codeshuffle.scratchcardlayout.ui.ScratchCardLayout;

public class ScratchCardPlayActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private ScratchCardPlayActivity target;

    /**
     * Clipboard button, kept so that unbind can remove its listener.
     */
    private View view7f0a00ad;

    /**
     * Close button, kept for the same reason.
     */
    private View view7f0a047e;

    @UiThread
    public ScratchCardPlayActivity_ViewBinding(ScratchCardPlayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScratchCardPlayActivity_ViewBinding(final ScratchCardPlayActivity target, View source) {
        this.target = target;

        View view;
        target.barcodeImage = Utils.findRequiredViewAsType(source, R.id.activity_scratch_card_play_barcode, "field 'barcodeImage'", ImageView.class);
        target.barcodeResultImage = Utils.findRequiredViewAsType(source, R.id.activity_scratch_card_play_barcode_result, "field 'barcodeResultImage'", ImageView.class);
        target.playedAlert = Utils.findRequiredViewAsType(source, R.id.activity_scratch_card_alert, "field 'playedAlert'", LinearLayout.class);
        target.scratchCardLayout = Utils.findRequiredViewAsType(source, R.id.activity_scratch_card_overlay, "field 'scratchCardLayout'", ScratchCardLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.scratch_card_play_progress_bar, "field 'progressBar'", ProgressBar.class);
        target.progressBarBackground = Utils.findRequiredView(source, R.id.scratch_card_play_progress_bar_background, "field 'progressBarBackground'");
        target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackbarContainer'", ViewGroup.class);
        target.prizeDescriptionText = Utils.findRequiredViewAsType(source, R.id.activity_scratch_card_play_prize_description, "field 'prizeDescriptionText'", TextView.class);
        target.expireDateInfo = Utils.findRequiredViewAsType(source, R.id.activity_scratch_card_play_expire, "field 'expireDateInfo'", TextView.class);
        target.playInfoTitle = Utils.findRequiredViewAsType(source, R.id.activity_scratch_card_play_header_title, "field 'playInfoTitle'", TextView.class);
        target.playInfoContent = Utils.findRequiredViewAsType(source, R.id.activity_scratch_card_play_header_content, "field 'playInfoContent'", TextView.class);
        target.prizeHeaderTitle = Utils.findRequiredView(source, R.id.activity_scratch_card_play_barcode_result_title, "field 'prizeHeaderTitle'");
        target.prizeText = Utils.findRequiredViewAsType(source, R.id.activity_scratch_card_play_barcode_result_content, "field 'prizeText'", TextView.class);
        target.barcodeUsedLinearLayout = Utils.findRequiredViewAsType(source, R.id.activity_scratch_card_play_barcode_used_container, "field 'barcodeUsedLinearLayout'", LinearLayout.class);
        target.usedDateText = Utils.findRequiredViewAsType(source, R.id.activity_scratch_card_play_barcode_used_date, "field 'usedDateText'", TextView.class);
        target.clipboardContainer = Utils.findRequiredView(source, R.id.container_clipboard, "field 'clipboardContainer'");
        view = Utils.findRequiredView(source, R.id.button_clipboard, "method 'onClipboardTapped'");
        view7f0a00ad = view;
        // DebouncingOnClickListener ignores clicks that arrive too soon after the previous one, so
        // a double tap copies and shows the snackbar only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClipboardTapped();
            }
        });
        view = Utils.findRequiredView(source, R.id.scratch_card_close, "method 'onCloseClicked'");
        view7f0a047e = view;
        // The same debouncing applies to the close button, so a double tap does not trigger back
        // navigation twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCloseClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ScratchCardPlayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated call is rejected by the check
        // above.
        this.target = null;

        target.barcodeImage = null;
        target.barcodeResultImage = null;
        target.playedAlert = null;
        target.scratchCardLayout = null;
        target.progressBar = null;
        target.progressBarBackground = null;
        target.snackbarContainer = null;
        target.prizeDescriptionText = null;
        target.expireDateInfo = null;
        target.playInfoTitle = null;
        target.playInfoContent = null;
        target.prizeHeaderTitle = null;
        target.prizeText = null;
        target.barcodeUsedLinearLayout = null;
        target.usedDateText = null;
        target.clipboardContainer = null;

        // Listeners are removed so the buttons no longer reach the activity through the anonymous
        // callbacks.
        view7f0a00ad.setOnClickListener(null);
        view7f0a00ad = null;
        view7f0a047e.setOnClickListener(null);
        view7f0a047e = null;
    }
}
