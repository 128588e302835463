/*
 * Builds one Retrofit client and the five API interfaces that other code reaches through
 * getInstance, which returns null until init has run. The OkHttp client beneath it adds
 * interceptors, a persistent cookie jar seeded with fixed app cookies and the screen size,
 * 20-second timeouts, and forced TLS 1.2 on older Android releases. The base URL, and from it the
 * cookie domain, comes from a system property, with a built-in default.
 */
package hu.alvetor.rossmann.bl;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import hu.alvetor.rossmann.api.CheckoutApi;
import hu.alvetor.rossmann.api.InfrastructureApi;
import hu.alvetor.rossmann.api.SearchApi;
import hu.alvetor.rossmann.api.ShopApi;
import hu.alvetor.rossmann.api.UserApi;
import hu.alvetor.rossmann.bl.token.InjectTokenInterceptor;
import hu.alvetor.rossmann.bo.response.search.SearchSuggestionResponse;
import hu.alvetor.rossmann.mobile_service.push.PushMobileServiceFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.ConnectionSpec;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class ApiManager {
	private CheckoutApi checkoutApi;
	private ShopApi shopApi;
	private UserApi userApi;
	private SearchApi searchApi;
	private InfrastructureApi infrastructureApi;

	private static ApiManager instance;

	private static final String PREFIXBOX_MOBILE_ID = "YOUR_PREFIXBOX_MOBILE_ID";

	private static final String DEFAULT_BASE_URL = "https://shop.example/xmlconnect/";

	/**
	 * Names another base URL, such as the stand-in shop server on this machine
	 * ("http://127.0.0.1:8080/xmlconnect/"). Read at every init.
	 */
	public static final String BASE_URL_PROPERTY = "shop.baseUrl";

	/**
	 * Every call replaces the instance and rebuilds the whole stack, rereading the base URL
	 * property each time.
	 */
	public static void init(Context context, Point screenSize) {
		instance = new ApiManager(context, screenSize);
	}

	private ApiManager(Context context, Point screenSize) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// This lets Gson read List fields through ArrayAdapter.
		gsonBuilder.registerTypeAdapterFactory(new ArrayAdapterFactory());
		Gson gson = gsonBuilder.create();

		Retrofit.Builder builder = new Retrofit.Builder()
				.addConverterFactory(GsonConverterFactory.create(gson))
				.baseUrl(getBaseUrl());

		builder.client(getOkHttpClient(context, screenSize));

		Retrofit retrofit = builder.build();

		checkoutApi = retrofit.create(CheckoutApi.class);
		searchApi = retrofit.create(SearchApi.class);
		shopApi = retrofit.create(ShopApi.class);
		userApi = retrofit.create(UserApi.class);
		infrastructureApi = retrofit.create(InfrastructureApi.class);
	}

	private OkHttpClient getOkHttpClient(Context context, Point screenSize) {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();

		// OkHttp runs application interceptors in the order they are added, so the cookie
		// interceptor sees each call before the token and push ones.
		builder.addInterceptor(new ReceivedCookiesInterceptor());
		builder.addInterceptor(new InjectTokenInterceptor());
		for (Interceptor interceptor : PushMobileServiceFactory.getPushService(context).createRequiredInterceptors()) {
			builder.addInterceptor(interceptor);
		}
		builder.addInterceptor(new FirebaseCrashlyticsUserIdentifierInterceptor());

		builder.cookieJar(getCookieJar(context, screenSize));
		builder.connectTimeout(20, TimeUnit.SECONDS);
		builder.readTimeout(20, TimeUnit.SECONDS);
		builder.writeTimeout(20, TimeUnit.SECONDS);

		enableTls12OnPreLollipop(builder);

		return builder.build();
	}

	private static void logMessage(String message) {
		Timber.d(message);
	}

	/**
	 * Enable TLS 1.2 for OKHTTP library
	 * */
	public static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder client) {
		// The version check covers API 16 up to 21, since LOLLIPOP_MR1 is 22. On any exception the
		// error is logged and the builder comes back with its default socket setup.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
				Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
			try {
				SSLContext sc = SSLContext.getInstance("TLSv1.2");
				sc.init(null, null, null);
				client.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));

				// The list order sets preference: the TLS 1.2-only spec is tried first, then the
				// compatible and cleartext specs.
				ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
						.tlsVersions(TlsVersion.TLS_1_2)
						.build();

				List<ConnectionSpec> specs = new ArrayList<>();
				specs.add(cs);
				specs.add(ConnectionSpec.COMPATIBLE_TLS);
				specs.add(ConnectionSpec.CLEARTEXT);

				client.connectionSpecs(specs);
			} catch (Exception exc) {
				Timber.e(exc, "Error while setting TLS 1.2");
			}
		}

		return client;
	}

	private CookieJar getCookieJar(Context context, Point screenSize) {
		SharedPrefsCookiePersistor persistor = new SharedPrefsCookiePersistor(context);
		// saveAll runs on every construction, so the six fixed cookies are written back to shared
		// preferences each time the manager is built.
		persistor.saveAll(getDefaultCookies(screenSize));

		return new PersistentCookieJar(new SetCookieCache(), persistor) {

			@Override
			public synchronized List<Cookie> loadForRequest(HttpUrl url) {
				List<Cookie> cookies = super.loadForRequest(url);

				// An existing request_identifier is kept. Otherwise a random UUID cookie is added
				// to the returned list only, without being cached or persisted, so each request
				// that lacks a stored one gets a fresh value.
				for (Cookie cookie : cookies) {
					if ("request_identifier".equals(cookie.name())) {
						return cookies;
					}
				}

				cookies.add(getRequestIdentifierCookie());
				return cookies;
			}

			private Cookie getRequestIdentifierCookie() {
				Cookie.Builder cookieBuilder = new Cookie.Builder();

				cookieBuilder.domain(getCookieDomain());
				cookieBuilder.name("request_identifier");
				cookieBuilder.value(UUID.randomUUID().toString());

				return cookieBuilder.build();
			}
		};
	}

	private static List<Cookie> getDefaultCookies(Point screenSize) {
		// The capacity 3 is only an initial size; the list ends up holding six cookies.
		List<Cookie> defaultCookies = new ArrayList<>(3);
		// One builder is reused for all cookies. The domain is set once, and each build() takes
		// the name and value set just before it.
		Cookie.Builder cookieBuilder = new Cookie.Builder();

		cookieBuilder.domain(getCookieDomain());

		cookieBuilder.name("app_code");
		cookieBuilder.value("defand1");
		defaultCookies.add(cookieBuilder.build());

		cookieBuilder.name("app_platform");
		cookieBuilder.value("android");
		defaultCookies.add(cookieBuilder.build());

		cookieBuilder.name("app_version");
		cookieBuilder.value("2.47.3+261");
		defaultCookies.add(cookieBuilder.build());

		cookieBuilder.name("response_type");
		cookieBuilder.value("json");
		defaultCookies.add(cookieBuilder.build());

		cookieBuilder.name("api_version");
		cookieBuilder.value("5.0.0");
		defaultCookies.add(cookieBuilder.build());

		// Each side is capped at 2599, so a 1440x3040 screen is sent as 1440x2599.
		int screenSizeX = screenSize.x;
		if (screenSize.x >= 2600) {
			screenSizeX = 2599;
		}

		int screenSizeY = screenSize.y;
		if (screenSize.y >= 2600) {
			screenSizeY = 2599;
		}

		cookieBuilder.name("screen_size");
		cookieBuilder.value(screenSizeX + "x" + screenSizeY);
		defaultCookies.add(cookieBuilder.build());

		return defaultCookies;
	}

	public static ApiManager getInstance() {
		return instance;
	}

	/**
	 * The base URL that the BASE_URL_PROPERTY system property names, else the shop's own.
	 */
	public static String getBaseUrl() {
		// Retrofit rejects a base URL that does not end in a slash, so a value given through the
		// property must end in one, as the default does.
		return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
	}

	/**
	 * The own cookies go to the host of the base URL in use.
	 */
	private static String getCookieDomain() {
		// HttpUrl.get throws IllegalArgumentException on a malformed URL, so a bad property value
		// fails the build here. Only the host is kept, without scheme, port or path.
		return HttpUrl.get(getBaseUrl()).host();
	}

	public CheckoutApi getCheckoutApi() {
		return checkoutApi;
	}

	public ShopApi getShopApi() {
		return shopApi;
	}

	public UserApi getUserApi() {
		return userApi;
	}

	public SearchApi getSearchApi() {
		return searchApi;
	}

	public InfrastructureApi getInfrastructureApi() {
		return infrastructureApi;
	}

	/**
	 * Get search suggestion from prefixbox application
	 *
	 * @param query
	 *  Search query
	 * @return
	 * 	Retrofit Call
	 * */
	public Call<SearchSuggestionResponse> getSearchSuggestion(String query) {
		// This passes the fixed mobile id together with the user's query to the search API.
		return ApiManager.getInstance().getSearchApi().getSearchSuggestion(PREFIXBOX_MOBILE_ID, query);
	}
}
