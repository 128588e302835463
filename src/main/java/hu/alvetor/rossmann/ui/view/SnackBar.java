/*
 * Builds a custom bottom bar from the view_snackbar layout on top of the Material transient bar
 * base class, so it shows, times and dismisses like a snackbar but with its own panel, icon, text
 * and close icon. Callers get one from make and then chain the setters, each of which looks up a
 * child of the inflated view, changes it and returns the same bar. The close icon dismisses only
 * after setDismiss has wired it, and it calls the optional dismiss listener through a weak
 * reference. Content enters and leaves by scaling vertically.
 */
package hu.alvetor.rossmann.ui.view;

import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import hu.alvetor.rossmann.R;

import java.lang.ref.WeakReference;

public class SnackBar extends BaseTransientBottomBar<SnackBar> {

    /**
     * Read at click time, so a listener set after setDismiss is still used; it stays null until
     * setOnDismissClickListener runs.
     */
    private WeakReference<View.OnClickListener> onDismissClickListener;

    // Keeps the dismiss listener reachable for as long as the bar exists.
    private View.OnClickListener dismissClickListener;

    /**
     * Private so bars come only from make, which always pairs the inflated content with its
     * matching animation callback.
     */
    private SnackBar(ViewGroup parent, View content, ContentViewCallback callback) {
        super(parent, content, callback);
    }

    public static SnackBar make(ViewGroup parent, @Duration int duration) {
        // Not attached here because the base class puts the content into its own container; the
        // parent supplies layout params only.
        View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_snackbar, parent, false);
        ContentViewCallback viewCallback = new ContentViewCallback(content);

        SnackBar snackBar = new SnackBar(parent, content, viewCallback);
        // Removes the padding of the base class's container so the custom layout fills the bar
        // edge to edge.
        snackBar.getView().setPadding(0, 0, 0, 0);

        snackBar.setDuration(duration);

        return snackBar;
    }

    /**
     * Restyles the bar as a warning. The link movement method only acts if the text holds link
     * spans, and it applies whether setText runs before or after this.
     */
    public SnackBar setWarning() {
        ViewGroup panel = (ViewGroup) getView().findViewById(R.id.snackbar_root);
        panel.setBackgroundColor(ContextCompat.getColor(panel.getContext(), R.color.warning_panel_fill_color));

        ImageView iconView = (ImageView) getView().findViewById(R.id.snackbar_icon);
        iconView.setImageResource(R.drawable.ic_exclamation_mark_40dp);

        TextView textView = (TextView) getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.text_color));

        textView.setMovementMethod(LinkMovementMethod.getInstance());

        ImageView picView = (ImageView) getView().findViewById(R.id.snackbar_action);
        picView.setContentDescription(getContext().getString(R.string.snacbar_close));
        // SRC_IN keeps the icon's shape from its alpha and replaces every visible pixel with the
        // primary color.
        picView.setColorFilter(ContextCompat.getColor(picView.getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        return this;
    }

    public SnackBar setText(CharSequence text) {
        TextView textView = (TextView) getView().findViewById(R.id.snackbar_text);
        textView.setText(text);

        return this;
    }

    /**
     * Set on the text view too, because a text view with a click listener consumes its own taps
     * and they would not reach the root.
     */
    public SnackBar setOnSnackBarClickListener(View.OnClickListener listener) {
        getView().findViewById(R.id.snackbar_text).setOnClickListener(listener);
        getView().setOnClickListener(listener);

        return this;
    }

    /**
     * Until this runs the close icon has no click handler, so tapping it does nothing.
     */
    public SnackBar setDismiss() {
        ImageView actionView = (ImageView) getView().findViewById(R.id.snackbar_action);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the listener was never set, nothing is called, but the bar is still dismissed
                // below.
                if (onDismissClickListener != null) {
                    View.OnClickListener listener = onDismissClickListener.get();
                    if (listener != null) {
                        listener.onClick(actionView);
                    }
                }

                // Runs after the listener, and also runs when no listener was set or it has been
                // collected.
                dismiss();
            }
        });

        return this;
    }

    /**
     * Passing null stores a reference to null, so clicks on the close icon only dismiss.
     */
    public SnackBar setOnDismissClickListener(View.OnClickListener listener) {
        dismissClickListener = listener;
        onDismissClickListener = new WeakReference<>(listener);

        return this;
    }

    /**
     * The 5000 ms delay counts from this call rather than from show, on a Handler tied to the
     * calling thread's looper. Any exception thrown by dismiss is discarded.
     */
    public SnackBar setAutoDismiss() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dismiss();
                }
                catch (Exception e) {}
            }
        }, 5000);

        return this;
    }

    /**
     * GONE rather than INVISIBLE, so the icon takes no space in the layout.
     */
    public void hideAction() {
        getView().findViewById(R.id.snackbar_action).setVisibility(View.GONE);
    }

    private static class ContentViewCallback implements com.google.android.material.snackbar.BaseTransientBottomBar.ContentViewCallback {

        private View content;

        public ContentViewCallback(View content) {
            this.content = content;
        }

        @Override
        public void animateContentIn(int delay, int duration) {
            // Starts flat and grows to full height around the default pivot, using the delay and
            // duration the base class passes in.
            ViewCompat.setScaleY(content, 0f);
            ViewCompat.animate(content).scaleY(1f).setDuration(duration).setStartDelay(delay);
        }

        @Override
        public void animateContentOut(int delay, int duration) {
            ViewCompat.setScaleY(content, 1f);
            ViewCompat.animate(content).scaleY(0f).setDuration(duration).setStartDelay(delay);
        }
    }
}
