/*
 * Drives a paged product list for a Mosby MVP view and acts as the Paginate callbacks for that
 * list. Paginate calls onLoadMore, which moves the offset forward by 15 and starts one server
 * request. The request depends on which source was set: a search pattern, a list id, a filter or a
 * category id. Each callback clears isLoading and sets hasLoadedAllItems when a page comes back
 * short. It then hands the products to the view if one is attached. List id 5 instead starts two
 * requests, bestsellers and leaflets, whose results meet in showLeafletsAndProducts.
 */
package hu.alvetor.rossmann.ui.productlist;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.paginate.Paginate;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.request.FilterItem;
import hu.alvetor.rossmann.bo.request.FilterRequest;
import hu.alvetor.rossmann.bo.response.bestseller.BestsellerResponse;
import hu.alvetor.rossmann.bo.response.category.CategoryResponse;
import hu.alvetor.rossmann.bo.response.category.ProductItem;
import hu.alvetor.rossmann.bo.response.filter.Filter;
import hu.alvetor.rossmann.bo.response.filter.FilterValue;
import hu.alvetor.rossmann.bo.response.filter.OrderItem;
import hu.alvetor.rossmann.bo.response.filter.ResponseFilterItem;
import hu.alvetor.rossmann.bo.response.leaflet.Leaflet;
import hu.alvetor.rossmann.bo.response.search.SearchResponse;
import hu.alvetor.rossmann.ui.NavigatorActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Paginate reads isLoading and hasLoadedAllItems from this object to decide whether to call
 * onLoadMore again, and getPaginationCallback returns this same instance.
 */
class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter, Paginate.Callbacks {

    private boolean hasLoadedAllItems = false;
    private boolean isLoading = false;
    /**
     * Starts one page below zero, so the first onLoadMore adds 15 and requests offset 0; setFilter
     * resets it to the same value for the same reason.
     */
    private int paginationOffset = -15;
    /**
     * productId and searchPattern are kept mutually exclusive by their setters.
     */
    private String productId;
    private String searchPattern;
    /**
     * In onLoadMore, values 1 to 5 pick a deals list or the bestseller page, and zero or below
     * means a normal category or filtered list.
     */
    private int listId;
    /**
     * Null when there is no filter or nothing in it is selected; otherwise it is reused for every
     * page with only its offset changed.
     */
    private FilterRequest.Builder filterRequestBuilder;
    private Filter filters;
    /**
     * Both lists stay null until their request finishes; showLeafletsAndProducts waits until
     * neither is null.
     */
    private List<ProductItem> bestsellers;
    private List<Leaflet> leaflets;

    @Override
    public void setProductId(String productId) {
        this.productId = productId;
        // onLoadMore checks searchPattern first, so clearing it here is what lets the category
        // branch run.
        searchPattern = null;
    }

    @Override
    public void setSearchPattern(String searchPattern) {
        this.searchPattern = searchPattern;
        // Clearing productId means the search branch no longer shares state with a category list.
        productId = null;
    }

    @Override
    public int getPaginationOffset() {
        return paginationOffset;
    }

    @Override
    public void setPaginationOffset(int offset) {
        paginationOffset = offset;
    }

    @Override
    public void onLoadMore() {
        // Offsets run -15, 0, 15, 30 and so on across calls, and every request asks for 15 items.
        paginationOffset += 15;
        // Set before the request starts so Paginate does not trigger another load until a callback
        // clears it.
        isLoading = true;

        // Priority is search, then list id, then filter, then plain category list.
        if (searchPattern != null) {
            getSearchResultList(paginationOffset);
        } else if (listId > 0) {
            switch (listId) {
                case 1:
                    getDealsList(paginationOffset);
                    break;
                case 2:
                    getOtherDeals(paginationOffset);
                    break;
                case 3:
                    getBabycardDeals(paginationOffset);
                    break;
                case 4:
                    getRossmannPlusDeals(paginationOffset);
                    break;
                case 5:
                    // Both requests start together with no offset; only the bestseller callback
                    // touches the loading flags.
                    getBestsellers();
                    getLeaflets();
                    break;
            }
        } else {
            if (filterRequestBuilder != null) {
                getFilteredProductList(paginationOffset);
            } else {
                getProductList(paginationOffset);
            }
        }
    }

