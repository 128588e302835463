package hu.alvetor.rossmann;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.ExecutorHolder;
import hu.alvetor.rossmann.bl.MaintenanceManager;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.bl.RateAppManager;
import hu.alvetor.rossmann.bl.db.AppDatabase;
import hu.alvetor.rossmann.bl.token.TokenManager;

import timber.log.Timber;

/**
 * The application: sets up logging, Firebase and the app-wide managers before any screen runs,
 * and gives code without a Context of its own the application context and the network state.
 */
public class App extends Application {

    /**
     * The Firebase project this app reports to. Firebase's build plugin would put these into
     * resources; they are given here instead. Replace them with the project's own values.
     */
    private static final String FIREBASE_APPLICATION_ID = "1:000000000000:android:0000000000000000";
    private static final String FIREBASE_API_KEY = "AIzaYOUR_FIREBASE_API_KEY_0000000000000";
    private static final String FIREBASE_PROJECT_ID = "your-firebase-project";

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        Timber.plant(new Timber.DebugTree());

        // Library manifests are not merged here, so Firebase's own init provider does not run;
        // Crashlytics is found through the component registrars listed in the app's manifest.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(FIREBASE_APPLICATION_ID)
                    .setApiKey(FIREBASE_API_KEY)
                    .setProjectId(FIREBASE_PROJECT_ID)
                    .build());
        }

        // The manifest declares Facebook's init provider, but a host that starts no providers
        // (Robolectric) leaves the SDK unset, and every app-event logger would then throw.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(this);
        }

        // TokenManager reads PrefManager when built, and the API client reads TokenManager, so the
        // order matters. The last two managers send their first requests at once.
        PrefManager.init(this);
        TokenManager.init(this);
        ExecutorHolder.getInstance();
        ApiManager.init(this, getScreenSize());
        AppDatabase.init(this);
        MaintenanceManager.init(this);
        RateAppManager.init(this);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Whether a network connection is up now. False before the app has started.
     */
    public static boolean hasNetwork() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Name of the active network's type, such as "WIFI" or "MOBILE"; "NONE" without one. For logs.
     */
    public static String getNetworkType() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        return networkInfo != null ? networkInfo.getTypeName() : "NONE";
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo getActiveNetworkInfo() {
        if (appContext == null) {
            return null;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
    }

    /**
     * Size of the default display in pixels, sent to the server with every request.
     */
    @SuppressWarnings("deprecation")
    private Point getScreenSize() {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }
}
