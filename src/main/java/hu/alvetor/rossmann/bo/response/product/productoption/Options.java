/*
 * Gson wrapper around an option list. A missing list reads back as an immutable empty list.
 */
package hu.alvetor.rossmann.bo.response.product.productoption;

import java.util.Collections;
import java.util.List;

class Options
{
	private List<Option> option;

	
	List<Option> getOption()
	{
		return option == null ? Collections.emptyList() : option;
	}
}
