/*
 * Adds spacing around each item of the checkout cart RecyclerView, with separate margins for the
 * first and the last item. All four sizes are read once from dimension resources in the
 * constructor.
 */
package hu.alvetor.rossmann.ui.checkout;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;

class CartListDecorator extends RecyclerView.ItemDecoration {

    private final int firstElementMargin;
    private final int lastElementMargin;
    private final int bottomMargin;
    private final int sideMargin;

    public CartListDecorator(Resources resources) {
        firstElementMargin = resources.getDimensionPixelSize(R.dimen.checkout_cart_list_first_element_top_margin);
        lastElementMargin = resources.getDimensionPixelSize(R.dimen.checkout_cart_list_last_element_bottom_margin);
        bottomMargin = resources.getDimensionPixelSize(R.dimen.checkout_cart_list_bottom_margin);
        sideMargin = resources.getDimensionPixelSize(R.dimen.checkout_cart_list_side_margin);
    }


    /**
     * With three items, position 0 gets left firstElementMargin and right sideMargin, position 1
     * gets left 0 and right sideMargin, and position 2 gets left 0 and right lastElementMargin. A
     * single item gets both end margins. Top and bottom are always bottomMargin. The adapter must
     * be set.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        final int itemPosition = parent.getChildLayoutPosition(view);
        if (itemPosition == 0) {
            outRect.left = firstElementMargin;
        } else {
            outRect.left = 0;
        }
        if (itemPosition == parent.getAdapter().getItemCount() - 1) {
            outRect.right = lastElementMargin;
        } else {
            outRect.right = sideMargin;
        }
        outRect.top = outRect.bottom = bottomMargin;
    }
}
