/*
 * Static empty-state row: every constructor inflates the no-coupon layout into this LinearLayout
 * and clears its background. Nothing is bound or wired, so it has no state and no behaviour beyond
 * display.
 */
package hu.alvetor.rossmann.ui.couponcenter.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import hu.alvetor.rossmann.R;

public class NoCouponView extends LinearLayout {

    public NoCouponView(Context context) {
        super(context);
        init(context);
    }

    public NoCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NoCouponView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.list_item_no_coupon, this);
        // Set after inflation so the row draws no background colour of its own.
        setBackgroundColor(Color.TRANSPARENT);
    }
}
