/*
 * Declares an empty view and presenter pair for the info screen, built on the Mosby MVP base
 * interfaces.
 */
package hu.alvetor.rossmann.ui.info;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface Contract {

    interface View extends MvpView {

    }

    interface Presenter extends MvpPresenter<View> {


    }
}