    /**
     * The four deal loaders share one callback shape and differ only in the shop endpoint they
     * call.
     */
    private void getOtherDeals(int paginationOffset) {
        Call<BestsellerResponse> json = ApiManager.getInstance().getShopApi().getNormalDeals(15, paginationOffset);
        new ApiCallTaskManager<>(json, new ApiTaskCallback<BestsellerResponse>() {

            @Override
            public void onSuccess(BestsellerResponse data, Response<BestsellerResponse> response) {
                isLoading = false;

                List<ProductItem> products = data.getProducts();
                // A short page is taken as the last one: for example, 9 items at offset 30 stops
                // paging and shows the end image. A final page of exactly 15 needs one more
                // request that returns an empty list.
                if (products.size() < 15) {
                    hasLoadedAllItems = true;
                }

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
                // Network state goes to Crashlytics before the wrapped error is logged.
                // hasLoadedAllItems is left unchanged, and isLoading is cleared at the end.
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(e), "Failed to get deals list");
                Contract.View view = getView();
                if (view != null) {
                    view.showConnectionError();
                }
                isLoading = false;
            }
        });
    }

    /**
     * Same flow as getOtherDeals, against the Rossmann Plus deals endpoint.
     */
    private void getRossmannPlusDeals(int paginationOffset) {
        Call<BestsellerResponse> json = ApiManager.getInstance().getShopApi().getRossmannPlusDeals(15, paginationOffset);
        new ApiCallTaskManager<>(json, new ApiTaskCallback<BestsellerResponse>() {

            @Override
            public void onSuccess(BestsellerResponse data, Response<BestsellerResponse> response) {
                isLoading = false;

                List<ProductItem> products = data.getProducts();
                if (products.size() < 15) {
                    hasLoadedAllItems = true;
                }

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
                Contract.View view = getView();
                if (view != null) {
                    view.showConnectionError();
                }
                isLoading = false;
            }
        });
    }

    /**
     * Same flow as getOtherDeals, against the baby card deals endpoint.
     */
    private void getBabycardDeals(int paginationOffset) {
        Call<BestsellerResponse> json = ApiManager.getInstance().getShopApi().getBabyCardDeals(15, paginationOffset);
        new ApiCallTaskManager<>(json, new ApiTaskCallback<BestsellerResponse>() {

            @Override
            public void onSuccess(BestsellerResponse data, Response<BestsellerResponse> response) {
                isLoading = false;

                List<ProductItem> products = data.getProducts();
                if (products.size() < 15) {
                    hasLoadedAllItems = true;
                }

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
                Contract.View view = getView();
                if (view != null) {
                    view.showConnectionError();
                }
                isLoading = false;
            }
        });
    }

    /**
     * Same flow as getOtherDeals, against the all-deals endpoint.
     */
    private void getDealsList(int paginationOffset) {
        Call<BestsellerResponse> json = ApiManager.getInstance().getShopApi().getAllDeals(15, paginationOffset);
        new ApiCallTaskManager<>(json, new ApiTaskCallback<BestsellerResponse>() {

            @Override
            public void onSuccess(BestsellerResponse data, Response<BestsellerResponse> response) {
                isLoading = false;

                List<ProductItem> products = data.getProducts();
                if (products.size() < 15) {
                    hasLoadedAllItems = true;
                }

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
                Contract.View view = getView();
                if (view != null) {
                    view.showConnectionError();
                }
                isLoading = false;
            }
        });
    }

    /**
     * Bestsellers come in one unpaged request, so both outcomes set hasLoadedAllItems and Paginate
     * stops after this single load.
     */
    private void getBestsellers() {
        Call<BestsellerResponse> json = ApiManager.getInstance().getShopApi().getBestSellerItems();
        new ApiCallTaskManager<>(json, new ApiTaskCallback<BestsellerResponse>() {

            @Override
            public void onSuccess(BestsellerResponse data, Response<BestsellerResponse> response) {
                isLoading = false;
                hasLoadedAllItems = true;
                bestsellers = data.getProducts();
                showLeafletsAndProducts();
            }

            @Override
            public void onError(Throwable e) {
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(e), "Failed to get bestsellers");
                isLoading = false;
                hasLoadedAllItems = true;
                // An empty list instead of null lets showLeafletsAndProducts still render the
                // leaflets after a failed bestseller request.
                bestsellers = Collections.emptyList();
                showLeafletsAndProducts();
            }
        });
    }

    /**
     * Leaflet failures are replaced by an empty list so the bestsellers still show; this callback
     * leaves the pagination flags alone.
     */
    private void getLeaflets() {
        Call<List<Leaflet>> json = ApiManager.getInstance().getShopApi().getLeaflets();
        new ApiCallTaskManager<>(json, new ApiTaskCallback<List<Leaflet>>() {

            @Override
            public void onSuccess(List<Leaflet> data, Response<List<Leaflet>> response) {
                leaflets = data;
                showLeafletsAndProducts();
            }

            @Override
            public void onError(Throwable e) {
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(e), "Failed to get leaflets");
                leaflets = Collections.emptyList();
                showLeafletsAndProducts();
            }
        });
    }

    /**
     * Called from both the bestseller and the leaflet callbacks, in whichever order they arrive.
     * Only the later one finds both fields set and pushes the header, products and end image.
     */
    private void showLeafletsAndProducts() {
        if ((bestsellers != null) && (leaflets != null)) {
            Contract.View view = getView();
            if (view != null) {
                view.showCatalogHeader(leaflets);
                view.showProducts(bestsellers);
                view.showEndOfListImage();
            }
        }
    }

    /**
     * Inside the callback, paginationOffset means this method's parameter, captured for the
     * request, not the field that may have moved since.
     */
    private void getSearchResultList(int paginationOffset) {
        Call<SearchResponse> json = ApiManager.getInstance().getSearchApi().search(searchPattern, 15, paginationOffset);
        new ApiCallTaskManager<>(json, new ApiTaskCallback<SearchResponse>() {

            @Override
            public void onSuccess(SearchResponse data, Response<SearchResponse> response) {
                isLoading = false;

                // A search result page with fewer than 15 products ends paging.
                if (data.getProducts().size() < 15) {
                    hasLoadedAllItems = true;
                }

                Contract.View view = getView();
                if (view != null) {
                    List<ProductItem> items = data.getProducts();
                    // An empty first page goes to the empty screen instead of adding nothing to
                    // the list.
                    if (!items.isEmpty()) {
                        view.showProducts(items);
                    } else if (paginationOffset == 0) {
                        view.showEmptyScreen(R.string.product_list_empty_description);
                    }
                    if (hasLoadedAllItems) {
                        view.showEndOfListImage();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(e), "Failed to get search results");
                Contract.View view = getView();
                if (view != null) {
                    view.showConnectionError();
                }
                isLoading = false;
            }
        });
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
    public void setListId(int listId) {
        this.listId = listId;
    }

    @Nullable
    @Override
    public Filter getFilter() {
        return filters;
    }

    @Override
    public void setFilter(Filter filter) {
        // Resets paging so the next onLoadMore requests offset 0 under the new filter. The filter
        // is then shown again on the view.
        filters = filter;
        hasLoadedAllItems = false;
        paginationOffset = -15;
        filterRequestBuilder = createFilterRequest(filter);
        displayCurrentFilters();
    }

    @Override
    public void displayCurrentFilters() {
        Contract.View view = getView();
        if (view != null) {
            view.showFilter(filters);
        }
    }

    /**
     * Turns the selected filter state into a request. A selected switch with code "akcios" or
     * "rossmannbrand" becomes the value "igen", and any other selected switch becomes "1". Any
     * other item becomes one FilterItem holding all its selected value codes, or is skipped if
     * none are selected. For example, two ticked values "a" and "b" give one item with ["a","b"].
     */
    @Nullable
    private FilterRequest.Builder createFilterRequest(Filter filter) {
        if (filter == null) {
            return null;
        }

        List<FilterItem> list = new ArrayList<>();
        for (ResponseFilterItem item : filter.getFilterList()) {
            if (item.isSwitch() && item.isSelected()) {
                if ("akcios".equals(item.getCode()) || "rossmannbrand".equals(item.getCode())) {
                    list.add(new FilterItem(item.getCode(), "igen"));
                } else {
                    list.add(new FilterItem(item.getCode(), "1"));
                }
            } else {
                boolean modified = false;
                List<String> values = new ArrayList<>();

                for (FilterValue itemValue : item.getValues()) {
                    if (itemValue.isSelected()) {
                        values.add(itemValue.getCode());
                        modified = true;
                    }
                }

                if (modified) {
                    list.add(new FilterItem(item.getCode(), values));
                }
            }
        }

        // Each selected order item adds its code with "asc" or "desc".
        List<FilterItem> orders = new ArrayList<>(1);
        for (OrderItem item : filter.getOrderList()) {
            if (item.isSelected()) {
                final String code = item.isAscending()
                    ? "asc"
                    : "desc";
                orders.add(new FilterItem(item.getCode(), code));
            }
        }

        // With nothing selected, null sends onLoadMore back to the plain getProductList path.
        if (list.isEmpty() && orders.isEmpty()) {
            return null;
        } else {
            // The offset set here is the field's current value; getFilteredProductList overwrites
            // it before every request.
            return new FilterRequest.Builder()
                .count(15)
                .offset(paginationOffset)
                .id(productId)
                .filters(list)
                .orders(orders);
        }
    }

    private void getFilteredProductList(int offset) {
        // The shared builder gets this page's offset just before build, so one builder serves
        // every page.
        Call<CategoryResponse> json = ApiManager.getInstance().getShopApi().getFilteredProducts(filterRequestBuilder.offset(offset).build());
        new ApiCallTaskManager<>(json, new ApiTaskCallback<CategoryResponse>() {

            @Override
            public void onSuccess(CategoryResponse data, Response<CategoryResponse> response) {
                isLoading = false;

                final List<ProductItem> products = data.getProducts();
                if (products.size() < 15) {
                    hasLoadedAllItems = true;
                }

                Contract.View view = getView();
                if (view != null) {
                    // Unlike the other lists, an empty first filtered page shows the
                    // filter-specific empty screen, and no end-of-list image is shown here.
                    if (!products.isEmpty()) {
                        view.showProducts(products);
                    } else if (offset == 0) {
                        view.showFilterEmptyScreen();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(e), "Failed to get filtered products");
                Contract.View view = getView();
                if (view != null) {
                    view.showConnectionError();
                }
                isLoading = false;
            }
        });
    }

    /**
     * Plain category listing by productId; its success path also passes the response's parent
     * title to NavigatorActivity.
     */
    private void getProductList(int offset) {
        Call<CategoryResponse> json = ApiManager.getInstance().getShopApi().getProducts(productId, 15, offset);
        new ApiCallTaskManager<>(json, new ApiTaskCallback<CategoryResponse>() {

            @Override
            public void onSuccess(CategoryResponse data, Response<CategoryResponse> response) {
                isLoading = false;
                NavigatorActivity.setParentFragmentTitle(data.getParentTitle());

                List<ProductItem> products = data.getProducts();
                if (products.size() < 15) {
                    hasLoadedAllItems = true;
                }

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
                Timber.e(new IOException(e), "Failed to get product list");
                Contract.View view = getView();
                if (view != null) {
                    view.showConnectionError();
                }
                isLoading = false;
            }
        });
    }

    @Override
    public Paginate.Callbacks getPaginationCallback() {
        return this;
    }

}
