/*
 * Defines the MVP pair for the address form. The view shows progress and errors and finishes with
 * or without a saved address. The presenter holds the address and its access type and saves it.
 */
package hu.alvetor.rossmann.ui.addressform;

import android.content.Context;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.checkout.AddressItem;

public interface Contract {
    interface View extends MvpView {

        void showProgress();

        void hideProgress();

        void finishWithError();

        void finishWithSuccess(AddressItem result);

        void showError(String message);

        Context getContext();
    }

    interface Presenter extends MvpPresenter<View> {

        void setAddress(AddressItem item);

        /**
         * A true flag leaves the matching default flag unset on the new empty address.
         */
        void setEmptyAddress(boolean isSkipShippingAddress, boolean isSkipBillingAddress);

        AddressItem getAddress();

        hu.alvetor.rossmann.ui.addressform.Presenter.AccessType getAccessType();

        void setAccessType(hu.alvetor.rossmann.ui.addressform.Presenter.AccessType result);

        void saveAddress();

    }
}
