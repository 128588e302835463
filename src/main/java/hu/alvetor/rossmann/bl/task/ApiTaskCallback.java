/*
 * Receives the outcome of an API call: the parsed body with its response, or an error.
 */
package hu.alvetor.rossmann.bl.task;

import retrofit2.Response;

public interface ApiTaskCallback<T> {

    void onSuccess(T body, Response<T> response);

    void onError(Throwable error);
}
