/*
 * Receives HMS push callbacks; token events are only logged. A data message with the DATA_STATE
 * key marks cached remote config as stale and forces a fetch. The flag goes into the same
 * "Remote_Config" preferences that HMSRemoteConfigMobileService reads to drop its fetch interval
 * to zero, and clears after a successful fetch.
 */
package hu.alvetor.rossmann.mobile_service.push.hms;

import android.content.Context;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import hu.alvetor.rossmann.mobile_service.remote_config.RemoteConfigMobileServiceFactory;
import hu.alvetor.rossmann.mobile_service.remote_config.RemoteConfigMobileServiceInterface;

import timber.log.Timber;

public class NativePushService extends HmsMessageService {

    private static final String KEY_DATA_STATE = "DATA_STATE";

    @Override
    public void onNewToken(String hmsTokenSent) {
        super.onNewToken(hmsTokenSent);
        Timber.d("HMS push got new token: %s", hmsTokenSent);
    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
        Timber.d("HMS push token error in service");
        Timber.e(e);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        if (message.getDataOfMap().containsKey(KEY_DATA_STATE)) {
            // Written before fetch starts so the HMS config service reads DATA_OLD as true and
            // uses a zero interval; apply() writes to disk later but updates the in-memory
            // preferences at once.
            getApplicationContext().getSharedPreferences("Remote_Config", Context.MODE_PRIVATE).edit().putBoolean("DATA_OLD", true).apply();
            // Both outcomes are only logged, because nothing here waits on the refreshed values.
            RemoteConfigMobileServiceFactory.getRemoteConfigService(this).fetch(new RemoteConfigMobileServiceInterface.FetchResultListener() {
                @Override
                public void onSuccess() {
                    Timber.d("Remote config force fetch succeeded");
                }

                @Override
                public void onFail(Exception e) {
                    Timber.e(e, "Remote config force fetch failed");
                }
            });
        }
    }
}
