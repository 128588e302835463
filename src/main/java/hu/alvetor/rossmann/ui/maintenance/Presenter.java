/*
 * A presenter with no logic of its own. MvpBasePresenter supplies attaching and detaching the
 * view.
 */
package hu.alvetor.rossmann.ui.maintenance;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {
}
