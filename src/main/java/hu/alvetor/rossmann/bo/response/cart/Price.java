package hu.alvetor.rossmann.bo.response.cart;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One line of the cart totals: a label and a display amount such as "1 299 Ft".
 */
public class Price implements Parcelable {

    private String label;
    private String value;

    protected Price(Parcel in) {
        label = in.readString();
        value = in.readString();
    }

    public String getLabel() {
        return label;
    }

    /**
     * The amount as a number: spaces and the trailing currency are dropped and a decimal comma is
     * read as a point, so "1 299 Ft" gives 1299.0.
     *
     * @throws NumberFormatException when there is no amount or it is not a number
     */
    public double getValue() {
        if (value == null) {
            throw new NumberFormatException("No price value");
        }
        String number = value.replaceAll("\\s+", "").replaceAll("[^0-9.,-]+$", "").replace(',', '.');
        return Double.parseDouble(number);
    }

    /**
     * The display amount without the trailing currency, e.g. "1 299 Ft" gives "1 299". Empty when
     * there is no amount.
     */
    @NonNull
    public String getWithoutCurrency() {
        return value != null ? value.replaceAll("\\s*[^0-9\\s.,-]+$", "").trim() : "";
    }

    /**
     * Null for a missing price.
     *
     * @throws NumberFormatException when the amount is not a number
     */
    @Nullable
    public static Double getValueOrNull(@Nullable Price price) {
        return price != null ? price.getValue() : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel in) {
            return new Price(in);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };
}
