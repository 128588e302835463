/*
 * Pairs a Mosby MVP view with its presenter. The view renders product lists, leaflet headers,
 * empty and error states, and filters. The presenter holds the list id, product id, search pattern
 * and filter, and drives paging through Paginate callbacks and an offset that can be read and
 * restored.
 */
package hu.alvetor.rossmann.ui.productlist;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.paginate.Paginate;

import hu.alvetor.rossmann.bo.response.category.ProductItem;
import hu.alvetor.rossmann.bo.response.filter.Filter;
import hu.alvetor.rossmann.bo.response.leaflet.Leaflet;

import java.util.List;

public interface Contract {

    interface View extends MvpView {

        void showProducts(List<ProductItem> products);

        void showCatalogHeader(List<Leaflet> leaflets);

        /**
         * Takes a string resource id, not literal text, so callers pass an R.string value.
         */
        void showEmptyScreen(@StringRes int message);

        void showEndOfListImage();

        void showConnectionError();

        void showFilterEmptyScreen();

        void showFilter(Filter filter);

    }

    interface Presenter extends MvpPresenter<View> {

        void setListId(int listId);

        void setProductId(String productId);

        void setSearchPattern(String searchPattern);

        void displayCurrentFilters();

        void setFilter(Filter filter);

        /**
         * Null is allowed here, so callers must handle the case where no filter has been set.
         */
        @Nullable
        Filter getFilter();

        Paginate.Callbacks getPaginationCallback();

        int getPaginationOffset();

        void setPaginationOffset(int offset);

        boolean hasLoadedAllItems();
    }
}
