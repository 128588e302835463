package hu.alvetor.rossmann.api;

import hu.alvetor.rossmann.bo.response.search.SearchResponse;
import hu.alvetor.rossmann.bo.response.search.SearchSuggestionResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit service for product search and search suggestions. Paths are relative to the base URL
 * set in ApiManager.
 */
public interface SearchApi {

	/**
	 * Paging: count is the page size and offset the start position.
	 */
	@GET("catalog/search")
	Call<SearchResponse> search(
			@Query("q") String pattern,
			@Query("count") int count,
			@Query("offset") int offset);

	/**
	 * The suggestion service is asked with the app's mobile id. It is reached under the same base
	 * URL as the shop.
	 */
	@GET("search/suggest")
	Call<SearchSuggestionResponse> getSearchSuggestion(
			@Query("mobile_id") String mobileId,
			@Query("q") String query);
}
