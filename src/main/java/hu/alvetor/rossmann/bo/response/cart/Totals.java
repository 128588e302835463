/*
 * Holds the Gson-mapped price breakdown of a cart (subtotal, discount, tax, grand total, shipping,
 * and net and gross totals with and without shipping), any of which may be absent, and lets it be
 * passed between Android components as a Parcelable. The parcel constructor reads the eight Price
 * fields in exactly the order writeToParcel writes them, so the two lists must change together.
 * The ValueOnly getters turn each price into its currency-free text and fall back to an empty
 * string when that price is missing, so callers can bind them to views without null checks.
 */
package hu.alvetor.rossmann.bo.response.cart;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class Totals implements Parcelable {

    /**
     * Required by the Parcelable contract: Android rebuilds Totals instances through this creator,
     * which delegates to the parcel constructor.
     */
    public static final Creator<Totals> CREATOR = new Creator<Totals>() {
        @Override
        public Totals createFromParcel(Parcel in) {
            return new Totals(in);
        }

        @Override
        public Totals[] newArray(int size) {
            return new Totals[size];
        }
    };
    @Nullable
    private Price subtotal;
    @Nullable
    private Price discount;
    @Nullable
    private Price tax;
    /**
     * SerializedName maps the snake_case JSON keys. Fields without it are read from a JSON key
     * equal to the field name.
     */
    @Nullable
    @SerializedName("grand_total")
    private Price grandTotal;
    @Nullable
    private Price shipping;
    @Nullable
    @SerializedName("net_total_without_shipping")
    private Price netTotalWithoutShipping;
    @Nullable
    @SerializedName("gross_total_without_shipping")
    private Price grossTotalWithoutShipping;
    @Nullable
    @SerializedName("net_total")
    private Price netTotal;

    /**
     * A null written by writeParcelable comes back as null from readParcelable, so missing prices
     * stay missing after a round trip.
     */
    protected Totals(Parcel in) {
        subtotal = in.readParcelable(Price.class.getClassLoader());
        discount = in.readParcelable(Price.class.getClassLoader());
        tax = in.readParcelable(Price.class.getClassLoader());
        grandTotal = in.readParcelable(Price.class.getClassLoader());
        shipping = in.readParcelable(Price.class.getClassLoader());
        netTotalWithoutShipping = in.readParcelable(Price.class.getClassLoader());
        grossTotalWithoutShipping = in.readParcelable(Price.class.getClassLoader());
        netTotal = in.readParcelable(Price.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(subtotal, flags);
        dest.writeParcelable(discount, flags);
        dest.writeParcelable(tax, flags);
        dest.writeParcelable(grandTotal, flags);
        dest.writeParcelable(shipping, flags);
        dest.writeParcelable(netTotalWithoutShipping, flags);
        dest.writeParcelable(grossTotalWithoutShipping, flags);
        dest.writeParcelable(netTotal, flags);
    }

    @Nullable
    public Price getSubtotal() {
        return subtotal;
    }

    @Nullable
    public Price getDiscount() {
        return discount;
    }

    @Nullable
    public Price getTax() {
        return tax;
    }

    @Nullable
    public Price getGrandTotal() {
        return grandTotal;
    }

    @Nullable
    public Price getShipping() {
        return shipping;
    }

    @Nullable
    public Price getNetTotalWithoutShipping() {
        return netTotalWithoutShipping;
    }

    @Nullable
    public Price getGrossTotalWithoutShipping() {
        return grossTotalWithoutShipping;
    }

    // Grand total minus tax, or null if either is missing
    public Integer getTaxOnlyValue() {
        // Example: a grand total of 1270 and a tax of 270 give 1000, which is cast to int before
        // boxing.
        if (grandTotal != null && tax != null) {
            return (int) (grandTotal.getValue() - tax.getValue());
        }
        return null;
    }

    /**
     * Each ValueOnly getter follows this pattern: the price's getWithoutCurrency text, or an empty
     * string when that price is absent.
     */
    public String getSubtotalValueOnly() {
        return subtotal != null ? subtotal.getWithoutCurrency() : "";
    }

    public String getDiscountValueOnly() {
        return discount != null ? discount.getWithoutCurrency() : "";
    }

    public String getGrandTotalValueOnly() {
        return grandTotal != null ? grandTotal.getWithoutCurrency() : "";
    }

    public String getShippingValueOnly() {
        return shipping != null ? shipping.getWithoutCurrency() : "";
    }

    public String getGrossTotalWithoutShippingValueOnly() {
        return grossTotalWithoutShipping != null ? grossTotalWithoutShipping.getWithoutCurrency() : "";
    }

    public String getNetTotalWithoutShippingValueOnly() {
        return netTotalWithoutShipping != null ? netTotalWithoutShipping.getWithoutCurrency() : "";
    }

    public String getNetTotalValueOnly() {
        // netTotal has no plain getter here; this text form is its only accessor.
        return netTotal != null ? netTotal.getWithoutCurrency() : "";
    }
}
