/*
 * Shipping method entry with id, cost and code, plus the known method ids as string constants that
 * are compared against getId. getMethodIdFromTimeframe maps an hour length to the matching
 * timeframe method id.
 */
package hu.alvetor.rossmann.bo.response.shipping.getmethod;

public class Method
{
	public static final String ID_COOP_POINT = "6";
	public static final String ID_POSTA_POINT = "2";
	public static final String ID_MOL_POINT = "3";
	public static final String ID_PACKETMACHINE_POINT = "11";
	public static final String ID_ROSSMANN = "10";
	public static final String ID_EXPRESS = "5";
	public static final String ID_CASH_ON_DELIVERY = "1";
	public static final String ID_TWO_HOUR_TIMEFRAME = "7";
	public static final String ID_THREE_HOUR_TIMEFRAME = "8";
	public static final String ID_FOUR_HOUR_TIMEFRAME = "9";
	public static final String CODE_ROSSMANN_COURIER = "rossmann_courier";

	private static final String ID_NONE = "-1";

	private String id;

	private Integer cost;

	private String code;


	public String getId()
	{
		return id;
	}

	public Integer getCost()
	{
		return cost;
	}

	public String getCode()
	{
		return code;
	}


	/**
	 * Maps 2, 3 and 4 to their timeframe ids, so 3 gives "8". Any other value gives the private
	 * "-1" id. A null argument throws NullPointerException when the switch unboxes it.
	 */
	public static String getMethodIdFromTimeframe(Integer h)
	{
		switch(h)
		{
			case 2:
				return ID_TWO_HOUR_TIMEFRAME;
			case 3:
				return ID_THREE_HOUR_TIMEFRAME;
			case 4:
				return ID_FOUR_HOUR_TIMEFRAME;
			default:
				return ID_NONE;
		}
	}
}
