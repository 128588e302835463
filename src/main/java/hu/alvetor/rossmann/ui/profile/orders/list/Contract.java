/*
 * Defines the MVP pairing for the paged order list: the view only receives pages of orders to
 * show, while the presenter owns the paging offset, the completion flag and the Paginate
 * callbacks.
 */
package hu.alvetor.rossmann.ui.profile.orders.list;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.paginate.Paginate;

import hu.alvetor.rossmann.bo.response.orderlist.OrderItem;

import java.util.List;

public interface Contract {
    interface View extends MvpView{

        void showOrders(List<OrderItem> orderItemList);
    }

    interface Presenter extends MvpPresenter<View> {
        Paginate.Callbacks getPaginationCallback();

        int getPaginationOffset();

        boolean hasLoadedAllItems();

        void setPaginationOffset(int offset);
    }
}
