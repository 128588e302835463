package hu.alvetor.rossmann.ui.couponcenter.details;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

/**
 * Adds nothing to Mosby's base presenter, which only attaches and detaches the details view.
 */
class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {
}
