package hu.alvetor.rossmann.bl;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the Crashlytics user id to the customer id that the shop reports in answers to login,
 * registration and login status calls, and clears it on logout, so crash reports name the
 * customer.
 */
public class FirebaseCrashlyticsUserIdentifierInterceptor implements Interceptor {

	/**
	 * Answers to these calls are small, so reading this much of them is always enough.
	 */
	private static final long MAX_PEEK_BYTES = 64 * 1024;

	@Override
	public Response intercept(Chain chain) throws IOException {
		Response response = chain.proceed(chain.request());
		String path = response.request().url().encodedPath();

		if (path.endsWith("customer/logout")) {
			FirebaseCrashlytics.getInstance().setUserId("");
		} else if (response.isSuccessful() && (path.endsWith("customer/login")
				|| path.endsWith("customer/save") || path.endsWith("customer/loggedIn"))) {
			String customerId = readCustomerId(response.peekBody(MAX_PEEK_BYTES).string());
			if (customerId != null) {
				FirebaseCrashlytics.getInstance().setUserId(customerId);
			}
		}

		return response;
	}

	/**
	 * Returns message.customer_id, or null when the body holds none.
	 */
	private static String readCustomerId(String body) {
		try {
			JSONObject message = new JSONObject(body).optJSONObject("message");
			String customerId = message != null ? message.optString("customer_id", "") : "";
			return customerId.isEmpty() ? null : customerId;
		} catch (JSONException e) {
			return null;
		}
	}
}
