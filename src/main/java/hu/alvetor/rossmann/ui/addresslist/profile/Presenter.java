/*
 * Loads the user's addresses from the server into addressList and pushes them to the view,
 * fetching again every time a view attaches. An address returned by the edit form is merged into
 * the cached list and shown at once, and then the full list is fetched again. Removal goes through
 * the server or through guest storage, depending on login state, and the shipping and billing
 * checks read the cached list.
 */
package hu.alvetor.rossmann.ui.addresslist.profile;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bo.ConnectionException;
import hu.alvetor.rossmann.bo.response.BasicResponse;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.bo.response.checkout.AddressResponse;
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
     * Replaced as a whole by each successful fetch; it starts empty, so both checks answer false
     * before the first response.
     */
    private List<AddressItem> addressList = new ArrayList<>();

    @Override
    public void attachView(Contract.View view)
    {
        // Every attach triggers a fresh fetch.
        super.attachView(view);
        updateAddressList();
    }

    @Override
    public void updateAddressList()
    {
        Call<AddressResponse> call = ApiManager.getInstance().getUserApi().getAddress();
        new ApiCallTaskManager<>(call, new ApiTaskCallback<AddressResponse>()
        {
            @Override
            public void onSuccess(AddressResponse response, Response rawResponse)
            {
                Contract.View view = getView();

                if(view != null)
                {
                    if(response != null)
                    {
                        addressList = response.getAddresses();
                        view.showAddressList(addressList);
                    }
                    else
                    {
                        // A null body is handled like a connection failure: it is logged and the
                        // connection error screen opens.
                        Timber.e(new ConnectionException("Response is null"));
                        view.showConnectionError();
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

                // The error is wrapped in an IOException for logging, with the original kept as
                // its cause.
                Timber.e(new IOException(error));
                Contract.View view = getView();

                if(view != null)
                {
                    view.showConnectionError();
                }
            }
        });
    }

    @Override
    public void setModifiedAddress(@Nullable AddressItem modifiedAddress)
    {
        if(modifiedAddress == null)
        {
            return;
        }

        // Example: with ids A, B and C cached, a modified B replaces index 1 and changed becomes
        // 1, while an unknown id D is appended and changed becomes 3. The loop doesn't stop at a
        // match, so if an id appears twice both entries are replaced and changed holds the later
        // index.
        boolean isNew = true;
        int changed = 0;

        for(int i = 0, size = addressList.size() ; i < size ; i++)
        {
            AddressItem item = addressList.get(i);

            if(modifiedAddress.getEntityId().equals(item.getEntityId()))
            {
                addressList.set(i, modifiedAddress);
                isNew = false;
                changed = i;
            }
        }

        if(isNew)
        {
            addressList.add(modifiedAddress);
            changed = addressList.size() - 1;
        }

        Contract.View view = getView();

        if(view != null)
        {
            view.updateAddress(changed, addressList);
        }

        // After the local update the list is fetched again, and the server's version replaces the
        // merged one.
        updateAddressList();
    }

    @Override
    public boolean userHasShippingAddress()
    {
        // User has shipping address if at least one private address can be found in the list
        boolean hasShippingAddress = false;

        // Only private addresses count for shipping.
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
        // Any address counts for billing.
        return !addressList.isEmpty();
    }

    @Override
    public void removeAddress(AddressItem address)
    {
        if(TokenManager.getInstance().isLoggedIn())
        {
            removeUserAddress(address);
        }
        else
        {
            removeGuestAddress(address);
        }
    }

    private void removeGuestAddress(AddressItem address)
    {
        GuestAddressStorage.getInstance().removeAddress(address);

        if(getView() != null)
        {
            getView().onAddressRemoved(address);
        }
    }

    /**
     * The view is told only when the server reports success and a view is attached; on an error
     * the throwable's message is shown.
     */
    private void removeUserAddress(AddressItem removedItem)
    {
        Call<BasicResponse> call = ApiManager.getInstance().getUserApi().deleteAddress(removedItem.getEntityId());
        new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>()
        {
            @Override
            public void onSuccess(BasicResponse response, Response rawResponse)
            {
                if(getView() != null && response != null && response.isResponseStatusSuccess())
                {
                    getView().onAddressRemoved(removedItem);
                }
            }

            @Override
            public void onError(Throwable error)
            {
                if(getView() != null)
                {
                    getView().showError(error.getMessage());
                }
            }
        });
    }
}
