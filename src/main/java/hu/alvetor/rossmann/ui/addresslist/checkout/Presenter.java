/*
 * Drives the checkout address picker: it keeps the addresses the view shows, filtered by listing
 * type, and turns a picked address into server calls. setListingType must run before setAddresses
 * and selectAddress, because both branch on the type. Picking a shipping address saves it and then
 * sets the shipping method, with the second request started inside the first one's success
 * callback; picking a billing address sends only the save. Removal goes either to the server or to
 * local guest storage, depending on login state. Every callback looks up the view again, because a
 * response may arrive after the view has detached.
 */
package hu.alvetor.rossmann.ui.addresslist.checkout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bo.AddressRequestCreator;
import hu.alvetor.rossmann.bo.response.BasicResponse;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.bo.response.checkout.SaveAddressResponse;
import hu.alvetor.rossmann.util.GuestAddressStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter
{
    /**
     * Which address role the list serves; the int value lets the type travel as a plain number,
     * and fromInt maps it back.
     */
    public enum ListingType
    {
        SHIPPING(0), BILLING(1), UNKNOWN(2);

        private final int value;

        ListingType(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        /**
         * Inverse of getValue: 0 gives SHIPPING and 1 gives BILLING, while any other number, such
         * as 2 or -1, falls to UNKNOWN instead of throwing.
         */
        public static Presenter.ListingType fromInt(int value)
        {
            switch(value)
            {
                case 0:
                {
                    return SHIPPING;
                }
                case 1:
                {
                    return BILLING;
                }
                default:
                {
                    return UNKNOWN;
                }
            }
        }
    }

    /**
     * Holds the filtered list last passed to setAddresses; it starts as an immutable empty list
     * and is replaced, never added to.
     */
    private List<AddressItem> addressList = Collections.emptyList();
    /**
     * Set by setListingType and null until then; null acts like UNKNOWN in every branch here.
     */
    private ListingType listingType;

    @Override
    public void selectAddress(AddressItem address)
    {
        // Progress is shown before the request is sent, and the callbacks are the ones that hide
        // it.
        if(getView() != null)
        {
            getView().showProgress();
        }

        // For UNKNOWN or an unset type neither branch runs, so no request is sent.
        if(listingType == ListingType.SHIPPING)
        {
            setAsShippingAddress(address);
        }
        else if(listingType == ListingType.BILLING)
        {
            setAsBillingAddress(address);
        }
    }

    @Override
    public void setHighlightedAddressIdentifier(String entityId)
    {
        Contract.View view = getView();

        if(view != null)
        {
            view.setHighlightedAddressIdentifier(entityId);
        }
    }

    @Override
    public void setListingType(Presenter.ListingType type)
    {
        listingType = type;
    }

    @Override
    public Presenter.ListingType getListingType()
    {
        return listingType;
    }

    @Override
    public boolean userHasShippingAddress()
    {
        // User has shipping address if at least one private address can be found in the list
        boolean hasShippingAddress = false;

        // addressList is already filtered, so in SHIPPING mode this is true exactly when the list
        // is non-empty.
        for(AddressItem addressItem : addressList)
        {
            if(addressItem.isPrivateAddress())
            {
                hasShippingAddress = true;
                break;
            }
        }

        return hasShippingAddress;
    }

    @Override
    public boolean userHasBillingAddress()
    {
        // Any address counts for billing, whether it is private or not.
        return !addressList.isEmpty();
    }

    @Override
    public void removeAddress(AddressItem address)
    {
        // A logged-in user's addresses are deleted on the server; a guest's addresses are removed
        // from local storage only.
        if(TokenManager.getInstance().isLoggedIn())
        {
            removeUserAddress(address);
        }
        else
        {
            removeGuestAddress(address);
        }
    }

    /**
     * No request is involved, so the view is told at once.
     */
    private void removeGuestAddress(AddressItem address)
    {
        GuestAddressStorage.getInstance().removeAddress(address);

        if(getView() != null)
        {
            getView().onAddressRemoved(address);
        }
    }

    /**
     * Sends a delete by entity id. The cached list and the view change only when the server
     * reports success and a view is still attached, so a failed or late response leaves both as
     * they were.
     */
    private void removeUserAddress(AddressItem removedItem)
    {
        Call<BasicResponse> call = ApiManager.getInstance().getUserApi().deleteAddress(removedItem.getEntityId());
        new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>()
        {
            @Override
            public void onSuccess(BasicResponse response, Response rawResponse)
            {
                Contract.View view = getView();

                if(view != null && response != null && response.isResponseStatusSuccess())
                {
                    addressList.remove(removedItem);
                    view.onAddressRemoved(removedItem);
                }
            }

            @Override
            public void onError(Throwable error)
            {
                if(getView() != null)
                {
                    // The throwable's own message text is shown to the user.
                    getView().showError(error.getMessage());
                }
            }
        });
    }

    @Override
    public void setAddresses(List<AddressItem> items)
    {
        // Example: given three items of which one is private, SHIPPING keeps that one, BILLING
        // keeps all three, and UNKNOWN or an unset type keeps none.
        List<AddressItem> filteredList = new ArrayList<>();

        if(listingType == ListingType.SHIPPING)
        {
            for(AddressItem item : items)
            {
                if(item.isPrivateAddress())
                {
                    filteredList.add(item);
                }
            }
        }
        else if(listingType == ListingType.BILLING)
        {
            filteredList.addAll(items);
        }

        // The filtered list is stored so that userHasShippingAddress and userHasBillingAddress
        // answer from what is shown.
        addressList = filteredList;
        final Contract.View view = getView();

        if(view != null)
        {
            view.setAddresses(filteredList);

            // An empty result, such as SHIPPING with no private address, asks the view to start
            // adding a new address.
            if(filteredList.isEmpty())
            {
                view.onNewAddressNeeded();
            }
        }
    }

    /**
     * Chains two requests: the address is saved as the shipping address, and only after that
     * succeeds is the shipping method set. onSelect fires only when both requests succeed.
     */
    private void setAsShippingAddress(AddressItem addressItem)
    {
        AddressRequestCreator addressRequestCreator = new AddressRequestCreator(addressItem);
        Call<SaveAddressResponse> saveAddressCall = addressRequestCreator.createSaveShippingAddressRequest();
        new ApiCallTaskManager<>(saveAddressCall, new ApiTaskCallback<SaveAddressResponse>()
        {
            @Override
            public void onSuccess(SaveAddressResponse response, Response rawResponse)
            {
                final Contract.View view = getView();

                // A null body or a detached view ends the flow here, and nothing is shown.
                if(view != null && response != null)
                {
                    if(response.isSuccess())
                    {
                        // This request starts only inside the save's success branch, so the method
                        // is never set for an address the server rejected.
                        Call<BasicResponse> shippingMethodCall = ApiManager.getInstance().getCheckoutApi().setShippingMethod("1");
                        new ApiCallTaskManager<>(shippingMethodCall, new ApiTaskCallback<BasicResponse>()
                        {
                            @Override
                            public void onSuccess(BasicResponse response, Response rawResponse)
                            {
                                // Hides progress on the view captured by the outer callback,
                                // before the result is checked, so both outcomes clear it.
                                view.hideProgress();

                                if(response == null || !response.isResponseStatusSuccess())
                                {
                                    // Logs the network state to Crashlytics so that the failure
                                    // report carries it.
                                    FirebaseCrashlytics
                                        .getInstance()
                                        .log("has network: " + App.hasNetwork());
                                    FirebaseCrashlytics
                                        .getInstance()
                                        .log("network type: " + App.getNetworkType());

                                    // Looks up the view afresh for the error path; this local
                                    // variable shadows the captured one.
                                    Contract.View view = getView();

                                    if(view != null)
                                    {
                                        view.showError(R.string.address_list_set_shipping_error);
                                    }
                                }
                                else
                                {
                                    view.onSelect(addressItem);
                                }
                            }

                            @Override
                            public void onError(Throwable error)
                            {
                                FirebaseCrashlytics
                                    .getInstance()
                                    .log("has network: " + App.hasNetwork());
                                FirebaseCrashlytics
                                    .getInstance()
                                    .log("network type: " + App.getNetworkType());

                                // The error is wrapped in an IOException for logging, and the
                                // original stays as its cause.
                                Timber.e(new IOException(error), "Failed to send shipping addresses");
                                Contract.View view = getView();

                                if(view != null)
                                {
                                    view.hideProgress();
                                    view.showError(R.string.address_list_set_shipping_error);
                                }
                            }
                        });
                    }
                    else
                    {
                        // The server declined the save, so its own error message is shown.
                        view.hideProgress();
                        view.showError(response.getErrorMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable error)
            {
                FirebaseCrashlytics
                    .getInstance()
                    .log("has network: " + App.hasNetwork());
                FirebaseCrashlytics
                    .getInstance()
                    .log("network type: " + App.getNetworkType());

                // Same logging as in the nested call, so a failure at either step shows up under
                // one message.
                Timber.e(new IOException(error), "Failed to send shipping addresses");
                Contract.View view = getView();

                if(view != null)
                {
                    view.showError(R.string.address_list_set_shipping_error);
                }
            }
        });
    }

    /**
     * Sends a single request that saves the address as the billing address. Progress is hidden
     * once a body arrives, and onSelect follows only a successful save.
     */
    private void setAsBillingAddress(AddressItem addressItem)
    {
        AddressRequestCreator addressRequestCreator = new AddressRequestCreator(addressItem);
        Call<SaveAddressResponse> saveAddressCall = addressRequestCreator.createSaveBillingAddressRequest();
        new ApiCallTaskManager<>(saveAddressCall, new ApiTaskCallback<SaveAddressResponse>()
        {
            @Override
            public void onSuccess(SaveAddressResponse response, Response rawResponse)
            {
                final Contract.View view = getView();

                if(view != null && response != null)
                {
                    view.hideProgress();

                    if(response.isSuccess())
                    {
                        view.onSelect(addressItem);
                    }
                    else
                    {
                        view.showError(response.getErrorMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable error)
            {
                FirebaseCrashlytics
                    .getInstance()
                    .log("has network: " + App.hasNetwork());
                FirebaseCrashlytics
                    .getInstance()
                    .log("network type: " + App.getNetworkType());

                // Logs the failure together with the network state recorded just before.
                Timber.e(new IOException(error), "Failed to send billing addresses");
                Contract.View view = getView();

                if(view != null)
                {
                    view.showError(R.string.address_list_set_billing_error);
                }
            }
        });
    }

}
