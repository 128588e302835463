/*
 * Declares empty Mosby MVP view and presenter contracts for the card detail screen, adding no
 * methods.
 */
package hu.alvetor.rossmann.ui.checkout.simplepay.cardinfo;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface Contract {

    interface View extends MvpView {

    }

    interface Presenter extends MvpPresenter<View> {
    }

}
