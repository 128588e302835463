/*
 * Outer search response. getProducts falls back to a new empty list when the search body is
 * missing.
 */
package hu.alvetor.rossmann.bo.response.search;

import hu.alvetor.rossmann.bo.response.category.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class SearchResponse
{
	private Data search;


	public List<ProductItem> getProducts()
	{
		return this.search != null ? search.getProducts() : new ArrayList<ProductItem>();
	}
}
