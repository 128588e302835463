/*
 * Adds spacing around filter rows and draws dividers around runs of consecutive switch rows. The
 * margins are read from dimension resources once, at construction. The ISwitchDecorator says which
 * rows are switches, so adjacent switches sit flush and form one divided block.
 */
package hu.alvetor.rossmann.ui.filter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;

class FilterListDecorator extends RecyclerView.ItemDecoration {

    private final int firstElementMargin;
    private final int lastElementMargin;
    private final int bottomMargin;
    private final int sideMargin;
    private final Drawable divider;
    private final ISwitchDecorator switchDecorator;

    public FilterListDecorator(Context context, Resources resources, ISwitchDecorator switchDecorator) {
        firstElementMargin = resources.getDimensionPixelSize(R.dimen.filter_list_first_element_top_margin);
        lastElementMargin = resources.getDimensionPixelSize(R.dimen.filter_list_last_element_bottom_margin);
        bottomMargin = resources.getDimensionPixelSize(R.dimen.filter_list_bottom_margin);
        sideMargin = resources.getDimensionPixelSize(R.dimen.filter_list_side_margin);
        this.switchDecorator = switchDecorator;
        divider = ContextCompat.getDrawable(context, R.drawable.bg_filter_divider);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // Example with 5 items: position 0 gets the first-element top margin and position 4 gets
        // the last-element bottom margin. A switch at 2 followed by a switch at 3 gets bottom 0,
        // so the two rows touch.
        int pos = parent.getChildLayoutPosition(view);
        if (pos == 0) {
            outRect.top = firstElementMargin;
        } else {
            outRect.top = 0;
        }
        // The last-row check comes first, so the final row gets the last-element margin even when
        // it is a switch.
        if (pos == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = lastElementMargin;
        } else if (switchDecorator.isSwitch(pos) && switchDecorator.isNextItemSwitch(pos)) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = bottomMargin;
        }
        outRect.left = outRect.right = sideMargin;
    }

    @Override
    public void onDrawOver(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        // Dividers run from the list's left padding to its full width and ignore the rows' side
        // margin.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int pos = parent.getChildLayoutPosition(child);
            // Each switch row draws a divider just above itself, and only the last switch in a run
            // draws one below. Switches in a run therefore share their inner dividers.
            if (switchDecorator.isSwitch(pos)) {
                drawTopDivider(c, child, left, right);
                if (!switchDecorator.isNextItemSwitch(pos)) {
                    drawBottomDivider(c, child, left, right);
                }
            }
        }
    }

    /**
     * Draws one intrinsic divider height just below the child's bottom edge.
     */
    private void drawBottomDivider(final Canvas c, final View child, final int left, final int right) {
        final int top = child.getBottom();
        final int bottom = top + divider.getIntrinsicHeight();
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
    }

    private void drawTopDivider(final Canvas c, final View child, final int left, final int right) {
        final int bottom = child.getTop();
        final int top = bottom - divider.getIntrinsicHeight();
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
    }
}
