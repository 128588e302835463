/*
 * Declares the empty view and presenter pair that Mosby uses to link the coupon details fragment
 * to its presenter.
 */
package hu.alvetor.rossmann.ui.couponcenter.details;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

interface Contract {

    interface View extends MvpView {
    }

    interface Presenter extends MvpPresenter<View> {}
}
