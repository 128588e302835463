package hu.alvetor.rossmann.bo.response.babycard;

import com.google.gson.annotations.SerializedName;

/**
 * The customer's baby card: its number and whether it is active (1) or not.
 */
public class Customer {

    @SerializedName("baby_card")
    private String babyCard;

    @SerializedName("is_active")
    private Integer isActive;

    public String getBabyCard() {
        return babyCard;
    }

    public boolean isActive() {
        return isActive != null && isActive == 1;
    }
}
