/*
 * Top-level product option response. getOptions returns an immutable empty list when the options
 * field was absent.
 */
package hu.alvetor.rossmann.bo.response.product.productoption;

import java.util.Collections;
import java.util.List;

public class ProductOption
{
	private List<Option> options;


	public List<Option> getOptions()
	{
		return options != null ? options : Collections.emptyList();
	}
}
