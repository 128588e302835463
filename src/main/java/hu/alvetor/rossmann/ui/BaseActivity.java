package hu.alvetor.rossmann.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bl.MaintenanceManager;
import hu.alvetor.rossmann.bl.RateAppManager;
import hu.alvetor.rossmann.bl.analytics.FacebookAnalyticsLogger;
import hu.alvetor.rossmann.bl.analytics.FirebaseAnalyticsLogger;

/**
 * Base of every MVP screen. It hands out the analytics loggers, answers whether the device is
 * online and, while the screen is in the foreground, opens the maintenance screen and the rate-app
 * prompt when MaintenanceManager or RateAppManager broadcast their actions.
 */
public abstract class BaseActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P> {

    private FirebaseAnalyticsLogger firebaseAnalyticsLogger;
    private FacebookAnalyticsLogger facebookAnalyticsLogger;

    /**
     * Registered only between onResume and onPause, so only the visible screen reacts.
     */
    private final BroadcastReceiver maintenanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MaintenanceManager maintenanceManager = MaintenanceManager.getInstance();
            if (maintenanceManager != null) {
                maintenanceManager.show(BaseActivity.this);
            }
        }
    };

    private final BroadcastReceiver rateAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RateAppManager rateAppManager = RateAppManager.getInstance();
            if (rateAppManager != null) {
                rateAppManager.show(BaseActivity.this);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(maintenanceReceiver, new IntentFilter(MaintenanceManager.ACTION));
        broadcastManager.registerReceiver(rateAppReceiver, new IntentFilter(RateAppManager.ACTION));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.unregisterReceiver(maintenanceReceiver);
        broadcastManager.unregisterReceiver(rateAppReceiver);
        super.onPause();
    }

    /**
     * Created on first use and kept for the life of the screen.
     */
    public FirebaseAnalyticsLogger getFirebaseAnalyticsLogger() {
        if (firebaseAnalyticsLogger == null) {
            firebaseAnalyticsLogger = new FirebaseAnalyticsLogger(this);
        }
        return firebaseAnalyticsLogger;
    }

    public FacebookAnalyticsLogger getFacebookAnalyticsLogger() {
        if (facebookAnalyticsLogger == null) {
            facebookAnalyticsLogger = new FacebookAnalyticsLogger(this);
        }
        return facebookAnalyticsLogger;
    }

    /**
     * Reports this screen to analytics under the given name, with the activity's class as the
     * screen class.
     */
    public void setScreenNameForAnalytics(String screenName) {
        getFirebaseAnalyticsLogger().setCurrentScreen(this, screenName);
    }

    /**
     * True when a network connection is up right now.
     */
    @SuppressWarnings("deprecation")
    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
