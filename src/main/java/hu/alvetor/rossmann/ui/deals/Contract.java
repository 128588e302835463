/*
 * Defines the two roles of the deals screen: the presenter pages product data in and reports
 * results, errors and the end of the list to the view.
 */
package hu.alvetor.rossmann.ui.deals;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.paginate.Paginate;

import hu.alvetor.rossmann.bo.response.category.ProductItem;

import java.util.List;

public interface Contract {

    interface View extends MvpView {

        void showProducts(List<ProductItem> products);

        void showConnectionError();

        void showEndOfListImage();
    }

    interface Presenter extends MvpPresenter<View> {

        int getPaginationOffset();

        boolean hasLoadedAllItems();

        /**
         * Lets a rebuilt view resume paging after the products it already holds.
         */
        void setPaginationOffset(int paginationOffset);

        Paginate.Callbacks getPaginationCallback();
    }


}
