// Stand-in for the anti-bot verification service (a reCAPTCHA-style check) whose token the app
// sends as "recaptcha-response" at login and registration. That service cannot be reached here:
// this one checks the request and issues a fresh random token, delivered later on the main thread
// as a network answer would be.
package recaptcha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Issues one token per verification request.
 */
public final class RecaptchaClient {

    /**
     * Receives either a token or the reason none was issued, on the main thread.
     */
    public interface Callback {
        void onToken(String token);

        void onError(Exception e);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RecaptchaClient() {
    }

    public static RecaptchaClient getClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        return new RecaptchaClient();
    }

    /**
     * Answers asynchronously. A missing site key is refused.
     */
    public void verify(String siteKey, Callback callback) {
        if (TextUtils.isEmpty(siteKey)) {
            mainHandler.post(() -> callback.onError(new IllegalArgumentException("site key is empty")));
            return;
        }
        String token = "rc-" + UUID.randomUUID();
        mainHandler.post(() -> callback.onToken(token));
    }
}
