/*
 * Sends the forgot-password request through the shared user API and runs it via
 * ApiCallTaskManager, whose callback reports a parsed body or a failure. Each outcome becomes one
 * call on the view attached at that moment, or nothing if the view is gone.
 */
package hu.alvetor.rossmann.ui.forgotpassword;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.response.BasicResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {

  /**
   * Requests a password reset for the account with the given email address.
   * On success the view closes; otherwise the returned error message or the
   * connection problem screen is shown.
   *
   * @param email address of the account
   */
  @Override
  public void sendMail(String email) {
    Call<BasicResponse> call = ApiManager.getInstance().getUserApi().forgotPassword(email);

    new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>() {
      @Override
      public void onSuccess(BasicResponse result, Response response) {

        // The response may arrive after the view has been detached; in that case the result is
        // dropped.
        Contract.View view = getView();
        if (view != null) {
          // A failed status with an empty message text falls through to the connection-problem
          // screen, since there is nothing to show the user.
          if(result.isResponseStatusSuccess()){
            view.close();
          } else if (!result.getMessageText().isEmpty()) {
            view.showErrorMessage(result.getMessageText());
          } else {
            view.showConnectionError();
          }
        }
      }

      @Override
      public void onError(Throwable error) {
        // Network state is logged to Crashlytics before the error is logged, so it sits next to
        // the failure in the crash report.
        FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
        FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
        Timber.e(new IOException(error), "Failed to send forgot password");
        Contract.View view = getView();
        if (view != null) {
          view.showConnectionError();
        }
      }
    });
  }
}
