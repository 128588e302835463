package hu.alvetor.rossmann.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A spinner that tells a listener when its drop-down opens and closes, so the owner can restyle
 * the field and validate the choice. Opening is a click on the spinner; closing is the window
 * getting its focus back from the drop-down.
 */
public class SpinnerView extends AppCompatSpinner {

    /**
     * Receives the open and close events of the drop-down.
     */
    public interface OnSpinnerEventsListener {

        void onSpinnerOpened();

        void onSpinnerClosed();
    }

    private OnSpinnerEventsListener listener;
    /**
     * Set when a click opens the drop-down, so only a focus return that follows an opening counts
     * as a close.
     */
    private boolean isOpenInitiated = false;

    public SpinnerView(Context context) {
        super(context);
    }

    public SpinnerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpinnerEventsListener(OnSpinnerEventsListener onSpinnerEventsListener) {
        listener = onSpinnerEventsListener;
    }

    @Override
    public boolean performClick() {
        isOpenInitiated = true;
        if (listener != null) {
            listener.onSpinnerOpened();
        }
        return super.performClick();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (isOpenInitiated && hasWindowFocus) {
            performClosedEvent();
        }
    }

    private void performClosedEvent() {
        isOpenInitiated = false;
        if (listener != null) {
            listener.onSpinnerClosed();
        }
    }
}
