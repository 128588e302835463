package hu.alvetor.rossmann.bo.response.cart;

import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.RossmannShippingTime;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.ShippingTime;

/**
 * The shipping method saved on the cart. Besides the code and price, only the part that fits the
 * method is set: the courier time, the home delivery time frame or the delivery point.
 */
public class CartSummaryShippingMethod {

    private String code;
    private Integer price;
    private ShippingTime timeframe;
    private RossmannShippingTime rossmann_courier_times;
    private DeliveryPoint delivery_point;

    public String getCode() {
        return code;
    }

    public Integer getPrice() {
        return price;
    }

    public ShippingTime getTimeframe() {
        return timeframe;
    }

    public RossmannShippingTime getRossmannCourierTimes() {
        return rossmann_courier_times;
    }

    public DeliveryPoint getDeliveryPoint() {
        return delivery_point;
    }
}
