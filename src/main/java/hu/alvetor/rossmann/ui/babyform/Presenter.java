/*
 * Saves a baby through the user API and, once the server reports success, fetches the baby list
 * and hands it to the view so the form can finish. Both requests go through ApiCallTaskManager
 * with callbacks that read the view again each time, since it may have detached before a result
 * arrives. Failures are logged to Crashlytics and Timber along with the device's network state,
 * and the error message is shown when a view is attached.
 */
package hu.alvetor.rossmann.ui.babyform;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.response.BasicResponse;
import hu.alvetor.rossmann.bo.response.babylist.Baby;
import hu.alvetor.rossmann.bo.response.babylist.BabyListResponse;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {

    @Override
    public void saveBaby(Baby baby) {
        getView().showProgress();
        Call<BasicResponse> call = ApiManager.getInstance().getUserApi().saveBaby(baby.getBabyId(), baby.getName(), baby.getRawDateOfBirth(), baby.getGender());
        new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>() {
            @Override
            public void onSuccess(BasicResponse result, Response response) {
                Contract.View view = getView();
                if (view != null) {
                    // A success status chains straight into getBabyList, a non-success response
                    // shows the server's message, and a null result shows nothing and only hides
                    // progress.
                    if (result != null && result.isResponseStatusSuccess()) {
                        getBabyList();
                    } else if (result != null) {
                        view.showError(result.getMessageText());
                    }
                    view.hideProgress();
                }
            }

            @Override
            public void onError(Throwable t) {
                Contract.View view = getView();
                if (view != null) {
                    view.hideProgress();
                }
                handleAPIError(t);
            }
        });
    }

    public void getBabyList() {
        Call<BabyListResponse> call = ApiManager.getInstance().getUserApi().getBabyList();
        new ApiCallTaskManager<>(call, new ApiTaskCallback<BabyListResponse>() {
            @Override
            public void onSuccess(BabyListResponse result, Response response) {
                Contract.View view = getView();
                if (view != null && result != null) {
                    view.hideProgress();
                    // The list is copied into a new ArrayList because finishWithBabyList takes
                    // that type.
                    view.finishWithBabyList(new ArrayList<>(result.getBabyList()));
                }
            }

            @Override
            public void onError(Throwable t) {
                handleAPIError(t);
            }
        });
    }

    private void handleAPIError(Throwable t) {
        FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
        FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
        // The throwable is wrapped in an IOException so the logged error carries it as the cause.
        Timber.e(new IOException(t), "Request failed");
        Contract.View view = getView();
        if (view != null) {
            view.showError(t.getMessage());
        }
    }
}
