/*
 * Coupon entry whose JSON "id" maps to identifier. Its status is compared against the three status
 * constants. It converts to and from JSON with Gson.
 */
package hu.alvetor.rossmann.bo.response.couponcenter;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class Coupon {

    public static final int COUPON_STATUS_INACTIVE = 1;
    public static final int COUPON_STATUS_ACTIVE = 2;
    public static final int COUPON_STATUS_USED = 3;

    @SerializedName("id")
    public int identifier;

    public String title;

    public String details;

    public String expiration;

    public int status;


    public String toJSON() {
        return new Gson().toJson(this);
    }

    public static Coupon fromJSON(String json) {
        return new Gson().fromJson(json, Coupon.class);
    }
}
