package hu.alvetor.rossmann.ui.barcodereader;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.response.category.ProductItem;
import hu.alvetor.rossmann.bo.response.productbyean.ProductByEanResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Looks a scanned EAN up in the shop. The camera reports the same code many times a second, so
 * only one lookup runs at a time, a product that was found is opened once until reset, and a code
 * without a product is not looked up again until another code is scanned or reset is called.
 */
class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {

    /**
     * True from the start of a lookup until it fails, or until reset once a product was shown.
     */
    private boolean isHandlingScan;
    /**
     * The last code that had no product.
     */
    private String lastUnknownEan;

    @Override
    public void reset() {
        isHandlingScan = false;
        lastUnknownEan = null;
    }

    @Override
    public void getProductByEan(String ean) {
        if (isHandlingScan || ean == null || ean.equals(lastUnknownEan)) {
            return;
        }
        isHandlingScan = true;

        Contract.View view = getView();
        if (view != null) {
            view.showProgressBar();
        }

        Call<ProductByEanResponse> call = ApiManager.getInstance().getShopApi().getProductByEan(ean);
        new ApiCallTaskManager<>(call, new ApiTaskCallback<ProductByEanResponse>() {
            @Override
            public void onSuccess(ProductByEanResponse result, Response<ProductByEanResponse> response) {
                ProductItem product = result != null ? result.getProduct() : null;
                if (product == null) {
                    onNoProduct(ean);
                    return;
                }
                Contract.View view = getView();
                if (view != null) {
                    view.showProduct(product);
                }
            }

            @Override
            public void onError(Throwable error) {
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(error), "Failed to get product by EAN");
                onNoProduct(ean);
            }
        });
    }

    private void onNoProduct(String ean) {
        lastUnknownEan = ean;
        isHandlingScan = false;
        Contract.View view = getView();
        if (view != null) {
            view.noSuchProduct();
        }
    }
}
