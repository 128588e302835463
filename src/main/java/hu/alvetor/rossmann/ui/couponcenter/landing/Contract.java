/*
 * Defines the calls between the coupon center landing screen and its presenter. The presenter
 * loads coupons and FAQ entries and switches a coupon on or off. The view receives the lists,
 * error messages and progress changes.
 */
package hu.alvetor.rossmann.ui.couponcenter.landing;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.couponcenter.Coupon;
import hu.alvetor.rossmann.bo.response.couponcenter.FAQ;
import hu.alvetor.rossmann.ui.couponcenter.view.CouponView;

import java.util.ArrayList;

interface Contract {

    interface View extends MvpView {

        /**
         * This receives the full coupon list, used and unused mixed; the view splits it itself.
         */
        void showCoupons(ArrayList<Coupon> couponList);

        void showFAQ(ArrayList<FAQ> faqList);

        /** Show error */
        void showError(String errorMessage);

        /** Show progress bar */
        void showProgress();

        /** Hide progress bar */
        void hideProgress();
    }

    interface Presenter extends MvpPresenter<View> {

        /** Get coupon list */
        void getCoupons();

        /**
         * The coupon's row view is passed along so the presenter can switch that row to its active
         * state once the server confirms, without reloading the list.
         */
        void activateCoupon(CouponView couponView, Coupon coupon);

        void inactivateCoupon(CouponView couponView, Coupon coupon);

        /** Get FAQ list */
        void getFAQ();
    }
}
