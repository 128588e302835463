/*
 * Persists tokens, expiry times, user details, guest cart data, rate-app flags and notification
 * settings in the default SharedPreferences. One editor created at construction is shared by every
 * setter, and each setter commits synchronously before it returns. Getters read straight from
 * SharedPreferences, each with a per-key default that stands for a value never stored. init must
 * be called before getInstance is used.
 */
package hu.alvetor.rossmann.bl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.bo.response.user.User;

public class PrefManager {

    private static PrefManager instance;

    private static final String ACCESS_TOKEN_ENCRYPTED = "ACCESS_TOKEN_ENCRYPTED";
    private static final String REFRESH_TOKEN_ENCRYPTED = "REFRESH_TOKEN_ENCRYPTED";

    private static final String ACCESS_TOKEN_EXPIRES_AT_MILLIS = "ACCESS_TOKEN_EXPIRES_AT_MILLIS";
    private static final String REFRESH_TOKEN_EXPIRES_AT_MILLIS = "REFRESH_TOKEN_EXPIRES_AT_MILLIS";

    private static final String GUEST_CART_ITEM_NUMBER = "GUEST_CART_ITEM_NUMBER";

    private static final String GUEST_LAST_EMAIL = "GUEST_LAST_EMAIL";

    private static final String RATE_APP_CLICKED = "RATE_APP_CLICKED";
    private static final String RATE_APP_LAST_TIME_ASKED = "RATE_APP_LAST_TIME_ASKED";

    private static final String USER_LAST_NAME = "USER_LAST_NAME";
    private static final String USER_CARD_NUMBER = "USER_CARD_NUMBER";
    private static final String USER_DEFAULT_SHIPPING_ADDRESS = "USER_DEFAULT_SHIPPING_ADDRESS";

    private static final String LEAFLET_NOTIFICATION_STATUS = "leaflet_notification_status";

    private static final String COOKIE_SESSION = "COOKIE_SESSION";

    private static final String FREE_SHIPPING = "free_shipping";

    private SharedPreferences sharedPreferences;

    /**
     * A single editor reused by all setters; each setter's commit writes what it put, blocks on
     * the disk write, and its boolean result is ignored.
     */
    private SharedPreferences.Editor editor;

    private final Gson gson = new Gson();

    private PrefManager(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
    }

    public static void init(Context context) {
        instance = new PrefManager(context);
    }

    public static PrefManager getInstance() {
        return instance;
    }

    /**
     * Stores the strings exactly as given; nothing here encrypts or decrypts them.
     */
    public void setEncryptedTokens(String accessToken, String refreshToken) {
        editor.putString(ACCESS_TOKEN_ENCRYPTED, accessToken);
        editor.putString(REFRESH_TOKEN_ENCRYPTED, refreshToken);
        editor.commit();
    }

    public String getEncryptedAccessToken() {
        return sharedPreferences.getString(ACCESS_TOKEN_ENCRYPTED, null);
    }

    public String getEncryptedRefreshToken() {
        return sharedPreferences.getString(REFRESH_TOKEN_ENCRYPTED, null);
    }

    public void setTokenExpiresAtMillis(long accessTokenExpiresAtMillis, long refreshTokenExpiresAtMillis) {
        editor.putLong(ACCESS_TOKEN_EXPIRES_AT_MILLIS, accessTokenExpiresAtMillis);
        editor.putLong(REFRESH_TOKEN_EXPIRES_AT_MILLIS, refreshTokenExpiresAtMillis);
        editor.commit();
    }

    public long getAccessTokenExpiresAtMillis() {
        // -1 means that no expiry has been stored yet.
        return sharedPreferences.getLong(ACCESS_TOKEN_EXPIRES_AT_MILLIS, -1);
    }

    public long getRefreshTokenExpiresAtMillis() {
        return sharedPreferences.getLong(REFRESH_TOKEN_EXPIRES_AT_MILLIS, -1);
    }

    public int getGuestCartItemNumber() {
        return sharedPreferences.getInt(GUEST_CART_ITEM_NUMBER, 0);
    }

