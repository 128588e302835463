/*
 * Adds spacing around product list rows. RecyclerView calls getItemOffsets for each child, and the
 * offsets come from four dimension sizes read once in the constructor.
 */
package hu.alvetor.rossmann.ui.productlist;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;

public class ProductListDecorator extends RecyclerView.ItemDecoration {
    private final int firstElementMargin;
    private final int lastElementMargin;
    private final int bottomMargin;
    private final int sideMargin;

    public ProductListDecorator(Resources resources) {
        firstElementMargin = resources.getDimensionPixelSize(R.dimen.product_list_first_element_top_margin);
        lastElementMargin = resources.getDimensionPixelSize(R.dimen.product_list_last_element_bottom_margin);
        bottomMargin = resources.getDimensionPixelSize(R.dimen.product_list_bottom_margin);
        sideMargin = resources.getDimensionPixelSize(R.dimen.product_list_side_margin);
    }

    /**
     * The position is the child's layout position and the last index is the adapter count minus
     * one. With 10 items, row 0 gets firstElementMargin on top and bottomMargin below, rows 1 to 8
     * get only bottomMargin, and row 9 gets lastElementMargin instead. A single-item list matches
     * both checks and gets both end margins.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        int lastPosition = parent.getAdapter().getItemCount() - 1;
        if(position == 0) {
            outRect.top = firstElementMargin;
        } else {
            outRect.top = 0;
        }

        if(position == lastPosition) {
            outRect.bottom = lastElementMargin;
        } else {
            outRect.bottom = bottomMargin;
        }

        outRect.left = sideMargin;
        outRect.right = sideMargin;
    }
}
