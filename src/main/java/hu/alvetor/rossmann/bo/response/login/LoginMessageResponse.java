/*
 * Reads a login reply from JSON, adding to the base message the login state, the customer id, and
 * access and refresh tokens with their lifetimes. isLoggedIn is true only when logged_in is the
 * string "1"; "true", "0" or a missing key all give false. Missing lifetimes stay 0.
 */
package hu.alvetor.rossmann.bo.response.login;

import com.google.gson.annotations.SerializedName;

import hu.alvetor.rossmann.bo.response.MessageResponse;

public class LoginMessageResponse extends MessageResponse {
    @SerializedName("logged_in")
    private String loggedIn;
    @SerializedName("customer_id")
    private String userId;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("access_token_lifetime")
    private int accessTokenLifetimeSeconds;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("refresh_token_lifetime")
    private int refreshTokenLifetimeSeconds;

    public boolean isLoggedIn() {
        return "1".equals(loggedIn);
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getAccessTokenLifetimeSeconds() {
        return accessTokenLifetimeSeconds;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getRefreshTokenLifetimeSeconds() {
        return refreshTokenLifetimeSeconds;
    }
}
