package hu.alvetor.rossmann.ui.connectionproblem;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

/**
 * The presenter for the ConnectionProblemActivity.
 */
class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter
{
}
