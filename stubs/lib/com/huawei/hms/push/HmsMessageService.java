// Stand-in for com.huawei.hms.push.HmsMessageService (HMS Push Kit), which no registry here serves.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of a push receiving service. Nothing delivers pushes on this host; a run or a test calls
 * the callbacks directly.
 */
public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception e) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
