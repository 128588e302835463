package hu.alvetor.rossmann.api;

import hu.alvetor.rossmann.bo.response.maintenance.ServerAvailabilityResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Retrofit service for the server's own state. Paths are relative to the base URL set in
 * ApiManager.
 */
public interface InfrastructureApi {

	/**
	 * Whether maintenance is on, and the notification banner to show, if any.
	 */
	@GET("maintenance/status")
	Call<ServerAvailabilityResponse> getServerAvailability();
}
