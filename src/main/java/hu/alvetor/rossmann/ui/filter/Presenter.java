/*
 * Holds the filter screen's Filter and category id, loads the Filter from the shop API, and
 * applies selections from the selection screens by matching codes. The Filter is either set from
 * the intent or replaced when the API answers. The select and clear methods change it in place, so
 * getFilter returns those edits. The view may be detached, and any result that arrives while it is
 * gone only updates the stored Filter.
 */
package hu.alvetor.rossmann.ui.filter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.response.filter.Filter;
import hu.alvetor.rossmann.bo.response.filter.FilterResponse;
import hu.alvetor.rossmann.bo.response.filter.FilterValue;
import hu.alvetor.rossmann.bo.response.filter.OrderItem;
import hu.alvetor.rossmann.bo.response.filter.ResponseFilterItem;
import hu.alvetor.rossmann.bo.response.filter.SelectableItem;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {

    private Filter filters;
    private String categoryId;

    @Override
    public void getFiltersFromApi() {
        // The request uses whatever categoryId was set before this call, and that value may be
        // null.
        Call<FilterResponse> call = ApiManager.getInstance().getShopApi().getFilters(categoryId);
        new ApiCallTaskManager<>(call, new ApiTaskCallback<FilterResponse>() {
            @Override
            public void onSuccess(final FilterResponse data, final Response response) {
                // A null body leaves both the old Filter and the progress bar unchanged.
                if (data != null) {
                    FilterResponse filterResponse = data;
                    filters = filterResponse.getFilters();
                    Contract.View view = getView();
                    if (view != null) {
                        view.hideProgressbar();
                        view.showFilters(filters);
                    }
                }
            }

            @Override
            public void onError(final Throwable throwable) {
                // Network state is logged before the error is recorded. The view only hides its
                // spinner here; showConnectionError is not called.
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(throwable), "Failed to call login api");
                Contract.View view = getView();
                if (view != null) {
                    view.hideProgressbar();
                }
            }
        });
    }

    @Override
    public void setFilter(final Filter filter) {
        this.filters = filter;
    }

    @Override
    public void selectOrders(final List<OrderItem> items) {
        // Each returned item is matched to the stored orders by code, and both its selected flag
        // and its direction are copied. Returned items with no matching code are ignored.
        List<OrderItem> orderList = filters.getOrderList();
        for (OrderItem selected : items) {
            for (OrderItem order : orderList) {
                if (order.getCode().equals(selected.getCode())) {
                    order.setSelected(selected.isSelected());
                    order.setAsceding(selected.isAscending());
                }
            }
        }
    }

    @Override
    public List<OrderItem> getOrders() {
        return filters.getOrderList();
    }

    @Override
    public void selectFilters(final List<SelectableItem> selectedItems, final String code) {
        // Only the filter whose code equals the returned code is updated. For example, code X with
        // item A selected and item B not selected sets value A true and value B false in that
        // filter.
        List<ResponseFilterItem> filterList = filters.getFilterList();
        for (ResponseFilterItem item : filterList) {
            if (item.getCode().equals(code)) {
                updateFilterValues(selectedItems, item.getValues());
            }
        }
    }

    @Override
    public void clearFilters() {
        // Orders lose only their selected flag; their direction is kept.
        for (OrderItem order : filters.getOrderList()) {
            order.setSelected(false);
        }
        for (ResponseFilterItem item : filters.getFilterList()) {
            item.setSelected(false);
            for (FilterValue value : item.getValues()) {
                value.setSelected(false);
            }
        }
    }

    @Override
    public Filter getFilter() {
        return filters;
    }

    /**
     * Selection flags are copied by code, and values missing from selectedItems keep their current
     * state.
     */
    private void updateFilterValues(final List<SelectableItem> selectedItems, final List<FilterValue> values) {
        for (FilterValue value : values) {
            for (SelectableItem selectedItem : selectedItems) {
                if (selectedItem.getCode().equals(value.getCode())) {
                    value.setSelected(selectedItem.isSelected());
                }
            }
        }
    }

    @Override
    public void setCategoryId(final String categoryId) {
        this.categoryId = categoryId;
    }
}
