/*
 * Empty MVP view and presenter types for the orders screen; they declare no methods.
 */
package hu.alvetor.rossmann.ui.profile.orders;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface Contract {

    interface View extends MvpView {

    }

    interface Presenter extends MvpPresenter<View> {

    }
}
