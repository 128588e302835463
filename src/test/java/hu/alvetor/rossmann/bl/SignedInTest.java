package hu.alvetor.rossmann.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import hu.alvetor.rossmann.ShopServerTest;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bo.response.login.LoginMessageResponse;
import hu.alvetor.rossmann.bo.response.user.UserResponse;
import retrofit2.Response;

/** Staying signed in: tokens are kept encrypted, refreshed and added to calls by InjectTokenInterceptor. */
public class SignedInTest extends ShopServerTest {

    private static LoginMessageResponse login() throws Exception {
        return ApiManager.getInstance().getUserApi()
                .login("demo@example.com", "Demo1234", "device", "token", 1).execute().body().getMessage();
    }

    @Test
    public void tokenIsRefreshedNearExpiryAndSentWithCalls() throws Exception {
        LoginMessageResponse login = login();
        TokenManager tokens = TokenManager.getInstance();
        tokens.storeTokens(login.getAccessToken(), login.getRefreshToken());
        // One minute left: inside the two-minute window, so the next call refreshes first.
        tokens.storeTokenLifetimes(60, 3600);
        String stored = PrefManager.getInstance().getEncryptedAccessToken();
        assertFalse(stored.contains(login.getAccessToken()));
        assertEquals(TokenManager.AccessTokenStatus.VALID_REFRESHABLE, tokens.getAccessTokenStatus());

        Response<UserResponse> user = ApiManager.getInstance().getUserApi().getUserData().execute();

        assertTrue(user.body().isResponseStatusSuccess());
        assertEquals("demo@example.com", user.body().getUser().getEmail());
        assertNotEquals(stored, PrefManager.getInstance().getEncryptedAccessToken());
        assertEquals(TokenManager.AccessTokenStatus.VALID, tokens.getAccessTokenStatus());
    }

    @Test
    public void expiredSessionThatCannotRefreshIsDiscarded() throws Exception {
        LoginMessageResponse login = login();
        TokenManager tokens = TokenManager.getInstance();
        tokens.storeTokens(login.getAccessToken(), "revoked");
        tokens.storeTokenLifetimes(-10, 3600);
        assertEquals(TokenManager.AccessTokenStatus.EXPIRED_REFRESHABLE, tokens.getAccessTokenStatus());

        Response<UserResponse> user = ApiManager.getInstance().getUserApi().getUserData().execute();

        assertFalse(user.body().isResponseStatusSuccess());
        assertFalse(tokens.isLoggedIn());
    }
}
