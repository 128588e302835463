/*
 * Spaces list rows with a 10dp gap on the left, right and bottom of every row, and adds a top gap
 * only above the first row, so neighbouring rows are separated by a single gap.
 */
package hu.alvetor.rossmann.ui.timeframe.timeframelist;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.util.Utils;

public class ListDecorator extends RecyclerView.ItemDecoration {

  private final int padding;

  public ListDecorator(Context context) {
    // Converted to pixels once, using the given context's display density.
    padding = (int) Utils.convertDpToPx(context, 10.0F);
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    if (parent.getChildLayoutPosition(view) == 0) {
      outRect.top = padding;
    } else {
      outRect.top = 0;
    }
    outRect.bottom = outRect.left = outRect.right = padding;
  }
}