    public void setGuestCartItemNumber(int number) {
        editor.putInt(GUEST_CART_ITEM_NUMBER, number);
        editor.commit();
    }
    public void setCookieSession(String session) {
        editor.putString(COOKIE_SESSION, session);
        editor.commit();
    }
    public String getCookieSession() {
        // Returns an empty string, not null, when no session has been stored.
        return sharedPreferences.getString(COOKIE_SESSION, "");
    }
    public void setFreeShippingValue(Integer freeShipping) {
        // freeShipping is unboxed for putInt, so it must not be null.
        editor.putInt(FREE_SHIPPING, freeShipping);
        editor.commit();
    }
    public int getFreeShipping() {
        // -1 stands for no stored value.
        return sharedPreferences.getInt(FREE_SHIPPING, -1);
    }

    public boolean toggleNotificationStatus() {
        // The switch defaults to on, so the first toggle stores false and returns false; the
        // returned value is always the newly stored state.
        boolean notificationEnabled = sharedPreferences.getBoolean(LEAFLET_NOTIFICATION_STATUS, true);

        editor.putBoolean(LEAFLET_NOTIFICATION_STATUS, !notificationEnabled);
        editor.commit();

        return !notificationEnabled;
    }

    public boolean isNotificationEnabled() {
        return sharedPreferences.getBoolean(LEAFLET_NOTIFICATION_STATUS, true);
    }

    public void setRateAppClicked() {
        editor.putBoolean(RATE_APP_CLICKED, true);
        editor.commit();
    }

    public boolean isRateAppClicked() {
        return sharedPreferences.getBoolean(RATE_APP_CLICKED, false);
    }

    public void setRateAppLastTimeAskedToNow() {
        editor.putLong(RATE_APP_LAST_TIME_ASKED, System.currentTimeMillis());
        editor.commit();
    }

    public long getRateAppLastTimeAsked() {
        // 0 when the user was never asked, which makes the time since the last ask equal to the
        // current epoch millis, always older than a week in RateAppManager.
        return sharedPreferences.getLong(RATE_APP_LAST_TIME_ASKED, 0);
    }

    public void setUserInfo(User user) {
        if (user == null) {
            // Putting null removes the key, so later getters fall back to their null default.
            editor.putString(USER_LAST_NAME, null);
            editor.putString(USER_CARD_NUMBER, null);
        } else {
            editor.putString(USER_LAST_NAME, user.getLastName());
            // The card number is read only when a card is present; otherwise any stored number is
            // cleared.
            editor.putString(USER_CARD_NUMBER, user.isCardPresent() ? user.getCardData().getCardNumber() : null);
        }
        editor.commit();
    }

    public void setUserCardNumber(String cardNumber) {
        editor.putString(USER_CARD_NUMBER, cardNumber);
        editor.commit();
    }

    public void setUserDefaultShippingAddress(@Nullable AddressItem address) {
        // The address is kept as Gson JSON, and null removes any stored address.
        String json = address != null ? gson.toJson(address) : null;
        editor.putString(USER_DEFAULT_SHIPPING_ADDRESS, json);
        editor.commit();
    }

    public String getUserLastName() {
        return sharedPreferences.getString(USER_LAST_NAME, null);
    }

    public String getUserCardNumber() {
        return sharedPreferences.getString(USER_CARD_NUMBER, null);
    }

    @Nullable
    public AddressItem getUserDefaultShippingAddress() {
        String json = sharedPreferences.getString(USER_DEFAULT_SHIPPING_ADDRESS, null);
        if (json == null) {
            return null;
        }
        try {
            // Any parse failure, including JSON that does not map to AddressItem, yields null just
            // as a missing value does.
            return gson.fromJson(json, AddressItem.class);
        } catch (Exception e) { // stored value is not a valid address JSON
            return null;
        }
    }

    public void setLastGuestEmail(String email) {
        editor.putString(GUEST_LAST_EMAIL, email);
        editor.commit();
    }

    public String getLastGuestEmail() {
        // Empty string when no guest email has been saved.
        return sharedPreferences.getString(GUEST_LAST_EMAIL, "");
    }

}
