/*
 * Drives the card registration screen: on attach it fetches the baby card, it checks typed card
 * numbers against the API once typing pauses, and it submits the registration form. Each API call
 * goes through ApiCallTaskManager with a callback that checks getView() for null, because the view
 * can detach before the reply arrives. Failures are logged to Crashlytics with the network state
 * and to Timber. They then reach the user as a snackbar, a hidden loader or the connection problem
 * screen. The registered card number is stored in PrefManager on success and cleared on every
 * other outcome of register.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.register;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.EmptyException;
import hu.alvetor.rossmann.bo.response.BasicResponse;
import hu.alvetor.rossmann.bo.response.babycard.BabyCardResponse;
import hu.alvetor.rossmann.bo.response.validator.CardValidatorResponse;

import java.io.IOException;

import retrofit2.Response;

import timber.log.Timber;

class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {
    /**
     * A card number is validated only when its length is exactly this. Shorter or longer input
     * cancels any pending check.
     */
    private static final int CARD_NUMBER_LENGTH = 13;
    /**
     * Quiet period after the last 13-character edit before validation runs. Another such edit
     * within it restarts the wait.
     */
    private static final long API_CALL_DELAY_AFTER_TYPE_MILLIS = 500;

    /**
     * Latest value from onCardChanged. cardRunnable reads it when it fires, so the check uses the
     * number current after the delay, not the one that scheduled it.
     */
    private String cardNumber = "";

    /**
     * Handler() binds to the looper of the thread that builds the presenter, so cardRunnable runs
     * on that thread.
     */
    private Handler cardHandler = new Handler();
    private Runnable cardRunnable = new Runnable() {
        @Override
        public void run() {
            // The loader goes up before the request, and both validateCard callbacks take it down
            // again.
            final Contract.View view = getView();
            if (view != null) {
                view.showCardLoader();
            }
            validateCard(cardNumber);
        }
    };

    @Override
    public void attachView(Contract.View view) {
        super.attachView(view);
        // The baby card is fetched on every attach. The progress bar is hidden on any success,
        // including a null body.
        getBabyCard();
    }

    private void getBabyCard() {
        // Only whether this request succeeds or fails matters here. The response body is never
        // read.
        retrofit2.Call BabyCardRequest = ApiManager.getInstance().getUserApi().getBabyCard();

        new ApiCallTaskManager<BabyCardResponse>(BabyCardRequest, new ApiTaskCallback<BabyCardResponse>() {
            @Override
            public void onSuccess(@Nullable BabyCardResponse response, Response originalResponse) {
                final Contract.View view = getView();
                if (view != null) {
                    view.hideProgressBar();
                }

            }

            @Override
            public void onError(Throwable throwable) {
                // Network availability and type go to Crashlytics as log lines before the
                // exception, so the report carries that context.
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());

                // Wrapping in IOException records every failure under one type, with the original
                // throwable as its cause.
                Timber.e(new IOException(throwable));

                final Contract.View view = getView();
                if (view != null) {
                    // The overlay swallows taps, so it goes with the error or the form stays dead.
                    view.hideProgressBar();
                    view.showError(R.string.new_baby_card_get_card_error);
                }
            }

        });
    }

    @Override
    public void validateCard(String cardNumber) {
        // Reached from cardRunnable after the debounce, which shows the loader first, and directly
        // from the fragment for a scanned barcode, which does not.
        retrofit2.Call BabyCardRequest = ApiManager.getInstance().getUserApi().isRossmannCardValid(cardNumber);
        new ApiCallTaskManager<CardValidatorResponse>(BabyCardRequest, new ApiTaskCallback<CardValidatorResponse>() {

            @Override
            public void onSuccess(@Nullable CardValidatorResponse response, Response originalResponse) {
                final Contract.View view = getView();
                if (view != null) {
                    // A null body shows neither status, and only the loader is hidden. Because
                    // onCardChanged removed the old status before scheduling, the card is left
                    // with no mark.
                    if (response != null && response.isValid())
                        view.showCardValid();
                    else if (response != null)
                        view.showCardInvalid();
                    view.hideCardLoader();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());

                Timber.e(new IOException(throwable));

                final Contract.View view = getView();
                if (view != null) {
                    // On failure only the loader is hidden. No card status or message is shown.
                    view.hideCardLoader();
                }
            }
        });
    }

    @Override
    public void onCardChanged(String cardNumber) {
        this.cardNumber = cardNumber;

        // Example: typing the thirteenth digit schedules a check for 500 ms later. Deleting a
        // digit within that time takes the else branch and cancels it.
        if (cardNumber.length() == CARD_NUMBER_LENGTH) {
            final Contract.View view = getView();
            if (view != null) {
                // Clears the previous valid or invalid mark so it isn't shown against the new
                // number while the check waits.
                view.removeCardStatus();
            }

            // Debounce validation so the API is called only once typing pauses
            cardHandler.removeCallbacks(cardRunnable);
            cardHandler.postDelayed(cardRunnable, API_CALL_DELAY_AFTER_TYPE_MILLIS);
        } else {
            cardHandler.removeCallbacks(cardRunnable);
        }
    }

    @Override
    public void register(final CardFormData userData) {
        // getTelephone() is split at index 5: the first five characters form one argument and the
        // rest another. It must therefore have at least five characters, or substring throws
        // StringIndexOutOfBoundsException. The country argument is fixed to HU.
        retrofit2.Call registerCallRequest = ApiManager.getInstance().getUserApi().registerRossmannPlusCard(
                userData.getCardNumber(),
                userData.getPostcode(),
                userData.getCity(),
                userData.getStreetName(),
                userData.getStreetType(),
                userData.getStreetNumber(),
                "HU",
                userData.getTelephone().substring(0, 5),
                userData.getTelephone().substring(5),
                userData.getBirthdate()
        );

        new ApiCallTaskManager<BasicResponse>(registerCallRequest, new ApiTaskCallback<BasicResponse>() {
            @Override
            public void onSuccess(@Nullable BasicResponse response, Response originalResponse) {

                final Contract.View view = getView();
                if (view != null) {
                    // Hides the progress bar the fragment showed before calling register, whatever
                    // the outcome.
                    view.hideProgressBar();

                    // Three outcomes. A success status stores the number and passes the form data
                    // to the view. A failure status clears the number and shows the server's
                    // message. A null body is logged as an EmptyException and handled like a lost
                    // connection.
                    if (response != null && response.isResponseStatusSuccess()) {
                        PrefManager.getInstance().setUserCardNumber(userData.getCardNumber());
                        view.onRegistrationSuccess(userData);
                    } else if (response != null && !response.isResponseStatusSuccess()) {
                        PrefManager.getInstance().setUserCardNumber(null);
                        view.showError(response.getMessageText());
                    } else {
                        Timber.e(new EmptyException("Response is null"));
                        PrefManager.getInstance().setUserCardNumber(null);
                        view.showConnectionError();
                    }
                } else {
                    // Without an attached view the number is still stored on success and cleared otherwise.
                    PrefManager.getInstance().setUserCardNumber(response != null && response.isResponseStatusSuccess() ? userData.getCardNumber() : null);
                }

            }

            @Override
            public void onError(Throwable throwable) {
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());

                Timber.e(new IOException(throwable));

                // Cleared before the view check, so the stored number is reset even when no view
                // is attached.
                PrefManager.getInstance().setUserCardNumber(null);

                final Contract.View view = getView();
                if (view != null) {
                    view.hideProgressBar();
                    view.showConnectionError();
                }
            }

        });
    }
}
