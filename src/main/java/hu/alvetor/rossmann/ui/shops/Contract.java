/*
 * Declares the MVP contract for the shops map screen. The view offers back navigation, a map
 * refresh and progress-bar toggles. The presenter loads delivery points, tracks the selected one,
 * formats its opening hours and changes the user's favourite shop.
 */
package hu.alvetor.rossmann.ui.shops;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.mobile_service.map.MapMobileServiceInterface;
import hu.alvetor.rossmann.mobile_service.map.wrapper.ClusterRendererWrapper;
import hu.alvetor.rossmann.ui.checkout.deliverypoint.opening.OpeningHour;

import java.util.Collection;
import java.util.List;

public interface Contract
{
    interface View extends MvpView
    {

        void navigateBack();

        void updateMap();

        void showProgressBar();

        void hideProgressBar();
    }

    interface Presenter extends MvpPresenter<View>
    {
        void downloadRossmannDeliveryPoints();

        void setMapMobileService(MapMobileServiceInterface mapservice);

        void setActivePointList(List<Integer> activePoints);

        boolean shouldShowProductAvailability();

        void setNewFavouriteShop(int newFavouriteShop);

        /**
         * Selection methods take the cluster renderer so the presenter can look up each point's
         * marker and restyle its icon.
         */
        void selectPoint(DeliveryPoint point, ClusterRendererWrapper renderer);

        void unSelectPoint(ClusterRendererWrapper renderer);

        DeliveryPoint getSelectedPoint();

        boolean isPointAlreadySelected(DeliveryPoint point);

        Collection<DeliveryPoint> getDeliveryPoints();

        List<OpeningHour> formatOpeningHours(DeliveryPoint point);
    }
}
