/*
 * Outer shipping-method response that guards against a missing shipping_methods object. In that
 * case each getter returns an empty list or false; otherwise it delegates to ShippingMethod.
 */
package hu.alvetor.rossmann.bo.response.shipping.getmethod;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShippingMethodResponse
{
	@SerializedName("shipping_methods")
	private ShippingMethod shippingMethods;


	public List<Method> getShippingMethods()
	{
		// The method list comes back as an immutable empty list when absent, while the two
		// timeframe getters give new mutable lists.
		return shippingMethods == null || shippingMethods.getMethodList() == null ? Collections.<Method>emptyList() : shippingMethods.getMethodList();
	}

	public boolean isTimeframeAvailable()
	{
		return shippingMethods != null && shippingMethods.isTimeframeAvailable();
	}

	public boolean isRossmannCourierAvailable()
	{
		return shippingMethods != null && shippingMethods.isRossmannCourierAvailable();
	}

	public List<ShippingTime> getTimeframes()
	{
		return shippingMethods != null ? shippingMethods.getTimeShippingTimes() : new ArrayList<ShippingTime>();
	}

	public List<RossmannShippingTime> getRossmannCourierTimeframes()
	{
		return shippingMethods != null ? shippingMethods.getRossmannShippingTimes() : new ArrayList<RossmannShippingTime>();
	}
}
