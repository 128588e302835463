/*
 * One search suggestion, holding its text and a separate display text, both as received.
 */
package hu.alvetor.rossmann.bo.response.search;

public class SearchSuggestion
{
	private String text;

	private String displayText;

	public String getDisplayText()
	{
		return displayText;
	}

	public String getText()
	{
		return text;
	}
}
