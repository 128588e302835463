/*
 * Keeps a response's sort options and applies a request's chosen order to them. It mirrors the
 * filter-list wrapper: each request item is matched by name against an option's code, and getItem
 * gives a new empty list when the list is absent.
 */
package hu.alvetor.rossmann.bo.response.filter;

import android.os.Parcel;
import android.os.Parcelable;

import hu.alvetor.rossmann.bo.request.FilterItem;

import java.util.ArrayList;
import java.util.List;

class OrderListWrapper implements Parcelable {

    private List<OrderItem> item;

    protected OrderListWrapper(Parcel in) {
        this.item = in.createTypedArrayList(OrderItem.CREATOR);
    }

    public static final Creator<OrderListWrapper> CREATOR = new Creator<OrderListWrapper>() {
        @Override
        public OrderListWrapper createFromParcel(Parcel in) {
            return new OrderListWrapper(in);
        }

        @Override
        public OrderListWrapper[] newArray(int size) {
            return new OrderListWrapper[size];
        }
    };

    /**
     * The first option whose code equals the name is selected, and it is set ascending only for
     * the value "asc", so "desc" or null gives false. Options that no request item names keep
     * their flags.
     */
    void setActualOrders(List<FilterItem> orders) {
        for (FilterItem order : orders) {
            String name = order.getName();
            for (OrderItem responseOrder : getItem()) {
                if (name.equals(responseOrder.getCode())) {
                    responseOrder.setSelected(true);
                    responseOrder.setAsceding("asc".equals(order.getValue()));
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

    List<OrderItem> getItem() {
        return item == null ? new ArrayList<>() : item;
    }
}
