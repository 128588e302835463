/*
 * Order list reply built on BasicResponse. Whether the orders wrapper or its item list is missing,
 * getOrderList returns an empty list rather than null.
 */
package hu.alvetor.rossmann.bo.response.orderlist;

import hu.alvetor.rossmann.bo.response.BasicResponse;

import java.util.Collections;
import java.util.List;

public class OrderListResponse extends BasicResponse {
    private OrderListWrapper orders;

    public List<OrderItem> getOrderList() {
        return orders != null ? orders.getOrderList() : Collections.<OrderItem>emptyList();
    }
}
