/*
 * Splits the profile address screen into two sides: the presenter loads, merges and removes
 * addresses and answers whether shipping or billing addresses exist, while the view shows the
 * list, single-row updates, removals and errors.
 */
package hu.alvetor.rossmann.ui.addresslist.profile;

import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.checkout.AddressItem;

import java.util.List;

public interface Contract
{
    interface View extends MvpView
    {
        void onAddressRemoved(AddressItem removedItem);

        /**
         * index is the changed row, and addresses is the full list after the change.
         */
        void updateAddress(int index, List<AddressItem> addresses);

        void showError(String error);

        /**
         * Error given as a string resource id instead of text.
         */
        void showError(@StringRes int resId);

        void showConnectionError();

        void showAddressList(List<AddressItem> items);
    }

    interface Presenter extends MvpPresenter<View>
    {
        /**
         * Fetches the list again and delivers it through showAddressList.
         */
        void updateAddressList();

        void setModifiedAddress(AddressItem addressItem);

        boolean userHasShippingAddress();

        boolean userHasBillingAddress();

        void removeAddress(AddressItem address);
    }
}
