/*
 * Shows a full-width popup tooltip above an anchor view, with an arrow centered over the anchor.
 * The constructor sets up the PopupWindow and inflates its content, which also stores contentView.
 * show() registers a one-shot global layout listener on that content and then shows the popup as a
 * dropdown. Once the content has been laid out and has real sizes, the listener moves the popup
 * above the anchor and slides the arrow horizontally. anchorView, contentView and popupWindow are
 * shared by the constructor, show() and the listener.
 */
package hu.alvetor.rossmann.ui.cart;

import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import hu.alvetor.rossmann.R;

public class WarningTooltip {
    private PopupWindow popupWindow;
    private View contentView;
    private View anchorView;
    /**
     * Runs after the popup content is laid out, because the arrow's bottom and the popup size are
     * only known then.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener locationLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Removes itself first, so later layout passes do not move the popup again;
                    // show() adds it back for the next showing.
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    final int[] location = new int[2];
                    anchorView.getLocationInWindow(location);

                    RectF rect = new RectF(location[0], location[1], location[0]
                            + anchorView.getMeasuredWidth(), location[1]
                            + anchorView.getMeasuredHeight());

                    View arrowView = contentView.findViewById(R.id.warning_arrow);

                    // The offset is the distance from the content's top to the arrow's bottom plus
                    // 10 pixels, so the arrow ends 10 pixels above the anchor. Example: arrow
                    // bottom 40, content top 0 and anchor top 500 give offset 50 and popup y 450.
                    int offset = arrowView.getBottom() - contentView.getTop() + 10;
                    popupWindow.update(0, (int) (rect.top - offset), popupWindow.getWidth(),
                            popupWindow.getHeight());

                    // Centers the arrow on the anchor with integer halves. Example: anchor left
                    // 100, anchor width 60 and arrow width 20 give x = 100 + 30 - 10 = 120.
                    float arrowX = rect.left +
                            (anchorView.getWidth() / 2)
                            - (arrowView.getWidth() / 2);
                    arrowView.setX(arrowX);
                }
            };

    public WarningTooltip(View anchorView, ViewGroup container, PopupWindow.OnDismissListener listener) {
        super();
        this.anchorView = anchorView;
        this.popupWindow = new PopupWindow(anchorView.getContext());

        popupWindow.setBackgroundDrawable(null);
        // Disabling clipping lets the popup be placed partly off screen when the anchor is near
        // the top.
        popupWindow.setClippingEnabled(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(getContentView(anchorView, container));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(listener);
    }

    /**
     * Does nothing while already showing. The listener must be registered before showAsDropDown so
     * the first layout of the content triggers it.
     */
    public void show() {
        if (!popupWindow.isShowing()) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(locationLayoutListener);
            popupWindow.showAsDropDown(anchorView);
        }
    }

    private View getContentView(View anchorView, ViewGroup container) {
        this.contentView = LayoutInflater.from(anchorView.getContext())
                .inflate(R.layout.view_cart_warning_tooltip, container, false);
        return contentView;
    }

    public boolean isVisible() {
        return popupWindow.isShowing();
    }
}
