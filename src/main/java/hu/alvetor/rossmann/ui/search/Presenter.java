/*
 * Requests search suggestions for a typed pattern and passes the outcome to the attached search
 * view. getSearchSuggest builds a Retrofit call from the ApiManager singleton and hands it, with a
 * callback, to an ApiCallTaskManager. The callback is the only route back to the view: a success
 * delivers the returned suggestions, and a null body or any error delivers an empty list. Because
 * Mosby's getView() is null once the view has detached, each branch checks it before touching the
 * view.
 */
package hu.alvetor.rossmann.ui.search;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.response.search.SearchSuggestionResponse;

import java.io.IOException;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Search {@link Contract.Presenter} implementation.
 */
class Presenter extends MvpBasePresenter<Contract.View>
    implements Contract.Presenter {

  /** {@inheritDoc} */
  @Override
  public void getSearchSuggest(String pattern) {
    // A new call is built on every invocation, so each keystroke in the activity produces its own
    // request for the current text.
    final Call<SearchSuggestionResponse> searchSuggestion =
        ApiManager.getInstance()
            .getSearchSuggestion(pattern);
    // Only the constructor is invoked here, so running the call is left to ApiCallTaskManager; the
    // callback below receives its outcome.
    new ApiCallTaskManager<>(
        searchSuggestion,
        new ApiTaskCallback<SearchSuggestionResponse>() {
          @Override
          public void onSuccess(
              SearchSuggestionResponse re, Response raw) {
            final Contract.View view = getView();
            // A null body is turned into an empty list, so an attached view always receives a list
            // and clears any stale suggestions.
            if (view != null && re != null) {
              view.showSuggestions(re.getSuggestions());
            } else if (view != null) {
              view.showSuggestions(Collections.emptyList());
            }
          }

          @Override
          public void onError(Throwable t) {
            // These Crashlytics log lines record the connectivity state alongside the failure.
            FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
            FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
            // The throwable is wrapped in an IOException before it is logged through Timber.
            Timber.e(new IOException(t), "Failed to get search suggestion");
            final Contract.View view = getView();
            if (view != null) {
              view.showSuggestions(Collections.emptyList());
            }
          }
        });
  }
}
