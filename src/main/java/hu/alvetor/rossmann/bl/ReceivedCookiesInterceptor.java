package hu.alvetor.rossmann.bl;

import java.io.IOException;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the shop's session cookie that a response sets, as "name=value", in PrefManager. The card
 * payment page (SimplePayActivity) is opened in a WebView with it, so the page finds the same
 * session as the app's calls. The cookie jar still stores every cookie for the calls themselves.
 */
public class ReceivedCookiesInterceptor implements Interceptor {

	/**
	 * Name of the shop's session cookie.
	 */
	static final String SESSION_COOKIE_NAME = "frontend";

	@Override
	public Response intercept(Chain chain) throws IOException {
		Response response = chain.proceed(chain.request());

		// A response that sets no session cookie leaves the stored one as it is.
		for (Cookie cookie : Cookie.parseAll(response.request().url(), response.headers())) {
			if (SESSION_COOKIE_NAME.equals(cookie.name()) && PrefManager.getInstance() != null) {
				PrefManager.getInstance().setCookieSession(cookie.name() + "=" + cookie.value());
			}
		}

		return response;
	}
}
