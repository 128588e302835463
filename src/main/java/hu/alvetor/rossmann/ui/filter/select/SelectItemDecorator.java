/*
 * Draws a divider drawable over the list, just below each visible row except the last of the first
 * size rows, inset by a fixed side padding from both edges of the RecyclerView.
 */
package hu.alvetor.rossmann.ui.filter.select;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;

class SelectItemDecorator extends RecyclerView.ItemDecoration {
  private final Drawable divider;
  private final int sidePadding;
  private final int size;

  /**
   * size is the item count taken at construction; it does not follow later changes to the list's
   * length.
   */
  SelectItemDecorator(Context context, int size) {
    divider = ContextCompat.getDrawable(context, R.drawable.bg_filter_divider);
    sidePadding = context.getResources().getDimensionPixelSize(R.dimen.filter_select_sidePadding);
    this.size = size;
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    final int left = sidePadding;
    final int right = parent.getWidth() - sidePadding;

    // every item but the last one gets a divider below it
    for (int i = 0; i < size - 1; i++) {
      // getChildAt indexes the currently attached children, not adapter positions, and returns
      // null past the last one; those indexes are skipped. With size 3, dividers go under children
      // 0 and 1.
      final View child = parent.getChildAt(i);
      if (child == null) {
        continue;
      }
      drawBottomDivider(c, child, left, right);
    }
  }

  private void drawBottomDivider(Canvas c, View child, int left, int right) {
    final int top = child.getBottom();
    // The divider starts at the child's bottom edge and is as tall as the drawable's intrinsic
    // height, so it overlaps whatever lies directly below the row.
    final int bottom = top + divider.getIntrinsicHeight();
    divider.setBounds(left, top, right, bottom);
    divider.draw(c);
  }

}
