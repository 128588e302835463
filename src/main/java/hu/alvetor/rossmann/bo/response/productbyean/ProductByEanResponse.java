/*
 * Gson-mapped response wrapping one product item. The product is null when the field is absent.
 */
package hu.alvetor.rossmann.bo.response.productbyean;

import hu.alvetor.rossmann.bo.response.category.ProductItem;

public class ProductByEanResponse
{
	private ProductItem product;

	public ProductItem getProduct()
	{
		return product;
	}
}
