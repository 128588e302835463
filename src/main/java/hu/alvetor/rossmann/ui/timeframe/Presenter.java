/*
 * Keeps the regular and courier timeframe lists and the price map set by the screen, answers
 * per-day queries over them, and saves the selected frame. The setters must be called before the
 * day queries and before saving a regular frame, because those read the lists and the price map
 * directly. saveTimeFrame picks the API call by the selected frame's type, and each callback
 * reports back to the view only if it is still attached and a response body arrived.
 */
package hu.alvetor.rossmann.ui.timeframe;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.response.BasicResponse;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.Method;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.RossmannShippingTime;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.ShippingTime;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {
    private List<ShippingTime> timeFrames;
    private List<RossmannShippingTime> rossmannCourierTimeFrames;
    private Map<Integer, Integer> prices;
    /**
     * Set by setSelectedTimeFrame and read by saveTimeFrame; its runtime type decides which save
     * path runs.
     */
    private TimeFrame selectedTimeFrame;

    @Override public void setTimeFrames(List<ShippingTime> timeFrames) {
        this.timeFrames = timeFrames;
    }

    @Override
    public void setRossmannCourierTimeFrames(List<RossmannShippingTime> rossmannCourierTimeFrames) {
        this.rossmannCourierTimeFrames = rossmannCourierTimeFrames;
    }

    @Override public void setPrices(Map<Integer, Integer> prices) {
        this.prices = prices;
    }

    @Override public void saveTimeFrame() {
        // Any selection that is not a RossmannShippingTime is cast to ShippingTime and saved as a
        // regular frame.
        if (selectedTimeFrame instanceof RossmannShippingTime) {
            saveRossmannCourierTimeFrame((RossmannShippingTime) selectedTimeFrame);
        } else {
            saveRegularTimeFrame((ShippingTime) selectedTimeFrame);
        }

    }

    @Override public void setSelectedTimeFrame(TimeFrame selectedTimeFrame) {
        this.selectedTimeFrame = selectedTimeFrame;
        getView().showSelectedTimeFrame(selectedTimeFrame);
    }

    @Override public List<ShippingTime> getTimeFramesOfDay(Date date) {
        return getTimeFramesOfDay(this.timeFrames, date);
    }

    @Override
    public List<RossmannShippingTime> getRossmannCourierTimeFramesForDay(Date date) {
        return getTimeFramesOfDay(this.rossmannCourierTimeFrames, date);

    }

    @Override
    public TimeFrame getSelectedTimeFrame() {
        return selectedTimeFrame;
    }

    /**
     * Compares days by formatting both dates as yyyyMMdd, so two frames on the same day with
     * different hours both match while the time of day in date is ignored. Order of the input list
     * is kept.
     */
    private static <T extends TimeFrame> List<T> getTimeFramesOfDay(List<T> timeFrames, Date date) {
        List<T> result = new ArrayList<>();
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        final String dateString = dateFormatter.format(date);

        for (T t : timeFrames) {
            if (dateFormatter.format(t.getDate()).equals(dateString)) {
                result.add(t);
            }
        }

        return result;
    }

    private void saveRegularTimeFrame(ShippingTime shippingTime) {
        // The checkout method id is derived from the frame's size and is also handed to the view
        // on success.
        String methodId = Method.getMethodIdFromTimeframe(
            shippingTime.getSize());

        Call<BasicResponse> basicResponseCall = ApiManager.getInstance()
            .getCheckoutApi()
            .saveTimeframe(methodId, shippingTime.getString());

        new ApiCallTaskManager<>(basicResponseCall, new ApiTaskCallback<BasicResponse>() {
            @Override
            public void onSuccess(BasicResponse responseBody, Response response) {
                Contract.View view = getView();

                // A detached view or an empty body ends the callback with nothing shown.
                if (view == null || responseBody == null) {
                    return;
                }

                if (responseBody.isResponseStatusSuccess()) {
                    // The price is looked up by the same size; it is null when prices has no entry
                    // for that size.
                    view.saveSuccess(shippingTime, prices.get(shippingTime.getSize()), methodId);
                } else {
                    view.showError(responseBody.getMessageText());
                }
            }

            @Override
            public void onError(Throwable t) {
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                // The failure is wrapped in an IOException for logging, after the network state is
                // written to Crashlytics.
                Timber.e(new IOException(t), "Failed to save timeframe");
                Contract.View view = getView();
                if (view != null) {
                    view.showConnectionError();
                }
            }
        });
    }

    private void saveRossmannCourierTimeFrame(RossmannShippingTime shippingTime) {

        // Courier frames are saved by their own id through setShippingMethod rather than through
        // saveTimeframe.
        String rossmannCourierTimeFrameId = shippingTime.getId();
        Call<BasicResponse> basicResponseCall = ApiManager.getInstance()
            .getCheckoutApi()
            .setShippingMethod(rossmannCourierTimeFrameId);

        new ApiCallTaskManager<>(basicResponseCall, new ApiTaskCallback<BasicResponse>() {
            @Override
            public void onSuccess(BasicResponse responseBody, Response response) {
                Contract.View view = getView();

                if (view == null || responseBody == null) {
                    return;
                }

                if (responseBody.isResponseStatusSuccess()) {
                    view.saveSuccess(shippingTime);
                } else {
                    view.showError(responseBody.getMessageText());
                }
            }

            @Override
            public void onError(Throwable t) {
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(t), "Failed to save timeframe");
                Contract.View view = getView();
                if (view != null) {
                    view.showConnectionError();
                }
            }
        });
    }
}
