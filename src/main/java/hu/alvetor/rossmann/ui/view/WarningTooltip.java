/*
 * Shows a warning text in a PopupWindow above an anchor view, with an arrow under it that points
 * at the anchor. show first opens the popup as a dropdown below the anchor, and a one-shot global
 * layout listener on the content then moves it above the anchor, keeps it inside the parent
 * horizontally and slides the arrow to the anchor's center. The constructor inflates the content
 * into contentView, which setText, show and the listener all depend on. Dismissal, whether by hide
 * or by the window itself, goes to the listener given to the constructor.
 */
package hu.alvetor.rossmann.ui.view;

import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import hu.alvetor.rossmann.R;

public class WarningTooltip {

    // places the popup above the anchor and aligns "warning_arrow" with the anchor's center
    private final ViewTreeObserver.OnGlobalLayoutListener locationLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removed first so repositioning runs once per show, since the update below causes
            // further layouts; show adds it again each time.
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            int[] anchorLocation = new int[2];
            anchorView.getLocationInWindow(anchorLocation);
            RectF anchorLocationRect = new RectF(
                    anchorLocation[0],
                    anchorLocation[1],
                    anchorLocation[0] + anchorView.getMeasuredWidth(),
                    anchorLocation[1] + anchorView.getMeasuredHeight()
            );

            View arrowLocator = contentView.findViewById(R.id.warning_arrow);
            int arrowBottom = arrowLocator.getBottom() - contentView.getTop();
            final int popupMargin = 10;

            float arrowX;
            // Puts the arrow's bottom 10 px above the anchor: anchor top 500 and arrowBottom 80
            // give a popup top of 410.
            int top = (int) (anchorLocationRect.top - (arrowBottom + popupMargin));

            int parentRight = ((View) parentView).getRight();
            int contentWidth = popupWindow.getContentView().getMeasuredWidth();
            int left;
            // If the popup does not fit from the anchor's left to the parent's right, its right
            // edge is placed 10 px inside the parent; if it is wider than the anchor's right edge,
            // it is pinned 10 px from the left; otherwise it is centered on the anchor. With
            // parentRight 1080 and width 400: anchor 900..1000 gives 670, anchor 100..200 gives
            // 10, and anchor 400..600 gives 300.
            if (contentWidth > parentRight - anchorLocationRect.left) {
                left = parentRight - contentWidth - popupMargin;
            } else if (contentWidth > anchorLocationRect.right) {
                left = popupMargin;
            } else {
                left = ((int) anchorLocationRect.centerX()) - contentWidth / 2;
            }

            // Keeps the current size and only moves the popup.
            popupWindow.update(left, top, popupWindow.getWidth(), popupWindow.getHeight());

            // Arrow x relative to the popup: anchor center 500, arrow width 40 and left 300 give
            // 180.
            arrowX = anchorLocationRect.centerX() - arrowLocator.getWidth() / 2 - left;
            arrowLocator.setX(arrowX);
        }
    };

    private View anchorView;
    private View parentView;
    private PopupWindow popupWindow;
    private View contentView;

    public WarningTooltip(View anchorView, ViewGroup parentView, PopupWindow.OnDismissListener
            onDismissListener) {
        this.anchorView = anchorView;
        this.parentView = parentView;

        popupWindow = new PopupWindow(anchorView.getContext());
        popupWindow.setBackgroundDrawable(null);
        // Clipping is off so the popup may be placed partly beyond the screen edges.
        popupWindow.setClippingEnabled(false);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(getContentView(anchorView, parentView));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(onDismissListener);
    }

    public boolean isVisible() {
        return popupWindow.isShowing();
    }

    public void setText(CharSequence text) {
        TextView tv = (TextView) contentView.findViewById(R.id.text);
        tv.setText(text);
    }

    public void show() {
        // The guard stops a second layout listener being added while the popup is already showing.
        if (!popupWindow.isShowing()) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(locationLayoutListener);
            popupWindow.showAsDropDown(anchorView);
        }
    }

    public void hide() {
        popupWindow.dismiss();
    }

    /**
     * Also stores the inflated view in contentView as a side effect; it is inflated without being
     * attached to the parent.
     */
    private View getContentView(View anchorView, ViewGroup parentView) {
        contentView = LayoutInflater.from(anchorView.getContext()).inflate(R.layout.view_tooltip_warning, parentView, false);

        return contentView;
    }
}
