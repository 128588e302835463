package hu.alvetor.rossmann.bl.userdetection;

import android.content.Context;

import recaptcha.RecaptchaClient;

import timber.log.Timber;

/**
 * Gets the anti-bot token that login and registration send along, proving a person is using the
 * app. The listener is called once, on the main thread.
 */
public class UserDetector {

    private static final String SITE_KEY = "YOUR_RECAPTCHA_SITE_KEY";

    public void start(Context context, UserDetectorListener listener) {
        RecaptchaClient.getClient(context).verify(SITE_KEY, new RecaptchaClient.Callback() {
            @Override
            public void onToken(String token) {
                listener.onSuccess(token);
            }

            @Override
            public void onError(Exception e) {
                Timber.e(e, "User detection failed");
                listener.onFail();
            }
        });
    }

    public interface UserDetectorListener {
        void onSuccess(String token);

        void onFail();
    }
}
