/*
 * Describes one choosable value of a filter item: an id, a label and a selected flag, carried
 * across Parcels. getCode returns the id, so code and id are the same string. The id is what
 * setActualFilters compares with the request's comma-separated ids.
 */
package hu.alvetor.rossmann.bo.response.filter;

import android.os.Parcel;
import android.os.Parcelable;

import hu.alvetor.rossmann.bo.ValueItem;

public class FilterValue implements ValueItem, Parcelable, SelectableItem {

    private String id;
    private String label;

    private boolean isSelected;

    protected FilterValue(Parcel in) {
        id = in.readString();
        label = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<FilterValue> CREATOR = new Creator<FilterValue>() {
        @Override
        public FilterValue createFromParcel(Parcel in) {
            return new FilterValue(in);
        }

        @Override
        public FilterValue[] newArray(int size) {
            return new FilterValue[size];
        }
    };

    public String getId() {
        return id;
    }

    @Override
    public String getCode() {
        return id;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(label);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
