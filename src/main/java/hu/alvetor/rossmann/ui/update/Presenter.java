/*
 * Update screen presenter, relying only on Mosby's base attach and detach handling.
 */
package hu.alvetor.rossmann.ui.update;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {

}
