/*
 * Reports the outcome of a card payment to the backend and passes the result to the attached view.
 * Each method builds a Retrofit call from the redirect URL and hands it, with a callback, to
 * ApiCallTaskManager. The callback maps a successful body, an unsuccessful body, a missing body or
 * an error onto the view's success, cancel or failure methods.
 */
package hu.alvetor.rossmann.ui.checkout.simplepay;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.response.BasicResponse;
import hu.alvetor.rossmann.bo.response.otpsimple.SuccessfulOtpSimplePaymentResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {

    @Override
    public void successfulPayment(String redirectUrl) {
        Call<SuccessfulOtpSimplePaymentResponse> apiCall = ApiManager.getInstance().getCheckoutApi().otpSimplePaymentSuccess(redirectUrl);

        new ApiCallTaskManager<>(apiCall, new ApiTaskCallback<SuccessfulOtpSimplePaymentResponse>() {
            @Override
            public void onSuccess(SuccessfulOtpSimplePaymentResponse responseBody, Response<SuccessfulOtpSimplePaymentResponse> response) {
                // With no attached view the result is simply dropped.
                Contract.View view = getView();
                if (view != null) {
                    if (responseBody != null) {
                        // The server can answer with a body that reports failure; its own message
                        // text is then passed on.
                        if (responseBody.isSuccessful()) {
                            view.onSuccess(responseBody);
                        } else {
                            view.onFail(responseBody.getMessageText());
                        }
                    } else {
                        // A response without a body is treated like a failed call, using the
                        // generic resource message.
                        view.onFail(R.string.checkout_payment_card_success_api_error);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // Network state is logged to Crashlytics ahead of the error, giving the report
                // context on connectivity.
                FirebaseCrashlytics.getInstance().log("has network: " +  App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                // The throwable is wrapped in an IOException for logging only; the view still gets
                // the fixed resource message.
                Timber.e(new IOException(t), "Failed to call simple pay success api");
                Contract.View view = getView();
                if (view != null) {
                    view.onFail(R.string.checkout_payment_card_success_api_error);
                }
            }
        });
    }


    @Override
    public void cancelPayment(String redirectUrl) {
        Call<BasicResponse> apiCall = ApiManager.getInstance().getCheckoutApi().cancelOtpSimplePayment(redirectUrl);

        new ApiCallTaskManager<>(apiCall, new ApiTaskCallback<BasicResponse>() {
            @Override
            public void onSuccess(BasicResponse responseBody, Response<BasicResponse> response) {
                Contract.View view = getView();
                if (view != null) {
                    // A null body fails with a generic resource message, like a failed call.
                    if (responseBody != null) {
                        // Any non-null body counts as a cancel, whatever its success flag, and its
                        // message goes to onCancel.
                        view.onCancel(responseBody.getMessageText());
                    } else {
                        view.onFail(R.string.checkout_payment_card_cancel_api_error);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // Same logging as the success path, followed by the cancel error resource.
                FirebaseCrashlytics.getInstance().log("has network: " +  App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(t), "Failed to cancel otp simple payment");
                Contract.View view = getView();
                if (view != null) {
                    view.onFail(R.string.checkout_payment_card_cancel_api_error);
                }
            }
        });
    }

}
