/*
 * Declares the empty view and presenter contracts for the splash screen's Mosby MVP pairing.
 */
package hu.alvetor.rossmann.ui.splash;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface Contract {

    interface View extends MvpView {
    }

    interface Presenter extends MvpPresenter<View> {
    }
}
