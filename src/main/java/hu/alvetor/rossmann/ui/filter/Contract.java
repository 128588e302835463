/*
 * Defines the filter screen's MVP contract: the view only reacts to load results, while the
 * presenter owns the Filter, loads it for a category, and applies the selections that come back
 * from the selection screens.
 */
package hu.alvetor.rossmann.ui.filter;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.filter.Filter;
import hu.alvetor.rossmann.bo.response.filter.OrderItem;
import hu.alvetor.rossmann.bo.response.filter.SelectableItem;

import java.util.List;

public interface Contract {
    interface View extends MvpView {
        void showConnectionError();

        void hideProgressbar();

        void showFilters(Filter filters);
    }

    /**
     * setCategoryId must be called before getFiltersFromApi, because the request sends the stored
     * category id.
     */
    interface Presenter extends MvpPresenter<View> {
        void getFiltersFromApi();

        void setFilter(Filter filter);

        void selectOrders(List<OrderItem> items);

        List<OrderItem> getOrders();

        void selectFilters(List<SelectableItem> selectedItems, String code);

        void clearFilters();

        Filter getFilter();

        void setCategoryId(String categoryId);
    }
}
