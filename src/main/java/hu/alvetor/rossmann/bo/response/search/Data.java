/*
 * Search result body holding a has-more-items value as a nullable Integer and a products wrapper.
 * getProducts returns a new mutable empty list when products is absent, otherwise whatever
 * Products.getItems gives.
 */
package hu.alvetor.rossmann.bo.response.search;

import com.google.gson.annotations.SerializedName;

import hu.alvetor.rossmann.bo.response.category.ProductItem;
import hu.alvetor.rossmann.bo.response.category.Products;

import java.util.ArrayList;
import java.util.List;

class Data
{
	@SerializedName("has_more_items")
	private Integer hasMoreItems;
	private Products products;


	public Integer getHasMoreItems()
	{
		return hasMoreItems;
	}

	public List<ProductItem> getProducts()
	{
		return products != null ? products.getItems() : new ArrayList<ProductItem>();
	}
}
