package hu.alvetor.rossmann.ui.addresslist.checkout;

import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.checkout.AddressItem;

import java.util.List;

/**
 * MVP contract between the checkout address chooser and its presenter. The listing type decides
 * which addresses are shown and whether a choice is saved as shipping or as billing address.
 */
public interface Contract
{
    interface View extends MvpView
    {
        void showProgress();

        void hideProgress();

        /**
         * Marks the address that checkout currently uses.
         */
        void setHighlightedAddressIdentifier(String entityId);

        void setAddresses(List<AddressItem> addresses);

        /**
         * Nothing is left to choose from, so a new address has to be entered.
         */
        void onNewAddressNeeded();

        /**
         * The address was saved on the server as the chosen shipping or billing address.
         */
        void onSelect(AddressItem address);

        void onAddressRemoved(AddressItem removedItem);

        void showError(String error);

        void showError(@StringRes int resId);
    }

    interface Presenter extends MvpPresenter<View>
    {
        /**
         * Saves the address as shipping or billing address, by listing type.
         */
        void selectAddress(AddressItem address);

        void setHighlightedAddressIdentifier(String entityId);

        /**
         * Must come before setAddresses, which filters by it.
         */
        void setListingType(hu.alvetor.rossmann.ui.addresslist.checkout.Presenter.ListingType type);

        hu.alvetor.rossmann.ui.addresslist.checkout.Presenter.ListingType getListingType();

        boolean userHasShippingAddress();

        boolean userHasBillingAddress();

        void removeAddress(AddressItem address);

        void setAddresses(List<AddressItem> items);
    }
}
