/*
 * One selectable option value with a code and a label.
 */
package hu.alvetor.rossmann.bo.response.product.productoption;

import hu.alvetor.rossmann.bo.ValueItem;

public class Value implements ValueItem
{
	private String code;
	private String label;


	public String getCode()
	{
		return code;
	}

	public String getLabel()
	{
		return label;
	}

	/**
	 * Builds a value from a label alone and sets the code to an empty string rather than leaving
	 * it null.
	 */
	public Value(String label)
	{
		this.label = label;
		this.code = "";
	}
}
