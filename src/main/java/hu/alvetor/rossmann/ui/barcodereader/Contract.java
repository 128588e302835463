/*
 * Declares the barcode reader's MVP pair: the presenter looks products up by EAN and can be reset;
 * the view shows a product, a not-found state or progress.
 */
package hu.alvetor.rossmann.ui.barcodereader;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.category.ProductItem;

public interface Contract {
    interface View extends MvpView {

        void showProduct(ProductItem product);

        void noSuchProduct();

        void showProgressBar();
    }

    interface Presenter extends MvpPresenter<View> {
        void reset();

        void getProductByEan(String ean);
    }
}
