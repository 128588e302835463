/*
 * Runs app startup: applies the splash theme, reads an optional target screen from the launching
 * intent, installs a TLSv1.2 socket factory as the HTTPS default, then branches on connectivity.
 * When online it schedules a delivery point download three seconds later and fetches remote
 * config, whose minimum version decides between the update screen and the main screen. When
 * offline it hands off to the connection problem screen with an intent back to itself. The stored
 * target screen only changes how the main screen is opened.
 */
package hu.alvetor.rossmann.ui.splash;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.DeliveryPointDownloader;
import hu.alvetor.rossmann.bl.Tls12SocketFactory;
import hu.alvetor.rossmann.mobile_service.remote_config.RemoteConfigMobileServiceFactory;
import hu.alvetor.rossmann.mobile_service.remote_config.RemoteConfigMobileServiceInterface;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.connectionproblem.ConnectionProblemActivity;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.update.UpdateActivity;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import timber.log.Timber;

public class SplashActivity
        extends BaseActivity<Contract.View, Contract.Presenter>
        implements Contract.View {

    /**
     * True only between onStart and onStop, so other code in the package can tell whether the
     * splash screen is in the started state.
     */
    static boolean active = false;
    /**
     * Empty unless the launching intent carries a target_screen extra; a missing extra is turned
     * back into an empty string so the field is never null.
     */
    private String screenToStart = "";

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the splash layout is
        // inflated with it.
        setTheme(R.style.SplashTheme);
        super.onCreate(savedInstanceState);
        setScreenNameForAnalytics("Splash");
        setContentView(R.layout.activity_splash);

        if (getIntent() != null && getIntent().getExtras() != null) {
            screenToStart = getIntent().getStringExtra("target_screen");
            if (screenToStart == null) {
                screenToStart = "";
            }
        }

        try {
            // Enforce TLSv1.2 as the default for HTTPS connections
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Null key managers, trust managers and random source make the context fall back to
            // the platform defaults.
            sslContext.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(
                    new Tls12SocketFactory(sslContext.getSocketFactory())
            );

        } catch (NoSuchAlgorithmException ex) {
            // On either failure the error is only logged and startup continues with the default
            // socket factory that was already installed.
            Timber.e(ex);
        } catch (KeyManagementException e) {
            Timber.e(e);
        }

        if (isOnline()) {
            // Refresh delivery points after 3 secs.
            Handler handler = new Handler(Looper.getMainLooper());
            // The runnable is posted to the main looper and runs after 3000 ms; nothing shown
            // cancels it, and it builds the downloader with the application context rather than
            // the activity.
            handler.postDelayed(new Runnable() {
                public void run() {
                    DeliveryPointDownloader deliveryPointDownloader = new DeliveryPointDownloader(getApplicationContext(),
                            getFilesDir(),
                            getResources());
                    deliveryPointDownloader.download();
                }
            }, 3000);

            getRemoteConfigs();
        } else {
            // The second intent targets this activity again, and finish removes the splash screen
            // from the back stack.
            Intent intent = ConnectionProblemActivity.getIntent(SplashActivity.this, new Intent(this, SplashActivity.class));
            startActivity(intent);
            finish();
        }
    }

    private void getRemoteConfigs() {
        RemoteConfigMobileServiceInterface remoteConfigService = RemoteConfigMobileServiceFactory.getRemoteConfigService(this);

        // Every outcome ends in exactly one navigation: the update screen, or the main screen on a
        // normal result, a package lookup failure or a fetch failure.
        remoteConfigService.fetch(new RemoteConfigMobileServiceInterface.FetchResultListener() {
            @Override
            public void onSuccess() {
                try {
                    long minimumVersion = remoteConfigService.getLong("android_minimum_version");
                    Timber.d("Remote Config minimum app version: %d", minimumVersion);

                    // Example: a remote minimum of 120 against a versionCode of 118 opens the
                    // update screen, while a remote minimum of 118 or lower opens the main screen.
                    if (minimumVersion > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                        // Current version is smaller than the minimum version specified by Remote Config
                        startUpdateActivity();
                    } else {
                        startMainActivity();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Timber.e(e, "HMS Remote Config fetch failed");
                    startMainActivity();
                }
            }

            @Override
            public void onFail(Exception e) {
                Timber.e(e, "HMS Remote Config fetch failed");
                startMainActivity();
            }
        });
    }

    private void startUpdateActivity() {
        // Unlike startMainActivity, this does not finish the splash activity.
        startActivity(new Intent(this, UpdateActivity.class));
    }

    private void startMainActivity() {
        // Only the exact value screen_leaflet selects the leaflet screen; an empty or any other
        // value opens the main screen normally.
        if ("screen_leaflet".equals(screenToStart)) {
            startActivity(MainActivity.getIntent(this, "SCREEN_LEAFLET"));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
        // Called after startActivity and finish so the slide animations apply to this transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @NonNull
    @Override
    public Contract.Presenter createPresenter() {
        // Called by Mosby to supply the presenter that is attached to this view.
        return new Presenter();
    }
}
