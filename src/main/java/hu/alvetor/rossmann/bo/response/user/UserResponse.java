/*
 * Holds the response's customer and signals card-programme maintenance when that customer's VIP
 * level is -1; an absent customer never signals it.
 */
package hu.alvetor.rossmann.bo.response.user;

import hu.alvetor.rossmann.bo.response.BasicResponse;

public class UserResponse extends BasicResponse {
    private User customer;

    public User getUser() {
        return customer;
    }

    @Override
    public boolean isResponseStatusRossmannPlusMaintenance() {
        return customer != null
                   && customer.getVipLevel() == -1;
    }
}
