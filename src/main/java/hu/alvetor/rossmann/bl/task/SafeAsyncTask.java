/*
 * An AsyncTask whose background step catches any exception and returns it paired with the result.
 * Back on the main thread, a task that was not cancelled calls onFinished first and then
 * onException or onSuccess. A null result with no exception still goes to onSuccess.
 */
package hu.alvetor.rossmann.bl.task;

import android.os.AsyncTask;
import android.util.Pair;

public abstract class SafeAsyncTask<P, G, R> extends AsyncTask<P, G, Pair<R, Exception>> {

	protected abstract R doWorkInBackground(P... params) throws Exception;

	@Override protected final Pair<R, Exception> doInBackground(P... params) {
		Exception exception = null;
		R result = null;
		try {
			result = doWorkInBackground(params);
		} catch (Exception e) {
			exception = e;
		}
		return new Pair<>(result, exception);
	}

	protected void onSuccess(R result) {}
	protected void onException(Exception e) {}
	protected void onFinished() {}

	@Override protected final void onPostExecute(Pair<R, Exception> result) {
		// A cancelled task calls none of the hooks, not even onFinished.
		if (!isCancelled()) {
			onFinished();
			if (result.second != null) {
				onException(result.second);
			} else {
				onSuccess(result.first);
			}
		}
	}
}
