/*
 * Empty Mosby presenter for the rate-app screen; it holds no state and adds no logic.
 */
package hu.alvetor.rossmann.ui.rateapp;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {
}
