/*
 * Describes one filter from a response: its name and code, the options it offers as FilterValue
 * items, and two integer flags read from the JSON keys is_multiselect and is_switch. The selected
 * flag is set when a request names this item's code. Every field, the value list included, goes to
 * and from Parcels in one fixed order.
 */
package hu.alvetor.rossmann.bo.response.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseFilterItem implements Parcelable {
    private String name;
    private String code;
    @SerializedName("is_multiselect")
    private int isMultiselect;
    @SerializedName("is_switch")
    private int isSwitch;
    private List<FilterValue> values;

    private boolean isSelected;

    protected ResponseFilterItem(Parcel in) {
        name = in.readString();
        code = in.readString();
        isMultiselect = in.readInt();
        isSwitch = in.readInt();
        values = in.createTypedArrayList(FilterValue.CREATOR);
        isSelected = in.readByte() != 0;
    }

    public static final Creator<ResponseFilterItem> CREATOR = new Creator<ResponseFilterItem>() {
        @Override
        public ResponseFilterItem createFromParcel(Parcel in) {
            return new ResponseFilterItem(in);
        }

        @Override
        public ResponseFilterItem[] newArray(int size) {
            return new ResponseFilterItem[size];
        }
    };

    /**
     * Only 1 means true: 0, 2 or a missing key (left at 0) all give false, and isSwitch follows
     * the same rule.
     */
    public boolean isMultiselect() {
        return isMultiselect == 1;
    }

    public boolean isSwitch() {
        return isSwitch == 1;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<FilterValue> getValues() {
        return values;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as the Parcel constructor: name, code, the two ints, the typed value list, then
     * the selected byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeInt(isMultiselect);
        dest.writeInt(isSwitch);
        dest.writeTypedList(values);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
