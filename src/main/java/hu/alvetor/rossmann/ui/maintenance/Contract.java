/*
 * Declares the empty Mosby MVP view and presenter pair that links the maintenance screen to its
 * presenter.
 */
package hu.alvetor.rossmann.ui.maintenance;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface Contract {

    interface View extends MvpView {}

    interface Presenter extends MvpPresenter<View> {}
}
