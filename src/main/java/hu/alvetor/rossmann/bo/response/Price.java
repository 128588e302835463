/*
 * Holds a product's price strings and can be passed between Android components as a Parcelable.
 * Getters return the raw strings, trim the last three characters for display, or strip whitespace
 * and a two-character suffix to parse whole numbers. Parse failures are logged through Timber and
 * give 0 or null. The static format method turns a number back into a space-grouped string.
 */
package hu.alvetor.rossmann.bo.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import timber.log.Timber;

public class Price implements Parcelable {

    private String regular;

    private String special;

    private String net;

    @SerializedName("net_regular")
    private String netRegular;

    /**
     * Reads the four strings in exactly the order writeToParcel writes them; reordering either
     * side shifts every value into the wrong field.
     */
    protected Price(Parcel in) {
        regular = in.readString();
        special = in.readString();
        net = in.readString();
        netRegular = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(regular);
        dest.writeString(special);
        dest.writeString(net);
        dest.writeString(netRegular);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Drops the last three characters, so a special price of "1 299 AB" becomes "1 299"; with no
     * special price the result is an empty string.
     */
    public String getSpecialPriceWithoutCurrency() {
        return special != null ? special.substring(0, special.length() - 3) : "";
    }

    /**
     * Removes all whitespace, then parses the result directly if only digits remain, otherwise
     * after cutting its last two characters: "1 299 AB" becomes "1299AB" and then 1299. A
     * NumberFormatException is logged and gives 0.
     */
    public @NonNull Integer getPriceValue() {
        try {
            String cleanedString = regular.replaceAll("\\s+", "");
            return cleanedString.matches("[0-9]+") ? Integer.parseInt(cleanedString) : Integer.parseInt(cleanedString.substring(0, cleanedString.length() - 2));
        }catch (NumberFormatException e){
            Timber.e(e);
        }
        return 0;
    }

    /**
     * Uses the same parsing as getPriceValue, applied to the special price, and returns null when
     * there is none or parsing fails.
     */
    public @Nullable Integer getSpecialPriceValue() {
        if(special != null) {
            try {
                String cleanedString = special.replaceAll("\\s+", "");
                return cleanedString.matches("[0-9]+") ? Integer.parseInt(cleanedString) : Integer.parseInt(cleanedString.substring(0, cleanedString.length() - 2));
            }catch (NumberFormatException e){
                Timber.e(e);
            }
        }
        return null;
    }

    /**
     * Unlike the two methods above, this always cuts the last two characters after removing
     * whitespace; it has no digits-only branch.
     */
    public @Nullable Integer getNetValue() {
        if(net != null) {
            try {
                String cleanedString = net.replaceAll("\\s+", "");
                return Integer.parseInt(cleanedString.substring(0, cleanedString.length() - 2));
            }catch (NumberFormatException e){
                Timber.e(e);
            }
        }
        return null;
    }

    /**
     * Parsed the same way as getNetValue, from the net_regular field.
     */
    public @Nullable Integer getNetRegularValue() {
        if(netRegular != null) {
            try {
                String cleanedString = netRegular.replaceAll("\\s+", "");
                return Integer.parseInt(cleanedString.substring(0, cleanedString.length() - 2));
            }catch (NumberFormatException e){
                Timber.e(e);
            }
        }
        return null;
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

    public String getPriceWithoutCurrency(){
        return regular.substring(0, regular.length() - 3);
    }

    public String getPrice(){
        return regular;
    }

    /**
     * Formats with no fraction digits, so fractions are rounded, and with a space as grouping
     * separator; other symbols follow the default locale. For example, 1234567.0 gives "1 234
     * 567".
     */
    public static String format(double value) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        symbols.setGroupingSeparator(' ');

        DecimalFormat formatter = new DecimalFormat("###,###,###,###", symbols);
        return formatter.format(value);
    }
}
