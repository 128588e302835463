/*
 * Presenter for the card detail screen, with no behaviour beyond Mosby's base presenter.
 */
package hu.alvetor.rossmann.ui.checkout.simplepay.cardinfo;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

public class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {
}
