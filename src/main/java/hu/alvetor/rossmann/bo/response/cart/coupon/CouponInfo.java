/*
 * Wraps a coupon's active flag, which counts as active only when it equals 1.
 */
package hu.alvetor.rossmann.bo.response.cart.coupon;

public class CouponInfo {
    private Integer active;

    public boolean isActive() {
        return active != null && active == 1;
    }
}
