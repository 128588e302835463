/*
 * Contract shared by the GMS and HMS remote config backends: call initWith before fetch or
 * getLong, and fetch reports its outcome through FetchResultListener callbacks.
 */
package hu.alvetor.rossmann.mobile_service.remote_config;

import android.content.Context;

import androidx.annotation.NonNull;

public interface RemoteConfigMobileServiceInterface {

    @NonNull
    RemoteConfigMobileServiceInterface initWith(@NonNull Context context);

    void fetch(@NonNull RemoteConfigMobileServiceInterface.FetchResultListener listener);

    long getLong(String key);

    interface FetchResultListener {
        void onSuccess();

        void onFail(Exception exception);
    }
}
