/*
 * Shows a text bubble in a PopupWindow that is first dropped below an anchor view. It is then
 * moved above the anchor once its layout is known. show registers a one-shot layout listener,
 * which measures the popup, picks a horizontal offset that keeps it inside the parent, and lines
 * the arrow up with the anchor's centre. hide and touches outside the popup both dismiss it, which
 * fires the listener passed to the constructor.
 */
package hu.alvetor.rossmann.ui.view;

import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import hu.alvetor.rossmann.R;

public class InfoTooltip {
    private PopupWindow popupWindow;
    private View anchorView;
    private View parentView;
    private View contentView;

    /**
     * The content view is inflated here, so setText can run before show. The parent is needed both
     * to inflate and to measure the available width.
     */
    public InfoTooltip(View anchorView, ViewGroup parentView, PopupWindow.OnDismissListener dismissListener) {
        this.anchorView = anchorView;
        this.parentView = parentView;
        popupWindow = new PopupWindow(anchorView.getContext());
        // With no background and clipping off, the popup shows only its own layout and may be
        // placed partly beyond the screen edges.
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setClippingEnabled(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(getContentView(anchorView, parentView));
        // Outside touches dismiss the popup, which then calls dismissListener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(dismissListener);
    }

    public void setText(CharSequence text) {
        TextView textView = contentView.findViewById(R.id.text);
        textView.setText(text);
    }

    /**
     * The layout listener is added only when the popup is not showing, and it removes itself on
     * first run, so there is exactly one reposition per show.
     */
    public void show() {
        if (!popupWindow.isShowing()) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(locationLayoutListener);
            popupWindow.showAsDropDown(anchorView);
        }
    }

    public void hide() {
        popupWindow.dismiss();
    }

    private View getContentView(View anchorView, ViewGroup parentView) {
        // The view is inflated against parentView for its layout params but not attached, since
        // the PopupWindow owns it.
        contentView = LayoutInflater.from(anchorView.getContext()).inflate(R.layout.view_tooltip_info, parentView, false);
        return contentView;
    }

    public boolean isVisible() {
        return popupWindow.isShowing();
    }

    /**
     * The popup's real size is known only after the first layout pass, so positioning waits for
     * it.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener locationLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            RectF rect = new RectF(location[0], location[1], location[0] + anchorView.getMeasuredWidth(), location[1] + anchorView.getMeasuredHeight());
            View arrow = contentView.findViewById(R.id.warning_arrow);
            // The measured popup height lets it be placed so that its bottom edge meets the
            // anchor's top.
            int height = contentView.getBottom() - contentView.getTop();
            int parentWidth = parentView.getRight();
            int viewWidth = popupWindow.getContentView().getMeasuredWidth();


            // Example with a parent 1080px wide and a popup 400px wide: an anchor at 800–900
            // leaves only 280px, so position is 1080-400-10=670. An anchor at 100–200 is narrower
            // than 400px, so position is 10. An anchor at 400–600 centres the popup at
            // 500-200=300.
            int position = 0;
            if (viewWidth > parentWidth - rect.left) {
                position = parentWidth - viewWidth - 10;
            } else if (viewWidth > rect.right) {
                position = 10; //marginHorizontal
            } else {
                position = (int) rect.centerX() - (viewWidth / 2);
            }
            // Width and height are passed unchanged, so only the position moves. The y value puts
            // the popup directly above the anchor.
            popupWindow.update(position, (int) (rect.top - height), popupWindow.getWidth(), popupWindow.getHeight());
            // The arrow's x is relative to the popup, so the popup's offset is subtracted to keep
            // the arrow over the anchor's centre.
            arrow.setX(rect.centerX() - (arrow.getWidth() / 2) - position);
        }
    };

}
