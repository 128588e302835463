/*
 * Defines the MVP contract for the delivery-point picker screen. The view refreshes the map, shows
 * errors and receives a successfully sent choice. The presenter holds the point list, the current
 * selection, prices and opening-hour formatting.
 */
package hu.alvetor.rossmann.ui.checkout.deliverypoint;

import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.mobile_service.map.MapMobileServiceInterface;
import hu.alvetor.rossmann.mobile_service.map.wrapper.ClusterRendererWrapper;
import hu.alvetor.rossmann.ui.checkout.deliverypoint.opening.OpeningHour;

import java.util.Collection;
import java.util.List;

public interface Contract {

    /**
     * The activity implements this; showError has a raw-text and a string-resource form.
     */
    interface View extends MvpView {

        void updateMap();

        void showError(String message);

        void showError(@StringRes int message);

        /**
         * Receives the chosen point and its price after sending succeeds; the activity copies the
         * price onto the point before returning it.
         */
        void onSendSuccessful(DeliveryPoint point, Integer price);
    }

    interface Presenter extends MvpPresenter<View> {

        Collection<DeliveryPoint> getDeliveryPoints();

        void setMapMobileService(MapMobileServiceInterface mapMobileService);

        void selectPoint(DeliveryPoint point, ClusterRendererWrapper renderer);

        void unSelectPoint(ClusterRendererWrapper renderer);

        Integer getPriceFor(DeliveryPoint point);

        List<OpeningHour> formatOpeningHours(DeliveryPoint point);

        boolean isPointAlreadySelected(DeliveryPoint point);

        void sendSelectedPoint();
    }

}
