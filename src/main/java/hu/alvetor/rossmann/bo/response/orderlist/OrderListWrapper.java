/*
 * Holds the order rows in the field item, returning an empty list when that list was missing.
 */
package hu.alvetor.rossmann.bo.response.orderlist;

import java.util.Collections;
import java.util.List;

class OrderListWrapper {
    private List<OrderItem> item;

    public List<OrderItem> getOrderList() {
        return item == null ? Collections.<OrderItem>emptyList() : item;
    }
}
