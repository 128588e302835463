/*
 * Gson-mapped product option with its values, code, label and a required flag kept as a raw
 * string. getRequired filters a list of options down to those whose flag is exactly "1".
 */
package hu.alvetor.rossmann.bo.response.product.productoption;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Option
{
	private List<Value> value;
	private String code;

	private String label;

	@SerializedName("is_required")
	private String isRequired;


	public List<Value> getValue()
	{
		return value;
	}

	public String getCode()
	{
		return code;
	}

	public String getLabel()
	{
		return label;
	}

	public boolean isRequired()
	{
		return isRequired != null && "1".equals(isRequired);
	}


	/**
	 * Keeps input order, and an empty input gives an empty list. A null input list throws
	 * NullPointerException in the loop.
	 */
	public static List<Option> getRequired(List<Option> options)
	{
		List<Option> requiredOptions = new ArrayList<>();
		for(Option option : options)
		{
			if(option.isRequired())
				requiredOptions.add(option);
		}

		return requiredOptions;
	}
}
