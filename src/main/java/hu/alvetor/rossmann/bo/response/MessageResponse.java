/*
 * Message block of an API response: the status and text that BasicResponse reads, plus coupon and
 * VIP purchase counters, with VIP purchase goals keyed by string.
 */
package hu.alvetor.rossmann.bo.response;

import hu.alvetor.rossmann.bo.response.coupon.VIPPurchaseGoal;

import java.util.HashMap;

public class MessageResponse {

    public String status;

    public String text;
    public String coupon_expiry;

    public Integer coupon_count;
    public Integer coupon_current_purchases;
    public Integer coupon_purchase_goal;
    public Integer vip_current_purchases;
    public HashMap<String, VIPPurchaseGoal> vip_purchase_goals;


}
