/*
 * Sets spacing around opening-hour rows: every row but the last gets a bottom gap read from a
 * dimension resource, while top, side and last-row bottom offsets stay zero.
 */
package hu.alvetor.rossmann.ui.checkout.deliverypoint.opening;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;

public class OpeningListDecorator extends RecyclerView.ItemDecoration {


    private final int firstElementMargin;
    private final int lastElementMargin;
    private final int bottomMargin;
    private final int sideMargin;

    public OpeningListDecorator(Resources resources) {
        this.firstElementMargin = 0;
        this.lastElementMargin = 0;
        this.bottomMargin = resources.getDimensionPixelSize(R.dimen.opening_list_bottom_margin);
        this.sideMargin = 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The position comes from the layout position and the item count from the attached
        // adapter, which must be set.
        int position = parent.getChildLayoutPosition(view);
        if (position == 0) {
            outRect.top = firstElementMargin;
        } else {
            outRect.top = 0;
        }
        // With three items, positions 0 and 1 get bottomMargin and position 2 gets
        // lastElementMargin, which is zero.
        if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = lastElementMargin;
        } else {
            outRect.bottom = bottomMargin;
        }
        outRect.left = sideMargin;
        outRect.right = sideMargin;
    }



}
