/*
 * Loads the order list in pages of 20 through the user API and serves as the Paginate callbacks
 * object for the fragment's list. onLoadMore advances the offset, marks loading and starts a
 * request. On success, loading is cleared, the completion flag is set when a page is shorter than
 * 20, and the items go to the attached view. On failure, the error is logged and the offset steps
 * back. Paginate polls isLoading and hasLoadedAllItems to decide whether to ask for another page.
 */
package hu.alvetor.rossmann.ui.profile.orders.list;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.paginate.Paginate;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.response.orderlist.OrderItem;
import hu.alvetor.rossmann.bo.response.orderlist.OrderListResponse;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter, Paginate.Callbacks {

    /**
     * Used both as the request size and as the threshold for detecting the last page.
     */
    private static final int ORDER_LIST_PAGINATION_DEFAULT_STEP = 20;

    private boolean isLoading = false;
    private boolean hasLoadedAllItems = false;
    // Starts one page below zero so the first onLoadMore() requests offset 0.
    private int paginationOffset = -ORDER_LIST_PAGINATION_DEFAULT_STEP;

    @Override
    public void attachView(Contract.View view) {
        super.attachView(view);
    }

    private void getOrderList(int offset) {
        Call<OrderListResponse> call = ApiManager.getInstance().getUserApi().getOrderList(offset, ORDER_LIST_PAGINATION_DEFAULT_STEP);
        new ApiCallTaskManager<>(call, new ApiTaskCallback<OrderListResponse>() {
            @Override
            public void onSuccess(OrderListResponse response, Response<OrderListResponse> responseContainer) {
                isLoading = false;
                List<OrderItem> orderItemList = response.getOrderList();
                // A short page ends paging. With 20 rows then 7 rows, the second response sets the
                // flag and Paginate stops asking. When the last page is exactly full, one more
                // request is needed; it returns an empty list, and 0 is below 20.
                if (orderItemList.size() < ORDER_LIST_PAGINATION_DEFAULT_STEP) {
                    hasLoadedAllItems = true;
                }
                // The view may have been detached while the request ran. The result is then not
                // shown, but the offset and flags have still advanced.
                Contract.View view = getView();
                if (view != null) {
                    view.showOrders(orderItemList);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Network state is added to the crash log before the error itself is recorded.
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(throwable));
                // Steps the offset back so the next onLoadMore() requests the failed page again.
                paginationOffset = offset - ORDER_LIST_PAGINATION_DEFAULT_STEP;
                isLoading = false;

            }
        });
    }

    @Override
    public void onLoadMore() {
        // Starting from -20, the first call requests offset 0, the second 20, the third 40.
        paginationOffset += ORDER_LIST_PAGINATION_DEFAULT_STEP;
        isLoading = true;
        getOrderList(paginationOffset);
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public int getPaginationOffset() {
        return paginationOffset;
    }

    @Override
    public boolean hasLoadedAllItems() {
        return hasLoadedAllItems;
    }

    @Override
    public void setPaginationOffset(int offset) {
        paginationOffset = offset;
    }

    @Override
    public Paginate.Callbacks getPaginationCallback() {
        return this;
    }
}
