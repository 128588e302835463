/*
 * Deletes a stored card token on the server and reports the outcome to the attached view.
 * removeCard builds the delete call and passes it, with a callback, to ApiCallTaskManager. Both
 * callback paths re-read getView() because the view may have detached while the request ran.
 * attachView and detachView only delegate to the base class.
 */
package hu.alvetor.rossmann.ui.checkout.simplepay.savedcards;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.response.BasicResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {

    @Override
    public void attachView(Contract.View view) {
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
    }


    @Override
    public void removeCard(String token) {
        Call<BasicResponse> call = ApiManager.getInstance().getCheckoutApi().deleteOtpSimpleToken(token);
        new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>() {
            @Override
            public void onSuccess(BasicResponse result, Response rawResponse) {
                Contract.View view = getView();
                if (null != view) {
                    // A success status calls onRemoveSuccess, and any other status shows the
                    // server's message text. A null body shows nothing at all.
                    if (result != null && result.isResponseStatusSuccess()) {
                        view.onRemoveSuccess();
                    } else if (result != null) {
                        view.showError(result.getMessageText());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network state goes into the Crashlytics log and the throwable is logged through
                // Timber wrapped in an IOException. The view then gets a fixed error string, not
                // the exception text.
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(e));
                Contract.View view = getView();
                if (null != view) {
                    view.showError(R.string.stored_cards_remove_error);
                }
            }
        });
    }
}
