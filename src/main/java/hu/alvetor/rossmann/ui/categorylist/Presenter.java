/*
 * Loads a category's children through the shop API and reports the outcome to the attached view.
 * On success it stores the parent title in NavigatorActivity and passes the list and category URL
 * to showCategories. On failure it logs network state and calls showConnectionError. Results are
 * dropped when no view is attached. When a successful response holds no categories, logResponse
 * first writes the request and response, with headers and readable bodies, line by line into the
 * Crashlytics log, and then an EmptyException is reported.
 */
package hu.alvetor.rossmann.ui.categorylist;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.EmptyException;
import hu.alvetor.rossmann.bo.response.category.CategoryResponse;
import hu.alvetor.rossmann.ui.NavigatorActivity;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {

	/**
	 * Default charset used when a body's content type is missing or names no charset.
	 */
	private static final Charset UTF8 = Charset.forName("UTF-8");

	@Override
	public void getCategoryList(final String parentId) {
		final Call<CategoryResponse> call = ApiManager.getInstance().getShopApi().getCategories(parentId);
		new ApiCallTaskManager<>(call, new ApiTaskCallback<CategoryResponse>() {

			@Override
			public void onSuccess(CategoryResponse result, Response response) {
				Contract.View view = getView();
				if (view != null) {
					// Set before showCategories, so a child fragment opened without a title can
					// read it in onCreateView.
					NavigatorActivity.setParentFragmentTitle(result.getParentTitle());

					if (result.getCategories().isEmpty()) {
						// Logging is best effort: an IOException or NullPointerException from
						// logResponse is ignored so that the view is still updated.
						try {
							logResponse(response, call);
						} catch (NullPointerException | IOException e) {

						}
						Timber.e(new EmptyException("Category list is empty"));
					}

					// Called for empty lists too; the fragment then treats the empty list as a
					// connection problem.
					view.showCategories(result.getCategories(), result.getCategoryURL());
				}
			}

			@Override
			public void onError(Throwable throwable) {
				// Written to the Crashlytics log ahead of the error reported through Timber, to
				// record network state at the time of failure.
				FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
				FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
				Timber.e(new IOException(throwable), "Failed to get category list");
				Contract.View view = getView();
				if (view != null) {
					view.showConnectionError();
				}
			}
		});
	}

	/**
	 * Logs the request and response information of the call to Crashlytics.
	 */
	private void logResponse(Response response, Call<CategoryResponse> call) throws IOException, NullPointerException {
		//logging request

		Request request = call.request();
		// A null body means only the request line and headers are logged, followed by "--> END"
		// and the method.
		RequestBody requestBody = request.body();
		boolean hasRequestBody = requestBody != null;

		// Falls back to HTTP/1.1 in the request line when no raw response is available.
		Protocol protocol = response.raw() != null ? response.raw().protocol() : Protocol.HTTP_1_1;
		StringBuilder log = new StringBuilder();

		String requestStartMessage = "--> " + call.request().method() + ' ' + call.request().url();
		log.append(requestStartMessage);
		if (hasRequestBody) {
			log.append(" (").append(requestBody.contentLength()).append("-byte body)");
		}
		log.append(' ').append(protocol.toString());
		FirebaseCrashlytics.getInstance().log(log.toString());
		log.setLength(0);

		if (hasRequestBody) {
			if (requestBody.contentType() != null) {
				log.append("Content-Type: ").append(requestBody.contentType());
				FirebaseCrashlytics.getInstance().log(log.toString());
				log.setLength(0);
			}
			// A length of -1 means the length is unknown, so no Content-Length line is written.
			if (requestBody.contentLength() != -1L) {
				log.append("Content-Length: ").append(requestBody.contentLength());
				FirebaseCrashlytics.getInstance().log(log.toString());
				log.setLength(0);
			}
		}

		Headers headers = request.headers();
		int count = headers.size();
		for (int i = 0; i < count; i++) {
			String name = headers.name(i);
			// Skip headers from the request body as they are explicitly logged
			// above.
			if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
				log.append(name).append(": ").append(headers.value(i));
				FirebaseCrashlytics.getInstance().log(log.toString());
				log.setLength(0);
			}
		}

		if (!hasRequestBody) {
			log.append("--> END ").append(request.method());
			FirebaseCrashlytics.getInstance().log(log.toString());
			log.setLength(0);
		} else if (bodyEncoded(request.headers())) {
			log.append("--> END ").append(request.method()).append(" (encoded body omitted)");
			FirebaseCrashlytics.getInstance().log(log.toString());
			log.setLength(0);
		} else {
			Buffer buffer = new Buffer();
			// Copies the body into a local buffer so its bytes can be tested and then read as
			// text.
			requestBody.writeTo(buffer);

			Charset charset = UTF8;
			MediaType contentType = requestBody.contentType();
			if (contentType != null) {
				charset = contentType.charset(UTF8);
			}

			FirebaseCrashlytics.getInstance().log("");
			if (isPlaintext(buffer)) {
				FirebaseCrashlytics.getInstance().log(buffer.readString(charset));

				log.append("--> END ").append(request.method()).append(" (").append(requestBody.contentLength()).append("-byte body)");
				FirebaseCrashlytics.getInstance().log(log.toString());
				log.setLength(0);
			} else {
				log.append("--> END ").append(request.method()).append(" (binary ").append(requestBody.contentLength()).append("-byte body omitted)");
				FirebaseCrashlytics.getInstance().log(log.toString());
				log.setLength(0);
			}
		}


		//logging response

		ResponseBody responseBody = response.raw().body();


		log.append("<-- ").append(response.code()).append(' ').append(response.message()).append(' ').append(response.raw().request().url());
		FirebaseCrashlytics.getInstance().log(log.toString());
		log.setLength(0);

		headers = response.headers();
		count = headers.size();
		for (int i = 0; i < count; i++) {
			log.append(headers.name(i)).append(": ").append(headers.value(i));
			FirebaseCrashlytics.getInstance().log(log.toString());
			log.setLength(0);
		}

		// No body ends with a plain marker, encoded bodies are skipped, and a body of unknown
		// length (-1) is not read. Otherwise the whole body is buffered.
		if (!HttpHeaders.hasBody(response.raw())) {
			log.append("<-- END HTTP");
			FirebaseCrashlytics.getInstance().log(log.toString());
			log.setLength(0);
		} else if (bodyEncoded(response.headers())) {
			log.append("<-- END HTTP (encoded body omitted)");
			FirebaseCrashlytics.getInstance().log(log.toString());
			log.setLength(0);
		} else {
			if (response.raw().body().contentLength() != -1L) {
				BufferedSource source = response.raw().body().source();
				source.request(Long.MAX_VALUE); // Buffer the entire body.
				// source.buffer() is the source's own buffer, so reading from it would consume
				// bytes; the text is therefore read from a clone.
				Buffer buffer = source.buffer();

				Charset charset = UTF8;
				MediaType contentType = responseBody.contentType();
				if (contentType != null) {
					charset = contentType.charset(UTF8);
				}

				if (!isPlaintext(buffer)) {
					FirebaseCrashlytics.getInstance().log("");
					log.append("<-- END HTTP (binary ").append(buffer.size()).append("-byte body omitted)");
					FirebaseCrashlytics.getInstance().log(log.toString());
					log.setLength(0);
					return;
				}

				// A known length of zero skips the text dump but still logs the END line with the
				// buffered size.
				if (responseBody.contentLength() != 0L) {
					FirebaseCrashlytics.getInstance().log("");
					FirebaseCrashlytics.getInstance().log(buffer.clone().readString(charset));
				}

				log.append("<-- END HTTP (").append(buffer.size()).append("-byte body)");
				FirebaseCrashlytics.getInstance().log(log.toString());
				log.setLength(0);
			} else {
				log.append("<-- END HTTP");
				FirebaseCrashlytics.getInstance().log(log.toString());
				log.setLength(0);
			}
		}
	}

	/**
	 * Samples at most the first 64 bytes and decodes up to 16 code points; any ISO control
	 * character other than whitespace marks the body as binary. For example, a tab or newline
	 * passes, a NUL byte fails, and an empty buffer counts as plain text. copyTo leaves the
	 * original buffer unread.
	 */
	static boolean isPlaintext(Buffer buffer) {
		try {
			Buffer prefix = new Buffer();
			long byteCount = buffer.size() < 64 ? buffer.size() : 64;
			buffer.copyTo(prefix, 0, byteCount);
			for (int i = 0; i < 16; i++) {
				if (prefix.exhausted()) {
					break;
				}
				int codePoint = prefix.readUtf8CodePoint();
				if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
					return false;
				}
			}
			return true;
		} catch (EOFException e) {
			return false; // Truncated UTF-8 sequence.
		}
	}

	/**
	 * Any Content-Encoding other than identity, compared case-insensitively, counts as encoded; a
	 * missing header counts as not encoded.
	 */
	private boolean bodyEncoded(Headers headers) {
		String contentEncoding = headers.get("Content-Encoding");
		return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
	}
}
