/*
 * Supplies a pager with up to two pages: page 0 lists available coupons, and page 1, which exists
 * only when some coupon is used, lists the used ones. The constructor splits the list once by
 * status. instantiateItem builds each page as a padded vertical LinearLayout of coupon views and
 * remembers it, so getObjectAtPosition can hand that page to the wrap-content pager. Coupon views
 * and the no-card placeholder receive the shared interaction listener, so their taps reach the
 * host screen.
 */
package hu.alvetor.rossmann.ui.couponcenter.landing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.bo.response.couponcenter.Coupon;
import hu.alvetor.rossmann.ui.couponcenter.view.CouponView;
import hu.alvetor.rossmann.ui.couponcenter.view.NoCouponNoCardView;
import hu.alvetor.rossmann.ui.couponcenter.view.NoCouponView;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.wrapcontentviewpager.ObjectAtPositionInterface;
import hu.alvetor.rossmann.util.Utils;

import java.util.ArrayList;

public class CouponAdapter extends PagerAdapter implements ObjectAtPositionInterface {

    /**
     * These are callbacks the built views send to the host screen; the adapter only hands the
     * listener to the views it creates.
     */
    public interface CouponInteractionListener {
        void onCouponDetailsRequested(Coupon coupon);

        void onRossmannPlusNavigationRequested();

        void onCouponActivationRequested(CouponView view, Coupon coupon);

        void onCouponInactivationRequested(CouponView view, Coupon coupon);
    }

    /**
     * Both lists are filled once by the constructor and never changed afterwards, so the page
     * count and contents stay fixed for the life of this adapter.
     */
    private ArrayList<Coupon> availableCoupons = new ArrayList<>();
    private ArrayList<Coupon> usedCoupons = new ArrayList<>();
    /**
     * These hold the last page view built for each position, and stay null until the pager
     * instantiates that page.
     */
    private LinearLayout usedCouponLayout;
    private LinearLayout availableCouponLayout;
    private CouponInteractionListener couponInteractionListener;

    public CouponAdapter(ArrayList<Coupon> couponList, CouponInteractionListener couponInteractionListener) {
        // couponList must be non-null, because it is iterated directly.
        for(Coupon coupon : couponList) {
            // status 3 marks a used coupon
            if(coupon.status == 3) {
                usedCoupons.add(coupon);
            } else {
                availableCoupons.add(coupon);
            }
        }

        this.couponInteractionListener = couponInteractionListener;
    }

    @Override
    public int getCount() {
        // For example, five coupons with none at status 3 give 1 page; adding one used coupon
        // gives 2.
        return usedCoupons.isEmpty() ? 1 : 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is the LinearLayout itself, so an identity check matches a page to its
        // view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LinearLayout linearLayout = new LinearLayout(container.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The page gets 16dp of padding at top and bottom, converted to pixels for the current
        // screen density.
        linearLayout.setPadding(0,
                (int) Utils.convertDpToPx(container.getContext(), 16),
                0,
                (int) Utils.convertDpToPx(container.getContext(), 16));
        linearLayout.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.background_coupon_list));

        // Any position other than 0 is treated as the used-coupon page.
        if (position == 0) {
            fillAvailableCouponLayout(linearLayout);
            availableCouponLayout = linearLayout;
        } else {
            fillUsedCouponLayout(linearLayout);
            usedCouponLayout = linearLayout;
        }

        // The page must be added to the container here, because the pager only displays views that
        // instantiateItem attaches.
        container.addView(linearLayout);

        return linearLayout;
    }

    private void fillAvailableCouponLayout(LinearLayout container) {
        if (availableCoupons.isEmpty()) {
            // With no available coupons, a user without a stored card number gets the placeholder
            // that carries the listener; anyone else gets the plain no-coupon view.
            if (PrefManager.getInstance().getUserCardNumber() == null) {
                NoCouponNoCardView noCouponView = new NoCouponNoCardView(container.getContext());
                noCouponView.setCouponInteractionListener(couponInteractionListener);
                container.addView(noCouponView);
            } else {
                NoCouponView noCouponView = new NoCouponView(container.getContext());
                container.addView(noCouponView);
            }
        } else {
            for (Coupon coupon : availableCoupons) {
                CouponView couponView = new CouponView(container.getContext());
                couponView.setCoupon(coupon, couponInteractionListener);
                container.addView(couponView);
            }
        }
    }

    private void fillUsedCouponLayout(LinearLayout container) {
        if (!usedCoupons.isEmpty()) {
            for (Coupon coupon : usedCoupons) {
                CouponView couponView = new CouponView(container.getContext());
                couponView.setCoupon(coupon, couponInteractionListener);
                container.addView(couponView);
            }
        }
    }

    @Override
    public Object getObjectAtPosition(int position) {
        // This returns null for a page the pager has not instantiated yet.
        if (position == 0)
            return availableCouponLayout;

        return usedCouponLayout;
    }

    /**
     * The fragment uses this to grey out and disable the second tab when only one page exists.
     */
    public boolean hasUsedCoupons() {
        return !usedCoupons.isEmpty();
    }
}
