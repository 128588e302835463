package hu.alvetor.rossmann.mobile_service.push;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import okhttp3.Interceptor;

/**
 * Platform-neutral push messaging. Call initWith before the other methods.
 */
public interface PushMobileServiceInterface {

    @NonNull
    PushMobileServiceInterface initWith(@NonNull Context context);

    void enablePushNotifications();

    void disablePushNotifications();

    /**
     * Blocks while the token is fetched, so call it off the main thread. Null when there is none.
     */
    @Nullable
    String getToken();

    void enableGeofenceNotifications();

    /**
     * Title of the debug dialog that shows the push token.
     */
    @NonNull
    String getDebugAlertTitle();

    /**
     * OkHttp interceptors that this push service needs on the shop's API calls. ApiManager adds
     * them to its client.
     */
    @NonNull
    ArrayList<Interceptor> createRequiredInterceptors();
}
