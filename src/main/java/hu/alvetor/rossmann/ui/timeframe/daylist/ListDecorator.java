/*
 * Spaces the list rows: the first row gets a leading left margin, the last gets a trailing right
 * margin, every other row gets the side margin on its right, and all rows get the same top and
 * bottom margin.
 */
package hu.alvetor.rossmann.ui.timeframe.daylist;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;

public class ListDecorator extends RecyclerView.ItemDecoration {
    private final int firstElementMargin;
    private final int lastElementMargin;
    private final int bottomMargin;
    private final int sideMargin;

    public ListDecorator(Resources resources) {
        this.firstElementMargin = resources.getDimensionPixelSize(R.dimen.calendar_cart_list_first_element_top_margin);
        this.lastElementMargin = resources.getDimensionPixelSize(R.dimen.calendar_cart_list_last_element_bottom_margin);
        // Reads the same dimension as lastElementMargin, so the vertical margins equal the last
        // row's right margin.
        this.bottomMargin = resources.getDimensionPixelSize(R.dimen.calendar_cart_list_last_element_bottom_margin);
        this.sideMargin = resources.getDimensionPixelSize(R.dimen.calendar_cart_list_side_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildLayoutPosition(view);

        if (itemPosition == 0) {
            outRect.left = firstElementMargin;
        } else {
            outRect.left = 0;
        }

        // With five rows, position 4 gets lastElementMargin on the right and position 0 gets
        // firstElementMargin on the left; a single row gets both.
        if (itemPosition == (parent.getAdapter().getItemCount() - 1)) {
            outRect.right = lastElementMargin;
        } else {
            outRect.right = sideMargin;
        }

        outRect.bottom = outRect.top = bottomMargin;
    }
}
