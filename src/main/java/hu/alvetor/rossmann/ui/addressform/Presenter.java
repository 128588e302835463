/*
 * Saves an address from the form. The access type decides between creating and updating it, and
 * the login state decides between a server request and local guest storage. After a successful
 * save, NEW and EDIT finish the view with the address. The shipping and billing types make one
 * more request to assign the address, and the shipping path also sets a shipping method before
 * finishing. An address and an access type must both be set before saveAddress, because saving
 * reads both. Request errors and unsuccessful responses go through handleAPIError, which logs the
 * failure and shows the message.
 */
package hu.alvetor.rossmann.ui.addressform;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.DefaultShippingAddress;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bo.AddressRequestCreator;
import hu.alvetor.rossmann.bo.response.BasicResponse;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.bo.response.checkout.SaveAddressResponse;
import hu.alvetor.rossmann.util.GuestAddressStorage;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {
    /**
     * The address being edited. It is changed in place, for example when create stores the new
     * entity id, and it is the object handed to finishWithSuccess.
     */
    private AddressItem addressItem;

    /**
     * Chooses between create and update in saveAddress and picks the follow-up step. The switches
     * after a save need it to be non-null.
     */
    private Presenter.AccessType accessType;

    @Override
    public void setAddress(AddressItem item) {
        addressItem = item;
    }

    @Override
    public void setEmptyAddress(boolean isSkipShippingAddress, boolean isSkipBillingAddress) {
        // For example, setEmptyAddress(true, false) gives defaultShipping false and defaultBilling
        // true.
        addressItem = AddressItem.empty();
        addressItem.setDefaultShipping(!isSkipShippingAddress);
        addressItem.setDefaultBilling(!isSkipBillingAddress);
    }

    @Override
    public AddressItem getAddress() {
        return addressItem;
    }

    @Override
    public void saveAddress() {
        getView().showProgress();

        // Only the three NEW types create. EDIT, EDIT_SHIPPING and EDIT_BILLING take the update
        // branch.
        if (accessType == AccessType.NEW || accessType == AccessType.NEW_SHIPPING || accessType == AccessType.NEW_BILLING) {
            if (TokenManager.getInstance().isLoggedIn()) {
                createAddress();
            } else {
                // A guest's address is stored locally instead of on the server. The flow then
                // continues with the same follow-up as a server success.
                GuestAddressStorage.getInstance().addAddress(addressItem);
                getView().hideProgress();
                onAddressCreated();
            }
        } else {
            if (TokenManager.getInstance().isLoggedIn()) {
                updateAddress();
            } else {
                GuestAddressStorage.getInstance().updateAddress(addressItem);
                getView().hideProgress();
                onAddressUpdated();
            }
        }
    }

    private void createAddress() {
        Call<SaveAddressResponse> call = new AddressRequestCreator(addressItem).createNewAddressRequest();
        new ApiCallTaskManager<>(call, new ApiTaskCallback<SaveAddressResponse>() {
            @Override
            public void onSuccess(SaveAddressResponse response, Response<SaveAddressResponse> origResponse) {
                Contract.View view = getView();
                // If the view has detached or the body is null, the result is dropped and no error
                // is shown.
                if (view != null && response != null) {
                    view.hideProgress();
                    // Success also needs a non-empty address id. The id is copied into
                    // addressItem, so the later assign requests and the returned item refer to the
                    // saved record.
                    if (response.isSuccess() && !response.getAddressId().isEmpty()) {
                        addressItem.setEntityId(response.getAddressId());
                        onAddressCreated();
                    } else {
                        handleAPIError(new Exception(response.getErrorMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                handleAPIError(e);
            }
        });
    }

    private void onAddressCreated() {
        // Runs before the switch, so the default shipping address is stored for guests and
        // logged-in users alike.
        DefaultShippingAddress.storeIfDefault(addressItem);
        // Only the NEW types are expected here. Any other value reaches default, and nothing more
        // happens.
        switch (accessType) {
            case NEW:
                getView().finishWithSuccess(addressItem);
                break;
            case NEW_SHIPPING:
                setAsShippingAddress();
                break;
            case NEW_BILLING:
                setAsBillingAddress();
                break;
            default:
                break;
        }
    }

    private void updateAddress() {
        // An update sends the whole item, and the success check looks only at the response status.
        Call<SaveAddressResponse> call = new AddressRequestCreator(addressItem).createUpdateAddressRequest();
        new ApiCallTaskManager<>(call, new ApiTaskCallback<SaveAddressResponse>() {
            @Override
            public void onSuccess(SaveAddressResponse response, Response<SaveAddressResponse> origResponse) {
                Contract.View view = getView();
                if (view != null && response != null) {
                    if (response.isSuccess()) {
                        onAddressUpdated();
                    } else {
                        handleAPIError(new Exception(response.getErrorMessage()));
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                handleAPIError(e);
            }
        });
    }

    private void onAddressUpdated() {
        DefaultShippingAddress.storeIfDefault(addressItem);

        switch (accessType) {
            case EDIT:
                getView().finishWithSuccess(addressItem);
                break;
            case EDIT_SHIPPING:
                setAsShippingAddress();
                break;
            case EDIT_BILLING:
                setAsBillingAddress();
                break;
            default:
                break;
        }
    }

    /**
     * Two requests run one after the other. First the address is saved as the shipping address,
     * then the shipping method is set. finishWithSuccess runs only after both succeed, and a
     * failure at either step goes to handleAPIError.
     */
    private void setAsShippingAddress() {
        Call<SaveAddressResponse> call = new AddressRequestCreator(addressItem).createSaveShippingAddressRequest();
        new ApiCallTaskManager<>(call, new ApiTaskCallback<SaveAddressResponse>() {
            @Override
            public void onSuccess(SaveAddressResponse response, Response<SaveAddressResponse> origResponse) {
                Contract.View view = getView();
                if (view != null && response != null) {
                    if (response.isSuccess()) {
                        Call<BasicResponse> setShippingMethodCall = ApiManager.getInstance().getCheckoutApi().setShippingMethod("1");
                        new ApiCallTaskManager<>(setShippingMethodCall, new ApiTaskCallback<BasicResponse>() {
                            @Override
                            public void onSuccess(BasicResponse methodResponse, Response<BasicResponse> origResponse) {
                                // A null body and a non-success status both show the same fixed
                                // message.
                                if (methodResponse == null || !methodResponse.isResponseStatusSuccess()) {
                                    handleAPIError(new Exception("null response"));

                                } else {
                                    // Uses the view taken from the outer callback when the first
                                    // response arrived.
                                    view.finishWithSuccess(addressItem);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                handleAPIError(e);
                            }
                        });

                    } else {
                        handleAPIError(new Exception(response.getErrorMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                handleAPIError(e);
            }
        });
    }

    private void setAsBillingAddress() {
        // The billing path needs one request. A successful response finishes the view directly.
        Call<SaveAddressResponse> call = new AddressRequestCreator(addressItem).createSaveBillingAddressRequest();
        new ApiCallTaskManager<>(call, new ApiTaskCallback<SaveAddressResponse>() {
            @Override
            public void onSuccess(SaveAddressResponse response, Response<SaveAddressResponse> origResponse) {
                Contract.View view = getView();
                if (view != null && response != null) {
                    if (response.isSuccess()) {
                        view.finishWithSuccess(addressItem);
                    } else {
                        handleAPIError(new Exception(response.getErrorMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                handleAPIError(e);
            }
        });
    }

    /**
     * Adds the network availability and type to the Crashlytics log. It logs the failure through
     * Timber wrapped in an IOException. If a view is still attached, it hides the progress and
     * shows the original message. With no view attached, only the logging happens.
     */
    private void handleAPIError(Throwable e) {
        FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
        FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
        Exception exception = new IOException(e);
        Timber.e(exception, "Request failed");

        Contract.View view = getView();
        if (view != null) {
            view.hideProgress();
            view.showError(e.getMessage());
        }
    }

    @Override
    public AccessType getAccessType() {
        return accessType;
    }

    @Override
    public void setAccessType(AccessType result) {
        accessType = result;
    }

    /**
     * Each constant carries an int code, so the type can be passed around as a plain int and
     * rebuilt with fromInt.
     */
    public enum AccessType {
        NEW(0),
        NEW_SHIPPING(1),
        NEW_BILLING(2),
        EDIT(3),
        EDIT_SHIPPING(4),
        EDIT_BILLING(5);

        private final int value;

        AccessType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Codes 0 to 5 map back to the constants whose getValue returns them. For example,
         * fromInt(4) is EDIT_SHIPPING and fromInt(0) is NEW.
         */
        public static AccessType fromInt(int i) {
            switch (i) {
                case 5:
                    return EDIT_BILLING;
                case 4:
                    return EDIT_SHIPPING;
                case 3:
                    return EDIT;
                case 2:
                    return NEW_BILLING;
                case 1:
                    return NEW_SHIPPING;
                case 0:
                    return NEW;
                default:
                    return EDIT_BILLING;
            }
        }
    }
}
