/*
 * Response carrying the coupon list along with the basic response fields.
 */
package hu.alvetor.rossmann.bo.response.couponcenter;

import hu.alvetor.rossmann.bo.response.BasicResponse;

import java.util.ArrayList;

public class CouponListResponse extends BasicResponse {
    public ArrayList<Coupon> coupons;
}
