/*
 * MVP contract for choosing a delivery timeframe: the presenter holds the offered frames and
 * prices, tracks the selection and saves it to the checkout API, and the view receives the
 * selection, the save result or an error.
 */
package hu.alvetor.rossmann.ui.timeframe;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.shipping.getmethod.RossmannShippingTime;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.ShippingTime;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface Contract {
    interface View extends MvpView {
        /**
         * Called for a regular shipping slot with the price looked up by the slot's size and the
         * method id derived from it.
         */
        void saveSuccess(ShippingTime shippingTime, Integer price, String methodId);
        /**
         * Called for a courier slot, which is saved by its id and reports no separate price or
         * method id.
         */
        void saveSuccess(RossmannShippingTime shippingTime);

        void showConnectionError();

        void showError(String messageText);

        void showSelectedTimeFrame(TimeFrame timeFrame);
    }

    interface Presenter extends MvpPresenter<View> {
        void setTimeFrames(List<ShippingTime> timeFrames);

        void setRossmannCourierTimeFrames(List<RossmannShippingTime> rossmannCourierTimeFrames);

        /**
         * Keys are shipping-time sizes; values are the prices reported on a successful regular
         * save.
         */
        void setPrices(Map<Integer, Integer> prices);

        void saveTimeFrame();

        void setSelectedTimeFrame(TimeFrame selectedTimeFrame);

        /**
         * Returns the frames whose date falls on the same calendar day as date.
         */
        List<ShippingTime> getTimeFramesOfDay(Date date);

        List<RossmannShippingTime> getRossmannCourierTimeFramesForDay(Date date);

        TimeFrame getSelectedTimeFrame();
    }
}
