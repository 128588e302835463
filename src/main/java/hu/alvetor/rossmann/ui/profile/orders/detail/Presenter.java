/*
 * Loads the full details of one order and passes them to the attached view. setOrder stores the
 * order, and getOrderDetailsFromApi uses that order's entity id to hand a user-API request and a
 * callback to ApiCallTaskManager. On success, the result is dropped if no view is attached.
 * Otherwise the view gets the details when they are present and the tracking section when the
 * parcel list is non-empty. Errors only add network state to the Crashlytics log and log the
 * error; the view is not told.
 */
package hu.alvetor.rossmann.ui.profile.orders.detail;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.response.order.Details;
import hu.alvetor.rossmann.bo.response.order.OrderDetailResponse;
import hu.alvetor.rossmann.bo.response.orderlist.OrderItem;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

import timber.log.Timber;

class Presenter extends MvpBasePresenter<Contract.View>
        implements Contract.Presenter {

    /**
     * Must be set to a non-null order before getOrderDetailsFromApi is called.
     */
    private OrderItem order;

    @Override
    public void setOrder(OrderItem order) {
        this.order = order;
    }

    @Override
    public void getOrderDetailsFromApi() {
        new ApiCallTaskManager<OrderDetailResponse>(
                ApiManager.getInstance().getUserApi().getOrderDetails(order.getEntityId()),
                new ApiTaskCallback<OrderDetailResponse>() {

                    @Override
                    public void onSuccess(OrderDetailResponse data, Response rawMessage) {
                        final Details details = data.getOrderDetails();
                        final List<String> parcelNumbers = data.getParcelNumbers();

                        final Contract.View view = getView();
                        // The view may have detached while the request ran; returning here keeps
                        // the result from reaching it.
                        if (view == null) return;

                        if (details != null) {
                            view.showOrderDetails(details);
                        }
                        if (!parcelNumbers.isEmpty()) {
                            view.showOrderTrackingSection(parcelNumbers);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                        FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                        // The error is wrapped in an IOException before logging.
                        Timber.e(new IOException(e));
                    }
                });
    }
}
