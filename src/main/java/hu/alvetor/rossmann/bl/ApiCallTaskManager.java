/*
 * Runs one Retrofit call as an ApiTask on the network executor and forwards the outcome to the
 * caller's callback, retrying on failure. A failure clones the Call into a new ApiTask, and only
 * the third failure reaches the callback.
 */
package hu.alvetor.rossmann.bl;

import hu.alvetor.rossmann.bl.task.ApiTask;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Api manager based callback, with retry solution.
 * Use this class for call the network api calls instead async api tasks.
 * */
public class ApiCallTaskManager<T> implements ApiTaskCallback<T> {

	private int retryCounter = 0;
	private ApiTask<T> taskToRun;
	private final ApiTaskCallback<T> callback;

	/**
	 * Construction starts the request at once, so creating the manager is all a caller does.
	 */
	public ApiCallTaskManager(Call<T> taskToRun, ApiTaskCallback<T> callback) {
		this.taskToRun = new ApiTask<>(taskToRun);
		this.callback = callback;
		this.taskToRun.setManagerCallback(this);

		this.taskToRun.executeOnExecutor(ExecutorHolder.getInstance().networkIO());
	}

	@Override
	public void onSuccess(T result, Response<T> networkResponse) {
		callback.onSuccess(result, networkResponse);
	}

	@Override
	public void onError(Throwable t) {
		retryCounter++;
		// retryCounter is never reset, so there are three attempts in all. The first and second
		// errors start retries, and the third is reported.
		if (retryCounter == 3) {
			callback.onError(t);
		} else {
			// A Retrofit Call runs only once, so every retry needs a clone.
			taskToRun = new ApiTask<>(taskToRun.getCall().clone());
			taskToRun.setManagerCallback(this);
			taskToRun.executeOnExecutor(ExecutorHolder.getInstance().networkIO());
		}
	}
}
