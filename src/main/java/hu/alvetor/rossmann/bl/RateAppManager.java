/*
 * Decides when the app should ask the user for a rating and holds the data that the rating screen
 * needs. scheduleDelayed starts a one-shot timer only if the user has not clicked rate, no timer
 * is pending and at least a week has passed since the last ask. When the timer fires, schedule
 * checks the click flag again, remembers the target screen and broadcasts ACTION, after which a
 * receiver calls show to open the rating activity with the first name and that screen. The first
 * name and email are fetched at init and whenever retrieveUserInfo is called again.
 */
package hu.alvetor.rossmann.bl;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.response.user.UserResponse;
import hu.alvetor.rossmann.ui.rateapp.RateAppActivity;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public final class RateAppManager {

    public static final String ACTION = "SHOW_RATE_APP";

    private static RateAppManager instance;

    private final Context applicationContext;

    private String email;
    private String displayName;
    private String screenToNavigate;

    private CountDownTimer timer;

    private RateAppManager(Context context) {
        this.applicationContext = context.getApplicationContext();
        retrieveUserInfo();
    }

    public static void init(Context context) {
        instance = new RateAppManager(context);
    }

    public static RateAppManager getInstance() {
        return instance;
    }

    public String getEmail() {
        return email;
    }

    public void retrieveUserInfo() {
        Call<UserResponse> call = ApiManager.getInstance().getUserApi().getUserData();
        new ApiCallTaskManager<>(call, new ApiTaskCallback<UserResponse>() {

            @Override
            public void onSuccess(UserResponse data, Response<UserResponse> response) {
                // A failed call or an empty body leaves email and displayName as they were, so
                // email stays null until a fetch succeeds.
                if (data != null && data.getUser() != null) {
                    displayName = data.getUser().getFirstName();
                    email = data.getUser().getEmail();
                }
            }

            @Override
            public void onError(Throwable error) {
                // Network state is logged to Crashlytics before the error, so the report shows
                // whether a connection was available.
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(error));
            }

        });
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void clearDisplayName() {
        displayName = null;
    }

    public void scheduleDelayed(int scheduleTimeSeconds) {
        scheduleDelayed(scheduleTimeSeconds, "");
    }

    /**
     * The delay is multiplied by 1000L so the product stays a long; for example, 3,000,000 seconds
     * would overflow an int.
     */
    public synchronized void scheduleDelayed(int scheduleTimeSeconds, String screenToNavigate) {
        // Check if user hasn't clicked on it and if a week from last time has passed if asked before
        long rateAppLastTimeAsked = PrefManager.getInstance().getRateAppLastTimeAsked();
        long millisFromLastTimeAsked = System.currentTimeMillis() - rateAppLastTimeAsked;
        // A week is 604,800,000 ms; with a last-asked time of 0 the difference is the current
        // epoch millis, far larger, so a first request passes this check. A pending timer blocks
        // duplicate requests.
        if (PrefManager.getInstance().isRateAppClicked() || timer != null || millisFromLastTimeAsked < 7 * 24 * 3600 * 1000) {
            return;
        }

        // Trigger after scheduleTimeSeconds seconds
        timer = new CountDownTimer(scheduleTimeSeconds * 1000L, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // do nothing
            }

            @Override
            public void onFinish() {
                schedule(screenToNavigate);
            }

        }.start();
    }

    private void schedule(String screenToNavigate) {
        if (timer != null) {
            timer.cancel();
            // Clearing the timer lets a later scheduleDelayed call start a new one.
            timer = null;
        }

        // Recheck if user hasn't clicked on it
        if (PrefManager.getInstance().isRateAppClicked()) {
            return;
        }

        // The click flag is checked again because the user may have rated during the delay; the
        // stored screen is what show passes on.
        this.screenToNavigate = screenToNavigate;

        // Notify registered receivers that the rate app dialog has to be shown
        Intent intent = new Intent(ACTION);
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent);
    }

    public void show(Context context) {
        context.startActivity(RateAppActivity.getIntent(context, displayName, screenToNavigate));
    }

}
