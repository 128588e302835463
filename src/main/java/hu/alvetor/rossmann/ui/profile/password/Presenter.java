/*
 * Sends the password-change request and turns its outcome into calls on the attached view. A
 * response with a successful status closes the screen. Any other response, or a failure, hides the
 * progress overlay and shows an error. Failures are also logged along with the device's network
 * state.
 */
package hu.alvetor.rossmann.ui.profile.password;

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

class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {

    @Override
    public void changePassword(String currentPassword, String newPassword) {
        // The new password fills both the second and third arguments, and the final 1 is passed
        // unchanged to the user API.
        Call call = ApiManager.getInstance().getUserApi().changePassword(currentPassword, newPassword, newPassword, 1);
        new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>() {
            @Override
            public void onSuccess(BasicResponse result, Response response) {
                // Mosby's getView returns null once the activity has detached, so every branch
                // checks it and does nothing without a view.
                Contract.View view = getView();
                // Success closes the screen without hiding the progress bar. A non-success result
                // shows its message text, and a null result shows the generic error.
                if (view != null && result != null && result.isResponseStatusSuccess()) {
                    view.exit();
                } else if (view != null && result != null){
                    view.hideProgressbar();
                    view.showError(result.getMessageText());
                } else if (view != null) {
                    view.hideProgressbar();
                    view.showError(R.string.change_password_error);
                }
            }

            @Override
            public void onError(Throwable error) {
                // Network availability and type are recorded as log lines to give context for the
                // failure logged next.
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                // The throwable is wrapped in an IOException before logging, whatever its original
                // type.
                Timber.e(new IOException(error));
                Contract.View view = getView();
                if (view != null) {
                    view.hideProgressbar();
                    view.showError(R.string.change_password_error);
                }
            }
        });
    }
}
