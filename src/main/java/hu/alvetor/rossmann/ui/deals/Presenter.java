/*
 * Loads deals in pages of 15 and acts as both the presenter and the paging callback for the deals
 * view. onLoadMore advances the offset, marks loading and starts an asynchronous request in
 * getDealsList. The request's callback clears the loading flag. On success it passes the products
 * to the view if one is attached; on failure it rolls the offset back and reports a connection
 * error. A page shorter than 15 sets hasLoadedAllItems, which the paging library reads to stop
 * asking for more.
 */
package hu.alvetor.rossmann.ui.deals;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.paginate.Paginate;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.request.FilterRequest;
import hu.alvetor.rossmann.bo.response.bestseller.BestsellerResponse;
import hu.alvetor.rossmann.bo.response.category.ProductItem;
import hu.alvetor.rossmann.bo.response.filter.Filter;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

class Presenter
    extends MvpBasePresenter<Contract.View>
    implements Contract.Presenter, Paginate.Callbacks
{

    private String productId;
    private Filter filters;
    private String searchPattern;
    private FilterRequest.Builder filterRequestBuilder;
    private int listId;

    private boolean hasLoadedAllItems = false;
    private boolean isLoading = false;
    /**
     * Starts one page below zero so that the first three loads request offsets 0, 15 and 30.
     */
    private int paginationOffset = -15;

    @Override
    public int getPaginationOffset() {
        return paginationOffset;
    }

    @Override
    public void setPaginationOffset(int paginationOffset) {
        this.paginationOffset = paginationOffset;
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public boolean hasLoadedAllItems() {
        return hasLoadedAllItems;
    }

    @Override
    public void onLoadMore() {
        paginationOffset += 15;
        isLoading = true;
        getDealsList(paginationOffset);
    }

    private void getDealsList(int offset) {

        final Call<BestsellerResponse> callGetProductList =
            ApiManager.getInstance().getShopApi().getAllDeals(15, offset);
        new ApiCallTaskManager<>(callGetProductList, new ApiTaskCallback<BestsellerResponse>() {
            @Override
            public void onSuccess(BestsellerResponse response, Response rawResponse) {
                isLoading = false;
                final List<ProductItem> products = response.getProducts();
                // a page shorter than the requested size means the end of the list
                if (products.size() < 15) {
                    hasLoadedAllItems = true;
                }
                // The view may have detached while the request ran, so the results are dropped
                // when getView returns null.
                Contract.View view = getView();
                if (view != null) {
                    view.showProducts(products);
                    if (hasLoadedAllItems) {
                        view.showEndOfListImage();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(e), "Failed to get deals list");
                // Rolls back to the page before the failed one so that the next onLoadMore retries
                // it: a failure at offset 30 leaves 15, and the retry asks for 30 again.
                paginationOffset = offset - 15;
                isLoading = false;
                Contract.View view = getView();
                if (view != null) {
                    view.showConnectionError();
                }
            }
        });
    }

    @Override
    public Paginate.Callbacks getPaginationCallback() {
        return this;
    }
}
