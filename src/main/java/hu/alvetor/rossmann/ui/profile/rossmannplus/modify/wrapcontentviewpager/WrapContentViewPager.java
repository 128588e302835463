package hu.alvetor.rossmann.ui.profile.rossmannplus.modify.wrapcontentviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that takes the height of its current page instead of filling its parent, so it can sit
 * inside a scrolling layout. The page is looked up through the adapter, which must implement
 * ObjectAtPositionInterface; with any other adapter it measures like a plain ViewPager.
 */
public class WrapContentViewPager extends ViewPager {

    public WrapContentViewPager(@NonNull Context context) {
        this(context, null);
    }

    public WrapContentViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Pages differ in height, so the pager measures again whenever another page is selected.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass also makes the adapter build its pages, so the current one can be found
        // afterwards.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        View currentPage = null;
        if (getAdapter() instanceof ObjectAtPositionInterface) {
            Object page = ((ObjectAtPositionInterface) getAdapter()).getObjectAtPosition(getCurrentItem());
            if (page instanceof View) {
                currentPage = (View) page;
            }
        }

        // Without a built page there is nothing to wrap, so the first pass stands.
        if (currentPage != null) {
            // Pages are laid out inside the horizontal padding, so they are measured at that width.
            int pageWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
            currentPage.measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = currentPage.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
