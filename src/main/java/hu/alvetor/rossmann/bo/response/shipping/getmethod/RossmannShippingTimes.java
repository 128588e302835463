/*
 * Wrapper whose slot list is read from the JSON key "slot_id". getTimes returns null when the key
 * is absent.
 */
package hu.alvetor.rossmann.bo.response.shipping.getmethod;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RossmannShippingTimes
{
	@SerializedName("slot_id")
	private List<RossmannShippingTime> shippingTimes;


	public List<RossmannShippingTime> getTimes()
	{
		return shippingTimes;
	}
}
