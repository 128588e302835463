/*
 * Carries a response's filter and sort options and moves them across Android Parcels. Filter holds
 * two wrappers, one listing filter items with their values and one listing sort orders, and its
 * getters return those lists or a new empty list when a wrapper is absent. setActualFilters and
 * setActualOrders pass the request's FilterItem list to the matching wrapper, which marks the
 * items it names as selected.
 */
package hu.alvetor.rossmann.bo.response.filter;

import android.os.Parcel;
import android.os.Parcelable;

import hu.alvetor.rossmann.bo.request.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class Filter implements Parcelable {

    private FilterListWrapper filters;
    private OrderListWrapper orders;

    protected Filter(Parcel in) {
        filters = in.readParcelable(FilterListWrapper.class.getClassLoader());
        orders = in.readParcelable(OrderListWrapper.class.getClassLoader());
    }

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    public void setActualFilters(List<FilterItem> filters) {
        this.filters.setActualFilters(filters);
    }

    public void setActualOrders(List<FilterItem> orders) {
        this.orders.setActualOrders(orders);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as filters then orders, the same order the Parcel constructor reads them back
        // in; a null wrapper is written and read back as null.
        dest.writeParcelable(filters, flags);
        dest.writeParcelable(orders, flags);
    }

    public List<ResponseFilterItem> getFilterList() {
        if (filters != null) {
            return filters.getItem();
        } else {
            return new ArrayList<>();
        }
    }

    public List<OrderItem> getOrderList() {
        if (orders != null) {
            return orders.getItem();
        } else {
            return new ArrayList<>();
        }
    }
}
