/*
 * Defines the MVP pair for the card payment web page: the presenter confirms or cancels a payment
 * from its redirect URL, and the view receives the success, failure or cancel outcome.
 */
package hu.alvetor.rossmann.ui.checkout.simplepay;

import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.otpsimple.SuccessfulOtpSimplePaymentResponse;

public interface Contract {
    interface View extends MvpView{

        void onSuccess(SuccessfulOtpSimplePaymentResponse responseBody);
        void onFail(String message);
        void onFail(@StringRes int message);

        void onCancel(String message);
    }

    interface Presenter extends MvpPresenter<View> {

        void successfulPayment(String redirectUrl);

        void cancelPayment(String redirectUrl);

    }
}
