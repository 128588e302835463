/*
 * Declares empty presenter and view roles that tie the rate-app screen to Mosby's MVP base types.
 */
package hu.alvetor.rossmann.ui.rateapp;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface Contract {

	interface Presenter extends MvpPresenter<View> {

	}

	interface View extends MvpView {

	}
}
