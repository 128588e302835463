/*
 * A label and text pair describing a product option, held in Item's option list. It is parcelable
 * so that Item can write and rebuild that list.
 */
package hu.alvetor.rossmann.bo.response.cart;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductOption implements Parcelable {
    private String label;
    private String text;

    /**
     * Reads label then text, the same order writeToParcel writes them; changing one without the
     * other swaps the two values.
     */
    protected ProductOption(Parcel in) {
        label = in.readString();
        text = in.readString();
    }

    public String getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductOption> CREATOR = new Creator<ProductOption>() {
        @Override
        public ProductOption createFromParcel(Parcel in) {
            return new ProductOption(in);
        }

        @Override
        public ProductOption[] newArray(int size) {
            return new ProductOption[size];
        }
    };
}
