/*
 * Wraps the list of shipping time slots found under the "item" key.
 */
package hu.alvetor.rossmann.bo.response.shipping.getmethod;

import java.util.List;

public class ShippingTimes {
    private List<ShippingTime> item;

    public List<ShippingTime> getItem() {
        return item;
    }
}
