/*
 * Reads coupon and VIP purchase progress out of the inherited message payload. Each getter returns
 * 0 or an empty string when the message or the field is null. VIP purchase goals come from a map
 * and are returned as a new list sorted by their start value.
 */
package hu.alvetor.rossmann.bo.response.coupon;

import androidx.annotation.NonNull;

import hu.alvetor.rossmann.bo.response.BasicResponse;

import java.util.ArrayList;
import java.util.Collections;

public class RossmannPlusCouponResponse extends BasicResponse {

    public int getCouponCount() {
        return message != null && message.coupon_count != null ? message.coupon_count : 0;
    }


    @NonNull
    public String getCouponExpiry() {
        return message != null && message.coupon_expiry != null ? message.coupon_expiry : "";
    }

    public int getCouponPurchases() {
        return message != null && message.coupon_current_purchases != null ? message.coupon_current_purchases : 0;
    }

    public int getCouponPurchaseGoal() {
        return message != null && message.coupon_purchase_goal != null ? message.coupon_purchase_goal : 0;
    }

    public int getVIPCurrentPurchase() {
        return message != null && message.vip_current_purchases != null ? message.vip_current_purchases : 0;
    }

    @NonNull
    public ArrayList<VIPPurchaseGoal> getOrderedVIPPurchaseGoals() {
        // A missing message or goal map gives a new, mutable empty list, so callers can add to the
        // result in every case.
        if (message == null || message.vip_purchase_goals == null)
            return new ArrayList<>();
        ArrayList<VIPPurchaseGoal> goalArray = new ArrayList(message.vip_purchase_goals.values());
        // Orders goals by ascending start, so starts 10, 5, 20 become 5, 10, 20. A goal with a
        // null start makes the unboxing comparison throw NullPointerException.
        Collections.sort(goalArray, (o1, o2) -> {
            if (o1.start < o2.start)
                return -1;
            if (o1.start.equals(o2.start))
                return 0;
            return 1;
        });
        return goalArray;
    }

    @Override
    public boolean isResponseStatusRossmannPlusMaintenance() {
        return super.isResponseStatusRossmannPlusMaintenance();
    }
}
