/*
 * Process-wide holder of the login tokens. It encrypts both tokens with Cryptography before saving
 * them through PrefManager, and decrypts them on each read. It saves expiry times as absolute
 * milliseconds computed from lifetimes in seconds, and compares them with the clock to give one of
 * four statuses. init must be called before getInstance, which otherwise returns null.
 * discardTokens resets the expiry times so every later status is NON_REFRESHABLE.
 */
package hu.alvetor.rossmann.bl.token;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import hu.alvetor.rossmann.bl.Cryptography;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.bo.Constant;

import java.util.Calendar;

import timber.log.Timber;

public final class TokenManager {

    /**
     * Set only by init; calling init again replaces it.
     */
    private static TokenManager instance;

    private final Cryptography cryptography;
    private final PrefManager prefManager = PrefManager.getInstance();

    /**
     * Package-private so the interceptor uses the same parameter name.
     */
    static final String PARAM_NAME_ACCESS_TOKEN = "access_token";

    private TokenManager(Context context) {
        cryptography = new Cryptography(context);
    }

    public static void init(Context context) {
        instance = new TokenManager(context);
    }

    public static TokenManager getInstance() {
        return instance;
    }

    /**
     * Both tokens are encrypted before either is saved, so if encryption throws, nothing is stored
     * and the error is only logged.
     */
    public void storeTokens(String accessToken, String refreshToken) {
        FirebaseCrashlytics.getInstance().log("Store tokens, access: " + ((accessToken == null) ? "null" : "present") + " refresh: " + ((refreshToken == null) ? "null" : "present"));
        try {
            String encryptedAccessToken = cryptography.encryptData(accessToken);
            String encryptedRefreshToken = cryptography.encryptData(refreshToken);
            prefManager.setEncryptedTokens(encryptedAccessToken, encryptedRefreshToken);
        } catch (Exception e) {
            Timber.e(e, "Token encryption failed");
        }
    }

    public void storeTokenLifetimes(int accessTokenLifetimeSeconds, int refreshTokenLifetimeSeconds) {
        FirebaseCrashlytics.getInstance().log("Storing token lifetime, accedd: " + accessTokenLifetimeSeconds + " refresh: " + refreshTokenLifetimeSeconds);
        // For example, a lifetime of 3600 seconds at time T gives T + 3,600,000 ms.
        long accessTokenExpiresAtMillis = calculateTokenExpiresAtMillis(accessTokenLifetimeSeconds);
        long refreshTokenExpiresAtMillis = calculateTokenExpiresAtMillis(refreshTokenLifetimeSeconds);
        prefManager.setTokenExpiresAtMillis(accessTokenExpiresAtMillis, refreshTokenExpiresAtMillis);
    }

    private long calculateTokenExpiresAtMillis(int tokenLifetimeSeconds) {
        // getTimeInMillis is epoch-based, so the locale does not shift the result.
        Calendar calendar = Calendar.getInstance(Constant.LOCALE_HU);
        calendar.add(Calendar.SECOND, tokenLifetimeSeconds);
        return calendar.getTimeInMillis();
    }

    public void discardTokens() {
        FirebaseCrashlytics.getInstance().log("Removing token data");

        if (getAccessToken() != null) {
            // Sends a non-fatal report whenever a readable access token is being removed. The
            // check runs before the tokens are cleared.
            FirebaseCrashlytics.getInstance().recordException(new Exception("LOG_TOKEN"));
        }

        // With -1 as both expiry times, every current time is past them, so getAccessTokenStatus
        // returns NON_REFRESHABLE from now on.
        prefManager.setTokenExpiresAtMillis(-1, -1);
        prefManager.setEncryptedTokens(null, null);
        try {
            // Keys are removed after the stored values are cleared; a failure here is only logged.
            cryptography.removeKeys();
        } catch (Exception e) {
            Timber.e(e, "Encryption key removal failed");
        }
    }

    /**
     * Checks run in order against the access expiry E, with a two-minute margin. For example, with
     * E = 1,000,000: at 850,000, which is below E − 120,000 = 880,000, the status is VALID whether
     * or not a refresh token exists. At 900,000 with a refresh token it is VALID_REFRESHABLE.
     * After E, while the refresh expiry has not passed and a refresh token exists, it is
     * EXPIRED_REFRESHABLE. Anything else, including a near-expiry token with no refresh token, is
     * NON_REFRESHABLE.
     */
    public AccessTokenStatus getAccessTokenStatus() {
        long currentTimeMillis = Calendar.getInstance(Constant.LOCALE_HU).getTimeInMillis();
        long accessTokenExpiresAtMillis = prefManager.getAccessTokenExpiresAtMillis();
        long refreshTokenExpiresAtMillis = prefManager.getRefreshTokenExpiresAtMillis();
        // Decrypted on every check.
        String refreshToken = getRefreshToken();
        FirebaseCrashlytics.getInstance().log("Token check status info, refresh token: " + ((refreshToken == null) ? "null" : "present"));


        if (currentTimeMillis < (accessTokenExpiresAtMillis - (2 * 60 * 1000))) {
            FirebaseCrashlytics.getInstance().log("checking token status: " + AccessTokenStatus.VALID.name());
            return AccessTokenStatus.VALID;
        }

        if ((currentTimeMillis < accessTokenExpiresAtMillis) && (!TextUtils.isEmpty(refreshToken))) {
            FirebaseCrashlytics.getInstance().log("checking token status: " + AccessTokenStatus.VALID_REFRESHABLE.name());
            return AccessTokenStatus.VALID_REFRESHABLE;
        }

        if ((currentTimeMillis < refreshTokenExpiresAtMillis) && (!TextUtils.isEmpty(refreshToken))) {
            FirebaseCrashlytics.getInstance().log("checking token status: " + AccessTokenStatus.EXPIRED_REFRESHABLE.name());
            return AccessTokenStatus.EXPIRED_REFRESHABLE;
        }

        FirebaseCrashlytics.getInstance().log("checking token status: " + AccessTokenStatus.NON_REFRESHABLE.name());

        return AccessTokenStatus.NON_REFRESHABLE;
    }

    @Nullable
    String getAccessToken() {
        return getToken(prefManager.getEncryptedAccessToken());
    }

    @Nullable
    String getRefreshToken() {
        return getToken(prefManager.getEncryptedRefreshToken());
    }

    /**
     * Null both when nothing is stored and when decryption throws; the failure is only logged.
     */
    private String getToken(String encryptedToken) {
        try {
            return (encryptedToken != null) ? cryptography.decryptData(encryptedToken) : null;
        } catch (Exception e) {
            Timber.e(e, "Token decryption failed");
            return null;
        }
    }

    /**
     * VALID counts as logged in even without a refresh token.
     */
    public boolean isLoggedIn() {
        return getAccessTokenStatus() != AccessTokenStatus.NON_REFRESHABLE;
    }


    /**
     * Results of getAccessTokenStatus, listed in the order its checks are made.
     */
    public enum AccessTokenStatus {
        VALID,
        VALID_REFRESHABLE,
        EXPIRED_REFRESHABLE,
        NON_REFRESHABLE
    }
}
