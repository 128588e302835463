/*
 * Fetches the scratch card prize for a card number and passes the outcome to the attached view.
 * Each public method builds a Retrofit call from the user API and hands it, with a callback, to
 * ApiCallTaskManager. On success the prize goes to updateView and the progress bar is hidden;
 * otherwise the view gets the retrieval-error string. Every view access goes through getView with
 * a null check, because a callback may arrive after the view has detached. Crashlytics breadcrumbs
 * are written along each path.
 */
package hu.alvetor.rossmann.ui.scratchcard.play;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.response.scratchcard.Prize;
import hu.alvetor.rossmann.bo.response.scratchcard.ScratchCardDrawPrizeResponse;
import hu.alvetor.rossmann.bo.response.scratchcard.ScratchCardRewardsResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {

    @Override
    public void getDrawPrizeResult(String cardNumber) {
        FirebaseCrashlytics.getInstance().log("Drawing prize");
        Call<ScratchCardDrawPrizeResponse> call = ApiManager.getInstance().getUserApi().drawPrize(cardNumber);
        new ApiCallTaskManager<>(call, new ApiTaskCallback<ScratchCardDrawPrizeResponse>() {

            @Override
            public void onSuccess(ScratchCardDrawPrizeResponse response, Response rawResponse) {
                if (response != null && response.prize != null) {
                    FirebaseCrashlytics.getInstance().log("Prize drawn: " + response.prize.name);
                    Contract.View view = getView();
                    if (view != null) {
                        view.logScratchCardGamePlayed();
                    }
                    showScratchCardStatus(response.prize);
                    hideInitialLoader();
                } else {
                    FirebaseCrashlytics.getInstance().log("Result has bad format, cannot be used: " + rawResponse.raw().toString());
                }
                // Runs after both branches, so every completed draw request is recorded as a
                // non-fatal report with the same fixed message.
                FirebaseCrashlytics.getInstance().recordException(new Exception("LOG_SCRATCH_CARD"));
            }

            @Override
            public void onError(Throwable e) {
                // Draw failures are logged and the view is shown the retrieval error.
                Presenter.this.logException(e, "Failed to get DrawPrize result");
                FirebaseCrashlytics.getInstance().log("Cannot draw prize: " + e.getMessage());
                FirebaseCrashlytics.getInstance().recordException(new Exception("LOG_SCRATCH_CARD"));
                Presenter.this.showErrorMessage();
            }
        });
    }

    @Override
    public void getScratchCardReward(String cardNumber) {
        FirebaseCrashlytics.getInstance().log("Getting won prizes");
        Call<ScratchCardRewardsResponse> call = ApiManager.getInstance().getUserApi().getScratchCardRewards(cardNumber);
        new ApiCallTaskManager<>(call, new ApiTaskCallback<ScratchCardRewardsResponse>() {
            @Override
            public void onSuccess(ScratchCardRewardsResponse response, Response rawResponse) {
                if (response != null) {
                    Prize prize = response.getCurrentPrize();
                    if (prize != null) {
                        FirebaseCrashlytics.getInstance().log("Has prize: " + prize.name);
                        showScratchCardStatus(prize);
                        hideInitialLoader();
                    } else {
                        // Error display, no prize
                        FirebaseCrashlytics.getInstance().log("Prize is null");
                        showErrorMessage();
                    }
                } else {
                    // Error display
                    showErrorMessage();
                    FirebaseCrashlytics.getInstance().log("Won prizes null");
                }
            }

            @Override
            public void onError(Throwable e) {
                // As with the draw, a network failure here shows the retrieval error.
                logException(e, "Failed to get scratch card rewards");
                FirebaseCrashlytics.getInstance().log("Cannot get won prizes");
                Presenter.this.showErrorMessage();
            }
        });
    }

    private void showScratchCardStatus(Prize prize) {
        // The prize is logged before the view check, so the breadcrumb is written even when no
        // view is attached.
        FirebaseCrashlytics.getInstance().log("Show status with prize: " + prize);
        Contract.View view = getView();
        if (view != null) {
            view.updateView(prize);
        }
    }

    private void hideInitialLoader() {
        Contract.View view = getView();
        if (view != null) {
            view.hideProgressBar();
        }
    }

    private void showErrorMessage() {
        Contract.View view = getView();
        if (view != null) {
            view.onPrizeRetrievalFailed(R.string.activity_scratch_card_play_prize_retrieval_error);
        }
    }

    /**
     * Adds the device's network state as breadcrumbs, then logs the failure through Timber,
     * wrapped in an IOException with the given message.
     */
    private void logException(Throwable e, String logMessage) {
        FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
        FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
        Timber.e(new IOException(e), logMessage);
    }
}
