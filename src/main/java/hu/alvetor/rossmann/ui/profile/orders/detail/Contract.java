/*
 * Defines the two sides of the order detail screen. The presenter receives the order and loads its
 * details. The view is then given those details and any parcel numbers.
 */
package hu.alvetor.rossmann.ui.profile.orders.detail;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.order.Details;
import hu.alvetor.rossmann.bo.response.orderlist.OrderItem;

import java.util.List;

public interface Contract {
    interface View extends MvpView {
        void showOrderTrackingSection(List<String> trackingNumbers);
        void showOrderDetails(Details details);
    }

    interface Presenter extends MvpPresenter<View> {
        void getOrderDetailsFromApi();

        void setOrder(OrderItem order);
    }
}
