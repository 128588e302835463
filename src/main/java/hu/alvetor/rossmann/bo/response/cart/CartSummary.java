/*
 * Cart summary parsed from the response: addresses, shipping method and time, the cart, totals,
 * discounts, coupons and free-shipping amounts. Most getters return fields as parsed. The address
 * getters may return null even when an address was sent. The item and warning helpers walk cart,
 * products and item list, treating any missing level as an empty cart.
 */
package hu.alvetor.rossmann.bo.response.cart;

import androidx.annotation.NonNull;

import hu.alvetor.rossmann.bo.response.cart.coupon.CouponInfo;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.ui.cart.Coupon;

import java.util.ArrayList;
import java.util.List;

public class CartSummary {

    private AddressItem billing_address;
    private AddressItem shipping_address;
    private AddressItem default_shipping_address;
    private CartSummaryShippingMethod shipping_method;
    private Cart cart;
    private List<Totals> totals;
    private List<Discount> discounts;
    private List<Coupon> coupons;
    private int free_shipping_amount;
    private int needed_for_free_shipping;
    private String shipping_time;
    private List<CouponInfo> coupon_info;

    public String getShippingTime() {
        return shipping_time;
    }

    public int getFreeShippingAmount() {
        return free_shipping_amount;
    }

    public int getNeededForFreeShipping() {
        return needed_for_free_shipping;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public Cart getCart() {
        return cart;
    }

    public List<Totals> getTotals() {
        return totals;
    }

    public List<Discount> getDiscounts() {
        return discounts;
    }

    // Addresses carrying the placeholder telephone number are treated as not set
    public AddressItem getBillingAddress() {
        return billing_address != null && !"36309999999".equals(billing_address.getTelephone()) ? billing_address : null;
    }

    public AddressItem getShippingAddress() {
            return shipping_address != null && !"36309999999".equals(shipping_address.getTelephone()) ? shipping_address : null;
    }

    public AddressItem getDefaultShippingAddress() {
            return default_shipping_address != null && !"36309999999".equals(default_shipping_address.getTelephone()) ? default_shipping_address : null;
    }

    public CartSummaryShippingMethod getShippingMethod() {
        return shipping_method;
    }

    /**
     * Never null: returns a new empty list when the cart, its products or the item list is
     * missing, so callers can iterate directly.
     */
    public @NonNull List<Item> getCartProductItems() {
        return cart != null && cart.getProducts() != null && cart.getProducts().getItems() != null ? cart.getProducts().getItems() : new ArrayList<>();
    }

    /**
     * True if at least one coupon info entry is active; a missing or empty list gives false.
     */
    public boolean isCouponInfoActive() {
        if(coupon_info != null) {
            for (CouponInfo couponInfo : coupon_info) {
                if (couponInfo.isActive()) return true;
            }
        }

        return false;
    }

    /**
     * True as soon as one item reports isNotAvailable; a missing cart, products block or item list
     * gives false.
     */
    public boolean hasItemWithWarning() {

        if(cart != null && cart.getProducts() != null && cart.getProducts().getItems() != null) {
            for (Item item : cart.getProducts().getItems()) {
                if(item.isNotAvailable()){
                    return true;
                }
            }
        }
        return false;
    }
}
