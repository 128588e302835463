/*
 * Adds no behavior of its own and relies on the Mosby base presenter's attach and detach handling
 * of the info view.
 */
package hu.alvetor.rossmann.ui.info;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {
}
