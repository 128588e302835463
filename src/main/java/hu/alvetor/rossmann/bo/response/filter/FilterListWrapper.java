/*
 * Keeps a response's filter items and applies a request's chosen filters to them. setActualFilters
 * walks the request items, marks the matching response item selected, and sets each of that item's
 * values from the request's comma-separated ids. getItem gives a new empty list when the list is
 * absent.
 */
package hu.alvetor.rossmann.bo.response.filter;

import android.os.Parcel;
import android.os.Parcelable;

import hu.alvetor.rossmann.bo.request.FilterItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class FilterListWrapper implements Parcelable {

    private List<ResponseFilterItem> item;

    protected FilterListWrapper(Parcel in) {
        this.item = in.createTypedArrayList(ResponseFilterItem.CREATOR);
    }

    public static final Creator<FilterListWrapper> CREATOR = new Creator<FilterListWrapper>() {
        @Override
        public FilterListWrapper createFromParcel(Parcel in) {
            return new FilterListWrapper(in);
        }

        @Override
        public FilterListWrapper[] newArray(int size) {
            return new FilterListWrapper[size];
        }
    };

    /**
     * Only the first item whose code equals the request name is changed. For example, name "brand"
     * with value "3,7" selects the item coded "brand" and its values with ids 3 and 7, and
     * deselects its other values; items the request doesn't name keep their flags.
     */
    void setActualFilters(List<FilterItem> filters) {
        for (FilterItem filter : filters) {
            String name = filter.getName();
            for (ResponseFilterItem responseFilter : getItem()) {
                if (name.equals(responseFilter.getCode())) {
                    responseFilter.setSelected(true);
                    List<String> ids = Arrays.asList(filter.getValue().split(","));
                    for (FilterValue value : responseFilter.getValues()) {
                        value.setSelected(ids.contains(value.getId()));
                    }
                    break;
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.item);
    }

    List<ResponseFilterItem> getItem() {
        return item == null ? new ArrayList<>() :  item;
    }

}
