/*
 * Polls server availability once at startup and then every 60 seconds on the main thread, keeping
 * the latest maintenance and notification flags in memory. Each successful poll first notifies the
 * notification listeners with the new visibility and text. It then either tells the
 * maintenance-over listeners that no maintenance is running, or, if showing maintenance is
 * enabled, broadcasts ACTION locally so that a receiver can open the maintenance screen through
 * show. init must run before getInstance returns anything other than null.
 */
package hu.alvetor.rossmann.bl;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.response.maintenance.ServerAvailabilityResponse;
import hu.alvetor.rossmann.ui.maintenance.MaintenanceActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public final class MaintenanceManager {

    /**
     * Receivers register for this broadcast action to learn that the maintenance screen must be
     * shown.
     */
    public static final String ACTION = "SHOW_MAINTENANCE";

    private static MaintenanceManager instance;

    private final Context applicationContext;

    private final List<NotificationStatusChangedListener> notificationStatusChangedListeners = new ArrayList<>();
    private final List<MaintenanceOverListener> maintenanceOverListeners = new ArrayList<>();

    private boolean notificationVisible;
    private String notificationContent;

    private boolean maintenanceInProgress;
    private boolean showMaintenanceEnabled;

    private MaintenanceManager(Context context) {
        this.applicationContext = context.getApplicationContext();
        // The first check runs during construction, before init returns; nothing here stops the
        // polling afterwards.
        new StatusCheckScheduler(() -> checkServerAvailability(), 60 * 1000).start();
    }

    public static void init(Context context) {
        instance = new MaintenanceManager(context);
    }

    public static MaintenanceManager getInstance() {
        return instance;
    }

    public void show(Context context) {
        context.startActivity(MaintenanceActivity.getIntent(context, notificationContent));
    }

    public void setShowMaintenanceEnabled(boolean enabled) {
        showMaintenanceEnabled = enabled;
        // The switch is re-evaluated about a second later from the last polled flags. Enabling
        // during maintenance therefore broadcasts ACTION, and toggling either way still notifies
        // the maintenance-over listeners when no maintenance is running.
        triggerSwitchMaintenanceDelayed();
    }

    public void addNotificationStatusChangedListener(NotificationStatusChangedListener listener) {
        notificationStatusChangedListeners.add(listener);
    }

    public void removeNotificationStatusChangedListener(NotificationStatusChangedListener listener) {
        notificationStatusChangedListeners.remove(listener);
    }

    public void addMaintenanceOverListener(MaintenanceOverListener listener) {
        maintenanceOverListeners.add(listener);
    }

    public void removeMaintenanceOverListener(MaintenanceOverListener listener) {
        maintenanceOverListeners.remove(listener);
    }

    public boolean isMaintenanceInProgress() {
        return maintenanceInProgress;
    }

    public boolean isNotificationVisible() {
        return notificationVisible;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    private void checkServerAvailability() {
        Call<ServerAvailabilityResponse> call = ApiManager.getInstance().getInfrastructureApi().getServerAvailability();
        new ApiCallTaskManager<>(call, new ApiTaskCallback<ServerAvailabilityResponse>() {

            @Override
            public void onSuccess(ServerAvailabilityResponse data, Response<ServerAvailabilityResponse> response) {
                // A null body or a failed call leaves the previous flags and text untouched.
                if (data != null) {
                    notificationContent = data.getNotificationContent();
                    notificationVisible = data.isNotification();
                    triggerSwitchNotification();
                    maintenanceInProgress = data.isMaintenance();
                    triggerSwitchMaintenance();
                }
            }

            @Override
            public void onError(Throwable error) {
            }

        });
    }

    private void triggerSwitchNotification() {
        for (NotificationStatusChangedListener listener : notificationStatusChangedListeners) {
            listener.onNotificationStatusChanged(notificationVisible, notificationContent);
        }
    }

    private void triggerSwitchMaintenanceDelayed() {
        // Trigger after one second
        new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // do nothing
            }

            @Override
            public void onFinish() {
                triggerSwitchMaintenance();
            }

        }.start();
    }

    /**
     * Runs after every successful poll, so the maintenance-over listeners are called again every
     * minute while no maintenance is running, not only when the state changes.
     */
    private synchronized void triggerSwitchMaintenance() {
        if (!maintenanceInProgress) {
            for (MaintenanceOverListener listener : maintenanceOverListeners) {
                listener.onMaintenanceOver();
            }
        } else if (showMaintenanceEnabled) {
            // Notify registered receivers that maintenance has to be shown
            Intent intent = new Intent(ACTION);
            // Uses the application context, so sending the broadcast does not depend on any
            // activity being alive.
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent);
        }
    }

    /**
     * Runs the given task immediately and then repeatedly on the main thread.
     */
    private static class StatusCheckScheduler {

        /**
         * Bound to the main looper, so every repeat after the first one runs on the main thread,
         * whatever thread created the scheduler.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        private Runnable statusChecker;

        private StatusCheckScheduler(Runnable onTick, long repeatTimeMillis) {
            statusChecker = new Runnable() {

                @Override
                public void run() {
                    onTick.run();
                    // Rescheduling after the task runs makes the delay count from the end of each
                    // check; with 60 * 1000 the next check is posted 60,000 ms later.
                    handler.postDelayed(this, repeatTimeMillis);
                }

            };
        }

        private synchronized void start() {
            statusChecker.run();
        }

    }

    public interface MaintenanceOverListener {

        void onMaintenanceOver();

    }

    public interface NotificationStatusChangedListener {

        void onNotificationStatusChanged(boolean visible, String content);

    }

}
