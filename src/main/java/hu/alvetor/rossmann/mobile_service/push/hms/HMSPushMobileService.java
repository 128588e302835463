/*
 * Adapts HMS push messaging to PushMobileServiceInterface. initWith stores the context weakly and
 * must run before any other push method, since each one dereferences that reference and would
 * otherwise throw a NullPointerException. Enabling and disabling set both the auto-init flag and
 * the push switch together. getToken reads the app id from the AGConnect config and asks
 * HmsInstanceId for a token. Geofence notifications and extra HTTP interceptors are not provided
 * by this implementation.
 */
package hu.alvetor.rossmann.mobile_service.push.hms;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;

import hu.alvetor.rossmann.mobile_service.push.PushMobileServiceInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.Interceptor;

import timber.log.Timber;

public class HMSPushMobileService implements PushMobileServiceInterface {

    /**
     * Held weakly so this service does not keep a context alive; it can be cleared at any time,
     * and each method checks it first.
     */
    private WeakReference<Context> contextWeakReference;


    @NonNull
    @Override
    public PushMobileServiceInterface initWith(@NonNull Context context) {
        contextWeakReference = new WeakReference<>(context);
        return this;
    }

    @Override
    public void enablePushNotifications() {
        // If the context has been collected, the whole call does nothing instead of failing.
        if (contextWeakReference.get() != null) {
            Timber.d("HMS Push is about to be enabled");
            HmsMessaging.getInstance(contextWeakReference.get()).setAutoInitEnabled(true);
            HmsMessaging.getInstance(contextWeakReference.get()).turnOnPush();
        }
    }

    @Override
    public void disablePushNotifications() {
        if (contextWeakReference.get() != null) {
            Timber.d("HMS Push is about to be disabled");
            HmsMessaging.getInstance(contextWeakReference.get()).setAutoInitEnabled(false);
            HmsMessaging.getInstance(contextWeakReference.get()).turnOffPush();
        }
    }

    @Override
    @Nullable
    public String getToken() {
        // Null comes back both when the context is gone and when getToken throws ApiException, so
        // the caller cannot tell these cases apart.
        if (contextWeakReference.get() != null) {
            AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(contextWeakReference.get());
            String appId = config.getString("client/app_id");
            try {
                return HmsInstanceId.getInstance(contextWeakReference.get()).getToken(appId, "HCM");
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void enableGeofenceNotifications() {
    }

    @NonNull
    @Override
    public String getDebugAlertTitle() {
        return "HMS push token";
    }

    @NonNull
    @Override
    public ArrayList<Interceptor> createRequiredInterceptors() {
        // A new empty list is built on every call, so callers can add to it without affecting
        // later calls.
        return new ArrayList<>();
    }
}
