/*
 * Suggestions read from the JSON key "suggestions". The getter returns null, not an empty list,
 * when the key is absent.
 */
package hu.alvetor.rossmann.bo.response.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchSuggestionResponse
{
	@SerializedName("suggestions")
	List<SearchSuggestion> results;

	public List<SearchSuggestion> getSuggestions()
	{
		return results;
	}
}
