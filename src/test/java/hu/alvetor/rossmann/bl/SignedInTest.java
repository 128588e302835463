/*
 * Exercises token handling against the test server. A real login supplies the tokens, and the
 * tests store them and set their remaining lifetimes to force a given status. Ordinary user calls
 * then show whether the client refreshes the session or discards it. A third test runs
 * InjectTokenInterceptor alone inside a bare OkHttp client, whose last interceptor records the
 * outgoing request and answers with 200 without any network, so the rewritten body can be
 * inspected.
 */
package hu.alvetor.rossmann.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import hu.alvetor.rossmann.ShopServerTest;
import hu.alvetor.rossmann.bl.token.InjectTokenInterceptor;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bo.response.login.LoginMessageResponse;
import hu.alvetor.rossmann.bo.response.user.UserResponse;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Response;
import shopserver.ShopServer;

/** Staying signed in: tokens are kept encrypted, refreshed and added to calls by InjectTokenInterceptor. */
public class SignedInTest extends ShopServerTest {

    /**
     * Logs the demo customer in with a direct API call; the body is unwrapped without checks, so a
     * failed login surfaces here as an exception.
     */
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
        // The stored form must not contain the raw token, which shows it is encrypted before it
        // reaches the preferences.
        String stored = PrefManager.getInstance().getEncryptedAccessToken();
        assertFalse(stored.contains(login.getAccessToken()));
        assertEquals(TokenManager.AccessTokenStatus.VALID_REFRESHABLE, tokens.getAccessTokenStatus());

        // A plain call: the client checks the status itself, refreshes first, and then sends the
        // call with the new token.
        Response<UserResponse> user = ApiManager.getInstance().getUserApi().getUserData().execute();

        assertTrue(user.body().isResponseStatusSuccess());
        assertEquals("demo@example.com", user.body().getUser().getEmail());
        // A changed encrypted value means a refreshed token was stored, and VALID means its
        // lifetime was renewed as well.
        assertNotEquals(stored, PrefManager.getInstance().getEncryptedAccessToken());
        assertEquals(TokenManager.AccessTokenStatus.VALID, tokens.getAccessTokenStatus());
    }

    @Test
    public void expiredSessionThatCannotRefreshIsDiscarded() throws Exception {
        LoginMessageResponse login = login();
        TokenManager tokens = TokenManager.getInstance();
        // The server does not know this refresh token, and the access token is ten seconds past
        // expiry, so a refresh must be tried and must fail.
        tokens.storeTokens(login.getAccessToken(), "revoked");
        tokens.storeTokenLifetimes(-10, 3600);
        assertEquals(TokenManager.AccessTokenStatus.EXPIRED_REFRESHABLE, tokens.getAccessTokenStatus());

        Response<UserResponse> user = ApiManager.getInstance().getUserApi().getUserData().execute();

        // The call fails and the tokens are dropped, so the app now counts as signed out.
        assertFalse(user.body().isResponseStatusSuccess());
        assertFalse(tokens.isLoggedIn());
    }

    /** Posts the body through InjectTokenInterceptor alone and returns the request it passes on. */
    private static Request sent(RequestBody body) throws Exception {
        // The AtomicReference carries the request out of the lambda.
        AtomicReference<Request> sent = new AtomicReference<>();
        new OkHttpClient.Builder().addInterceptor(new InjectTokenInterceptor()).addInterceptor(chain -> {
            sent.set(chain.request());
            // Returning an empty 200 reply ends the chain here, so nothing goes over the network.
            return new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                    .message("OK").body(ResponseBody.create(null, "")).build();
        }).build().newCall(new Request.Builder().url(ShopServer.baseUrl() + "upload").post(body).build()).execute();
        return sent.get();
    }

    private static String text(RequestBody body) throws Exception {
        Buffer buffer = new Buffer();
        // Writes the body into an okio buffer and reads it back as UTF-8 text.
        body.writeTo(buffer);
        return buffer.readUtf8();
    }

    @Test
    public void tokenJoinsJsonAndMultipartBodiesWithoutLosingThem() throws Exception {
        TokenManager.getInstance().storeTokens("abc", "refresh");
        // Lifetimes of one and two hours keep the token valid, so the interceptor only adds it and
        // makes no refresh call.
        TokenManager.getInstance().storeTokenLifetimes(3600, 7200);
        MediaType json = MediaType.parse("application/json");
        // An empty JSON body becomes an object that holds only the token.
        assertEquals("{\"access_token\":\"abc\"}", text(sent(RequestBody.create(json, "")).body()));
        // A JSON array body passes through unchanged.
        assertEquals("[1,2]", text(sent(RequestBody.create(json, "[1,2]")).body()));

        // An image upload keeps its parts and boundary, and the token is one part more.
        RequestBody image = RequestBody.create(MediaType.parse("image/png"), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        MultipartBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("image", "a.png", image).build();
        MultipartBody passed = (MultipartBody) sent(upload).body();
        assertEquals(upload.boundary(), passed.boundary());
        // assertSame shows the image part is the same instance, not a copy.
        assertSame(image, passed.part(0).body());
        // The added part comes second and holds the bare token text.
        assertEquals("abc", text(passed.part(1).body()));
        // A body that is only the image is sent as it is.
        assertSame(image, sent(image).body());
    }
}
