/*
 * Declares the update screen's MVP view and presenter types, adding nothing to Mosby's base
 * interfaces.
 */
package hu.alvetor.rossmann.ui.update;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface Contract {

  interface View extends MvpView {
  }

  interface Presenter extends MvpPresenter<View> {
  }
}
