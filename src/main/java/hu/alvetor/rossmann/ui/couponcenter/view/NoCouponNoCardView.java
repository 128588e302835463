/*
 * Placeholder row with one action button, drawn on a transparent background. Clicks on that button
 * go through its binder to onRossmannPlusButtonClicked, which forwards them to an optional
 * CouponAdapter.CouponInteractionListener as a navigation request.
 */
package hu.alvetor.rossmann.ui.couponcenter.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.couponcenter.landing.CouponAdapter;

public class NoCouponNoCardView extends LinearLayout {

    private CouponAdapter.CouponInteractionListener couponInteractionListener;

    public NoCouponNoCardView(Context context) {
        super(context);
        init(context);
    }

    public NoCouponNoCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoCouponNoCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NoCouponNoCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Binding must follow inflation because the binder looks up button_rossmann_plus inside the
     * inflated layout; the background is cleared after that so the row draws no colour of its own.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.list_item_no_coupon_no_card, this);
        ButterKnife.bind(this);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Replaces any earlier listener; only the latest one receives later clicks.
     */
    public void setCouponInteractionListener(CouponAdapter.CouponInteractionListener couponInteractionListener) {
        this.couponInteractionListener = couponInteractionListener;
    }

    @OnClick(R.id.button_rossmann_plus)
    void onRossmannPlusButtonClicked() {
        // Clicks that arrive before a listener is set, or after it has been set to null, are
        // ignored.
        if (couponInteractionListener != null) {
            couponInteractionListener.onRossmannPlusNavigationRequested();
        }
    }
}
