/*
 * Runs a Retrofit call synchronously on the AsyncTask background thread and treats a non-2xx
 * response as an HttpException. SafeAsyncTask then sends the outcome back on the main thread,
 * either the body with its response or the error, to the manager set through setManagerCallback.
 * That callback must be set before the task finishes.
 */
package hu.alvetor.rossmann.bl.task;

import hu.alvetor.rossmann.bl.ApiCallTaskManager;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

public class ApiTask<T> extends SafeAsyncTask<Void, Void, Response<T>> {

    private final Call<T> call;
    private ApiCallTaskManager<T> callback;

    public ApiTask(Call<T> call) {
        this.call = call;
    }

    @Override
    protected Response<T> doWorkInBackground(Void... params) throws Exception {
        Response<T> response = call.execute();
        // Throwing lets SafeAsyncTask route an HTTP error to onException, the same path a network
        // error takes.
        if (!response.isSuccessful()) {
            throw new HttpException(response);
        } else {
            return response;
        }
    }

    @Override
    protected void onSuccess(Response<T> result) {
        super.onSuccess(result);
        callback.onSuccess(result.body(), result);
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        callback.onError(e);
    }

    public Call<T> getCall() {
        return call;
    }

    public void setManagerCallback(ApiCallTaskManager<T> callback) {
        this.callback = callback;
    }
}
