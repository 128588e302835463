/*
 * One VIP purchase goal, given as a start and end value.
 */
package hu.alvetor.rossmann.bo.response.coupon;

public class VIPPurchaseGoal {
    public Integer start;
    public Integer end;
}
