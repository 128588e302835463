/*
 * Pairs the forgot-password view, which closes or shows errors, with a presenter that sends the
 * reset mail.
 */
package hu.alvetor.rossmann.ui.forgotpassword;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface Contract {
  interface View extends MvpView {

    void close();

    void showErrorMessage(String errorMessage);

    void showConnectionError();
  }

  interface Presenter extends MvpPresenter<View> {
    void sendMail(String email);
  }
}
