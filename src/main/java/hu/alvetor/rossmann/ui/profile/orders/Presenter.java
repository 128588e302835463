/*
 * Presenter for the orders screen; it holds no state and adds no behavior.
 */
package hu.alvetor.rossmann.ui.profile.orders;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {

    Presenter() {
    }
}
