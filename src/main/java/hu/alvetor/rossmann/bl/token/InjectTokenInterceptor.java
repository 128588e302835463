/*
 * Runs before each request of the OkHttp client it is added to. While holding a lock on the shared
 * TokenManager, it reads the token status, tries a refresh when one is due, and then injects the
 * current access token. The lock is held until chain.proceed returns, so requests through this
 * interceptor run one at a time, and a waiting request sees any tokens the previous one refreshed
 * or discarded. A successful refresh stores the new tokens and lifetimes, which later status
 * checks read.
 */
package hu.alvetor.rossmann.bl.token;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.api.UserApi;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bo.response.refreshtoken.RefreshTokenMessageResponse;
import hu.alvetor.rossmann.bo.response.refreshtoken.RefreshTokenResponse;
import hu.alvetor.rossmann.ui.adultcontent.AdultContentResponseCache;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * OkHttp interceptor that refreshes the access token when due and adds it as the access_token
 * parameter to GET requests and to POST requests whose body can hold it.
 */
public class InjectTokenInterceptor implements Interceptor {

    /**
     * The shared instance, also used as the lock. TokenManager.init must have run before this
     * interceptor is constructed, or this field is null and synchronizing on it throws.
     */
    private final TokenManager tokenManager = TokenManager.getInstance();
    /**
     * Created on first use by getUserApi.
     */
    private UserApi userApi;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The lock is on the same object the refresh writes to, so no two calls can refresh at
        // once.
        synchronized (tokenManager) {
            Request request = chain.request();
            // Refresh and /otp_simple calls are passed on without token handling
            if (request.url().toString().endsWith("refreshtoken") || request.url().toString().contains("/otp_simple")) {
                return chain.proceed(request);
            }

            FirebaseCrashlytics.getInstance().log("Checking token for call: " + request.url().toString());

            // VALID leaves the switch without a refresh, while NON_REFRESHABLE sends the request
            // with no token at all.
            TokenManager.AccessTokenStatus accessTokenStatus = tokenManager.getAccessTokenStatus();
            switch (accessTokenStatus) {
                case VALID_REFRESHABLE:
                case EXPIRED_REFRESHABLE:
                    attemptTokenRefresh(accessTokenStatus);
                    break;
                case NON_REFRESHABLE:
                    return chain.proceed(request);
            }

            // Read after the refresh attempt, so the request carries a refreshed token, or none if
            // the refresh discarded the tokens.
            String token = tokenManager.getAccessToken();
            if (TextUtils.isEmpty(token)) {
                // no access token available
                return chain.proceed(request);
            }

            // Inject token into request
            if ("GET".equals(request.method())) {
                // addQueryParameter appends, so a request that already has an access_token
                // parameter ends up with two.
                HttpUrl url = request.url()
                        .newBuilder()
                        .addQueryParameter(TokenManager.PARAM_NAME_ACCESS_TOKEN, token)
                        .build();
                request = request.newBuilder().url(url).build();

            } else if ("POST".equals(request.method())) {
                RequestBody requestBody = request.body();
                // A text POST body is read and rebuilt. With no body or no content type, form
                // encoding is assumed, so the new body is just "access_token=<token>".
                MediaType contentType = (requestBody != null && requestBody.contentType() != null) ?
                        requestBody.contentType() : MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");

                if (requestBody instanceof MultipartBody) {
                    // A multipart body keeps its parts and boundary; the token is one part more.
                    MultipartBody multipartBody = (MultipartBody) requestBody;
                    // The original boundary and multipart type are kept, so only the added part
                    // differs.
                    MultipartBody.Builder builder = new MultipartBody.Builder(multipartBody.boundary()).setType(multipartBody.type());
                    for (MultipartBody.Part part : multipartBody.parts()) {
                        builder.addPart(part);
                    }
                    requestBody = builder.addFormDataPart(TokenManager.PARAM_NAME_ACCESS_TOKEN, token).build();
                } else if ("text".equals(contentType.type()) || contentType.subtype().contains("json")
                        || "x-www-form-urlencoded".equals(contentType.subtype())) {
                    // The old body is read into a string, and the rebuilt body keeps the original
                    // content type.
                    requestBody = constructNewRequestBody(contentType, bodyToString(requestBody), token);
                }
                // Any other body, such as an image, is binary and is sent as it is.
                request = request.newBuilder().post(requestBody).build();
            }

            // Requests with methods other than GET and POST reach here unchanged apart from a
            // possible refresh.
            return chain.proceed(request);
        }
    }

    /**
     * Three outcomes: a successful refresh stores new tokens and lifetimes. A failed refresh while
     * the token has already expired discards the tokens and clears the cached adult-content
     * acceptance. A failed refresh while the token is still valid leaves everything as it is, so
     * the current token keeps being used. An IOException from the refresh call propagates out of
     * intercept.
     */
    private void attemptTokenRefresh(TokenManager.AccessTokenStatus accessTokenStatus) throws IOException {
        String currentRefreshToken = tokenManager.getRefreshToken();
        FirebaseCrashlytics.getInstance().log("Refreshing token");
        if (!TextUtils.isEmpty(currentRefreshToken)) {
            Timber.d("Refreshing token");
            // Synchronous call on the current thread, made while the lock is still held.
            retrofit2.Response<RefreshTokenResponse> refreshResponse = getUserApi().refreshToken(currentRefreshToken).execute();
            if (refreshResponse.isSuccessful()) {
                RefreshTokenResponse refreshResponseBody = refreshResponse.body();
                if (refreshResponseBody == null || !refreshResponseBody.isSuccess()) {
                    if (accessTokenStatus == TokenManager.AccessTokenStatus.EXPIRED_REFRESHABLE) {
                        FirebaseCrashlytics.getInstance().log("Token refresh failed, removing data");
                        tokenManager.discardTokens();
                        AdultContentResponseCache.getInstance(App.getAppContext()).removeCachedAcceptedResponse();
                    }
                } else {
                    FirebaseCrashlytics.getInstance().log("Token refresh successful, storing data");
                    RefreshTokenMessageResponse refreshResponseMessage = refreshResponseBody.getMessage();
                    tokenManager.storeTokens(refreshResponseMessage.getAccessToken(), refreshResponseMessage.getRefreshToken());
                    // Lifetimes arrive in seconds and are stored as absolute expiry times, which
                    // getAccessTokenStatus compares with the clock.
                    tokenManager.storeTokenLifetimes(refreshResponseMessage.getAccessTokenLifetimeSeconds(), refreshResponseMessage.getRefreshTokenLifetimeSeconds());
                }
            } else if (accessTokenStatus == TokenManager.AccessTokenStatus.EXPIRED_REFRESHABLE) {
                FirebaseCrashlytics.getInstance().log("Token cannot be refreshed, removing data");
                tokenManager.discardTokens();
                AdultContentResponseCache.getInstance(App.getAppContext()).removeCachedAcceptedResponse();
            } else {
                FirebaseCrashlytics.getInstance().log("Token refresh request failed");
            }
        } else if (accessTokenStatus == TokenManager.AccessTokenStatus.EXPIRED_REFRESHABLE) {
            FirebaseCrashlytics.getInstance().log("Token cannot be refreshed, removing data");
            tokenManager.discardTokens();
            AdultContentResponseCache.getInstance(App.getAppContext()).removeCachedAcceptedResponse();
        }
    }

    /**
     * Returns "" for a missing body or a write failure. The bytes are decoded as UTF-8 whatever
     * charset the content type names.
     */
    private String bodyToString(RequestBody requestBody) {
        if (requestBody == null) {
            return "";
        } else {
            try (Buffer buffer = new Buffer()) {
                requestBody.writeTo(buffer);
                return buffer.readUtf8();
            } catch (IOException e) {
                return "";
            }
        }
    }

    private RequestBody constructNewRequestBody(MediaType contentType, String requestBodyAsString, String token) {
        // Any subtype containing "json" gets the token as a JSON field. Every other text type is
        // treated as url-encoded form data.
        String newRequestContent = new StringBuilder().append(
                (contentType.subtype().contains("json")) ?
                        constructApplicationJsonRequestBody(requestBodyAsString, token) :
                        constructFormDataRequestBody(requestBodyAsString, token)).toString();

        return RequestBody.create(contentType, newRequestContent);
    }

    private String constructApplicationJsonRequestBody(String requestBodyAsString, String token) {
        try {
            // An empty body becomes an object that holds only the token.
            JSONObject jsonRequest = new JSONObject(requestBodyAsString.isEmpty() ? "{}" : requestBodyAsString);
            // put replaces an existing access_token key. For example, {"a":1} with token T becomes
            // {"a":1,"access_token":"T"}.
            jsonRequest.put(TokenManager.PARAM_NAME_ACCESS_TOKEN, token);
            return jsonRequest.toString();
        } catch (JSONException e) {
            // A body that is not a JSON object, such as an array, has no place for the token and
            // is sent as it is.
            return requestBodyAsString;
        }
    }

    /**
     * For example, "a=1" with token T becomes "a=1&access_token=T", and an empty body becomes
     * "access_token=T".
     */
    private String constructFormDataRequestBody(String requestBodyAsString, String token) {
        return new StringBuilder()
                .append(requestBodyAsString)
                .append((requestBodyAsString.length() > 0) ? "&" : "")
                .append(TokenManager.PARAM_NAME_ACCESS_TOKEN).append("=").append(token)
                .toString();
    }

    private UserApi getUserApi() {
        // The API is looked up once and cached for later refreshes.
        if (userApi == null) {
            userApi = ApiManager.getInstance().getUserApi();
        }
        return userApi;
    }
}
