/*
 * Shipping method payload holding the method list and two slot sources: timeframe slots and
 * courier slots. The package-private getters replace missing slot lists with new empty lists. Each
 * availability check needs both a matching method in the list and at least one slot of that kind.
 */
package hu.alvetor.rossmann.bo.response.shipping.getmethod;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShippingMethod
{
	@SerializedName("method_list")
	private List<Method> methodList;

	@SerializedName("timeshipping_times")
	private ShippingTimes timeShippingTimes;

	@SerializedName("rossmann_courier_times")
	private RossmannShippingTimes rossmannShippingTimes;


	public List<Method> getMethodList()
	{
		return methodList;
	}

	List<ShippingTime> getTimeShippingTimes()
	{
		return timeShippingTimes != null && timeShippingTimes.getItem() != null ? timeShippingTimes.getItem() : new ArrayList<ShippingTime>();
	}

	List<RossmannShippingTime> getRossmannShippingTimes()
	{
		List<RossmannShippingTime> result = rossmannShippingTimes != null ? rossmannShippingTimes.getTimes() : null;
		if(result == null)
			result = new ArrayList<>();
		return result;
	}

	boolean isTimeframeAvailable()
	{
		// Checks the method list first, so timeframe slots without the two-, three- and four-hour
		// methods still count as unavailable.
		return isMethodsListContainsTimeFrame() && timeShippingTimes != null && timeShippingTimes.getItem() != null && !timeShippingTimes.getItem().isEmpty();
	}

	boolean isRossmannCourierAvailable()
	{
		return isMethodsListContainsRossmannCourier() && rossmannShippingTimes != null && rossmannShippingTimes.getTimes() != null && !rossmannShippingTimes.getTimes().isEmpty();
	}

	/**
	 * True only when the two-, three- and four-hour method ids all appear, so one or two of them
	 * is not enough. A method with a null id throws from the string switch.
	 */
	private boolean isMethodsListContainsTimeFrame()
	{
		if(methodList == null || methodList.isEmpty())
			return false;

		boolean isFourHour = false;
		boolean isThreeHour = false;
		boolean isTwoHour = false;

		for(Method method : methodList)
		{
			switch(method.getId())
			{
				case Method.ID_TWO_HOUR_TIMEFRAME:
					isTwoHour = true;
					break;
				case Method.ID_THREE_HOUR_TIMEFRAME:
					isThreeHour = true;
					break;
				case Method.ID_FOUR_HOUR_TIMEFRAME:
					isFourHour = true;
					break;
			}
		}

		return isFourHour && isThreeHour && isTwoHour;
	}

	/**
	 * A single method whose code equals the courier code is enough. Null codes simply fail the
	 * comparison because the constant is the receiver.
	 */
	private boolean isMethodsListContainsRossmannCourier()
	{
		if(methodList == null || methodList.isEmpty())
			return false;

		for(Method method : methodList)
		{
			if(Method.CODE_ROSSMANN_COURIER.equals(method.getCode()))
				return true;
		}

		return false;
	}
}
