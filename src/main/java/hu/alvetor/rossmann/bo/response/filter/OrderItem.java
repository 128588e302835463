/*
 * Describes one sort option: a code, a display name, and flags for whether it is chosen and
 * whether it sorts ascending. getLabel returns the name. Both flags travel across Parcels as
 * bytes, and OrderListWrapper sets them from the request by matching the code against the request
 * item's name.
 */
package hu.alvetor.rossmann.bo.response.filter;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderItem implements Parcelable, SelectableItem {

    private String code;
    private String name;

    private boolean isSelected;
    private boolean isAscending;

    protected OrderItem(Parcel in) {
        code = in.readString();
        name = in.readString();
        isSelected = in.readByte() != 0;
        isAscending = in.readByte() != 0;
    }

    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel in) {
            return new OrderItem(in);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };

    /**
     * Written as code, name, selected byte, ascending byte; the Parcel constructor reads in this
     * order, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isAscending ? 1 : 0));
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public boolean isAscending() {
        return isAscending;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getLabel() {
        return name;
    }

    public void setAsceding(boolean sceding) {
        isAscending = sceding;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
