/*
 * Sends the profile-edit and account-removal requests and routes each server reply back to the
 * attached view. modifyProfile starts three separate calls through ApiCallTaskManager: the name
 * and email update, the newsletter status and the profiling status. Each call has its own
 * callback, so one may report an error while another reports success. The user stored through
 * setUser supplies the email for newsletter unsubscription and must be set before modifyProfile
 * runs. Every callback fetches the view again and skips it when null, because the view can be
 * detached by the time the reply arrives.
 */
package hu.alvetor.rossmann.ui.profile.modify;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.response.BasicResponse;
import hu.alvetor.rossmann.bo.response.user.User;

import java.io.IOException;

import retrofit2.Call;

import timber.log.Timber;

class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {

    /**
     * Set by setUser and read only in modifyProfile, where a null value throws after the profile
     * call has started but before the newsletter and profiling calls are made.
     */
    private User user;

    @Override
    public void modifyProfile(String lastname, String firstname, String email, boolean profiling, boolean newsletter) {
        // The API takes firstname before lastname, which differs from this method's parameter
        // order.
        Call<BasicResponse> call = ApiManager.getInstance().getUserApi().modifyProfile(firstname, lastname, email);
        new ApiCallTaskManager<>(call,
                new ApiTaskCallback<BasicResponse>() {
                    @Override
                    public void onSuccess(BasicResponse basicResponse, retrofit2.Response retrofitResponse) {
                        // A null body and a non-success status both count as failure, so the user
                        // sees profile_menu_failed rather than nothing.
                        if (basicResponse != null && basicResponse.isResponseStatusSuccess()) {
                            Contract.View view = getView();
                            if (view != null) {
                                view.showMessage(R.string.profile_modify_success);
                            }
                        } else {
                            Contract.View view = getView();
                            if (view != null) {
                                view.showError(R.string.profile_menu_failed);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Network state is logged to Crashlytics before the exception so the
                        // report carries it as context. The throwable is wrapped in IOException
                        // for Timber.
                        FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                        FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                        Timber.e(new IOException(t));
                        Contract.View view = getView();
                        if (view != null) {
                            view.showConnectionError();
                        }
                    }
                });

        // Uses the email held in the stored user, not the new email argument.
        sendNewsletterStatus(newsletter, user.getEmail());
        sendProfilingStatus(profiling);
    }

    /**
     * Send the status of profiling to the server
     */
    private void sendProfilingStatus(boolean profiling) {
        // true picks subscribe and false picks unsubscribe; for example, profiling=false issues
        // unsubscribeFromProfiling. Only failures reach the view, and success stays silent.
        Call<BasicResponse> call = profiling ? ApiManager.getInstance().getUserApi().subscribeToProfiling() : ApiManager.getInstance().getUserApi().unsubscribeFromProfiling();
        new ApiCallTaskManager<>(call,
                new ApiTaskCallback<BasicResponse>() {
                    @Override
                    public void onSuccess(BasicResponse basicResponse, retrofit2.Response retrofitResponse) {
                        if (basicResponse == null || !basicResponse.isResponseStatusSuccess()) {
                            Contract.View view = getView();
                            if (view != null) {
                                view.showError(R.string.profile_menu_failed);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                        FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                        Timber.e(new IOException(t));
                        Contract.View view = getView();
                        if (view != null) {
                            view.showConnectionError();
                        }
                    }
                });
    }

    /**
     * Send the status of newsletter to the server
     */
    private void sendNewsletterStatus(boolean newsletter, String email) {
        // Subscribing sends no email, while unsubscribing passes the given one. As with profiling,
        // only failures reach the view.
        Call<BasicResponse> call = newsletter ? ApiManager.getInstance().getUserApi().subscribeToNewsletter() : ApiManager.getInstance().getUserApi().unsubscribeFromNewsletter(email);
        new ApiCallTaskManager<>(call,
                new ApiTaskCallback<BasicResponse>() {
                    @Override
                    public void onSuccess(BasicResponse basicResponse, retrofit2.Response retrofitResponse) {
                        if (basicResponse == null || !basicResponse.isResponseStatusSuccess()) {
                            Contract.View view = getView();
                            if (view != null) {
                                view.showError(R.string.profile_menu_failed);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                        FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                        Timber.e(new IOException(t));
                        Contract.View view = getView();
                        if (view != null) {
                            view.showConnectionError();
                        }
                    }
                });
    }

    /**
     * Remove user
     */
    @Override
    public void removeUser() {
        // On success the view gets onRemoveSuccessful with profile_modify_remove_success. A null
        // or non-success body shows profile_menu_remove_failed, and a transport failure shows the
        // connection error.
        Call<BasicResponse> call = ApiManager.getInstance().getUserApi().removeUser();
        new ApiCallTaskManager<>(call,
                new ApiTaskCallback<BasicResponse>() {
                    @Override
                    public void onSuccess(BasicResponse basicResponse, retrofit2.Response retrofitResponse) {
                        if (basicResponse != null && basicResponse.isResponseStatusSuccess()) {
                            Contract.View view = getView();
                            if (view != null) {
                                view.onRemoveSuccessful(R.string.profile_modify_remove_success);
                            }
                        } else {
                            Contract.View view = getView();
                            if (view != null) {
                                view.showError(R.string.profile_menu_remove_failed);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                        FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                        Timber.e(new IOException(t));
                        Contract.View view = getView();
                        if (view != null) {
                            view.showConnectionError();
                        }
                    }
                });
    }

    @Override
    public void setUser(User user) {
        // Replaces any previous user without a null check, so passing null defers the failure to
        // the next modifyProfile.
        this.user = user;
    }
}
