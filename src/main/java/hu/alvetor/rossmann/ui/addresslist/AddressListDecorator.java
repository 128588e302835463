package hu.alvetor.rossmann.ui.addresslist;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;

/**
 * Spacing of the vertical address lists, with sizes read once from resources. The list background
 * shows through the gaps, so the small gap between rows works as a divider.
 */
public class AddressListDecorator extends RecyclerView.ItemDecoration
{
    private final int firstElementMargin;
    private final int lastElementMargin;
    private final int bottomMargin;

    public AddressListDecorator(Resources resources)
    {
        firstElementMargin = resources.getDimensionPixelSize(R.dimen.address_list_first_element_top_margin);
        lastElementMargin = resources.getDimensionPixelSize(R.dimen.address_list_last_element_bottom_margin);
        bottomMargin = resources.getDimensionPixelSize(R.dimen.address_list_bottom_margin);
    }

    /**
     * The first row gets firstElementMargin above it; every row but the last gets bottomMargin
     * below it, and the last one gets lastElementMargin.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        int position = parent.getChildLayoutPosition(view);
        outRect.top = position == 0 ? firstElementMargin : 0;
        if(position == parent.getAdapter().getItemCount() - 1)
        {
            outRect.bottom = lastElementMargin;
        }
        else
        {
            outRect.bottom = bottomMargin;
        }
        outRect.left = 0;
        outRect.right = 0;
    }
}
