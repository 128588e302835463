/*
 * Holds one coupon code as an immutable value; lists of these are handed to the view through
 * updateCoupons.
 */
package hu.alvetor.rossmann.ui.cart;

public class Coupon {

	public final String code;

	public Coupon(String code) {
		this.code = code;
	}
}
