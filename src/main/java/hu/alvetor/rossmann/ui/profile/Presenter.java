/*
 * Backs the profile menu by keeping the downloaded user and reacting to clicks that need it.
 * getUserDataFromApi clears the user and starts a fetch. A profile or card click opens its screen
 * at once if a user is held; otherwise it shows a loader and parks a UserDownloadListener. The
 * fetch callback runs that listener with the current view and drops it. logout calls the server,
 * and only on a successful status it discards tokens, stored user info and the adult-content
 * acceptance before telling the view.
 */
package hu.alvetor.rossmann.ui.profile;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bo.response.BasicResponse;
import hu.alvetor.rossmann.bo.response.user.User;
import hu.alvetor.rossmann.bo.response.user.UserResponse;
import hu.alvetor.rossmann.ui.adultcontent.AdultContentResponseCache;
import hu.alvetor.rossmann.ui.profile.rossmannplus.register.CardFormData;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {
  /**
   * Null before the first download, while a refetch runs, and after a response without a body.
   */
  private User user;
  /**
   * Holds at most one pending action. A second click before the download ends replaces the first,
   * so tapping profile and then card opens only the card screen.
   */
  private UserDownloadListener listener;

  @Override
  public void getUserDataFromApi() {
    // Clearing first makes clicks during a refetch wait for fresh data instead of using the
    // previous user.
    user = null;
    Call<UserResponse> call = ApiManager.getInstance().getUserApi().getUserData();
    new ApiCallTaskManager<>(call, new ApiTaskCallback<UserResponse>() {
      @Override
      public void onSuccess(UserResponse response, Response callResponse) {
        // A pending listener runs only when a response body arrives.
        if (response != null) {
          user = response.getUser();
          final Contract.View view = Presenter.this.getView();
          // With no view attached the listener stays parked, but the user is already stored, so a
          // later click opens its screen directly.
          if (listener == null || view == null) {
            return;
          }

          listener.onDownloaded(view, user);
          // Cleared so the parked action runs only once.
          listener = null;
        }
      }

      @Override
      public void onError(Throwable t) {
        FirebaseCrashlytics.getInstance().log(String.format("has network: %s", App.hasNetwork()));
        FirebaseCrashlytics.getInstance().log(String.format("network type: %s", App.getNetworkType()));
        // Wraps the failure in an IOException before logging it.
        Timber.e(new IOException(t));
        // A click waiting for this download is dropped, and the loader it showed goes.
        final Contract.View view = Presenter.this.getView();
        if (listener != null && view != null) {
          listener = null;
          view.hideProgressBar();
          view.showError(R.string.profile_user_download_error);
        }
      }
    });
  }

  @Override
  public CardFormData getCardData() {
    // Null when no user is held, as well as when the user has no card data.
    return user == null ? null : user.getCardData();
  }

  @Override
  public void onProfileChangeClicked() {
    // The view is used without a null check, so this must be called only while the view is
    // attached, as the fragment's click handlers are.
    final Contract.View view = getView();
    if (user == null) {
      view.showProgressBar(R.string.profile_user_loader_text);
      this.listener = new ModifyScreenStarter();
      return;
    }

    view.showProfileModify(user);
  }

  @Override
  public void onRossmannClicked() {
    final Contract.View view = getView();
    if (user == null) {
      view.showProgressBar(R.string.profile_user_loader_text);
      this.listener = new RossmannScreenStarter();
      return;
    }

    view.showRossmannCard(user);
  }

  /**
   * Static, so it keeps no presenter reference and acts on whatever view is passed in when the
   * download ends.
   */
  private static class ModifyScreenStarter implements UserDownloadListener {
    @Override
    public void onDownloaded(Contract.View view, User user) {
      view.showProfileModify(user);
    }
  }

  private static class RossmannScreenStarter implements UserDownloadListener {
    @Override
    public void onDownloaded(Contract.View view, User user) {
      view.showRossmannCard(user);
    }
  }

  @Override
  public User getUser() {
    return user;
  }

  @Override
  public void logout() {
    Call<BasicResponse> call = ApiManager.getInstance().getUserApi().logout();

    new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>() {
      @Override
      public void onSuccess(BasicResponse response, Response callResponse) {
        Contract.View view = Presenter.this.getView();
        // With no view or no body nothing changes, and tokens and stored user info are kept.
        if (view == null || response == null) {
          return;
        }

        if (response.isResponseStatusSuccess()) {
          // Local credentials and stored user info are cleared before the view restarts the app,
          // so the new main screen starts logged out.
          TokenManager.getInstance().discardTokens();
          PrefManager.getInstance().setUserInfo(null);
          view.setMainActivityUserStatusToFalse();
          view.showSuccess(R.string.main_successful_logout);
          view.onLoggedOut();
          FirebaseCrashlytics.getInstance().log("Logout successful, removing token data");

          // The adult-content acceptance is dropped through the application context, after the
          // view has already been told.
          AdultContentResponseCache.getInstance(App.getAppContext()).removeCachedAcceptedResponse();
        } else {
          // On a failed status the server's own message text is shown, and the login state is
          // untouched.
          view.showError(response.getMessageText());
        }
      }

      @Override
      public void onError(Throwable t) {
        FirebaseCrashlytics.getInstance().log(String.format("has network: %s", App.hasNetwork()));
        FirebaseCrashlytics.getInstance().log(String.format("network type: %s", App.getNetworkType()));
        Timber.e(new IOException(t));
        Contract.View view = Presenter.this.getView();
        if (view == null) {
          return;
        }

        view.showError(R.string.main_logout_error);
      }
    });
  }

}
