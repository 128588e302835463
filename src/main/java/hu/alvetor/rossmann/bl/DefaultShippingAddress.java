package hu.alvetor.rossmann.bl;

import androidx.annotation.Nullable;

import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bo.response.checkout.Address;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.bo.response.checkout.AddressResponse;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Keeps a copy of the customer's default shipping address in preferences, so screens can tell
 * without a request whether the shop's own courier delivers there.
 */
public final class DefaultShippingAddress {

    private DefaultShippingAddress() {
    }

    /**
     * Forgets the stored address, e.g. on logout or before another account logs in.
     */
    public static void clear() {
        PrefManager.getInstance().setUserDefaultShippingAddress(null);
    }

    /**
     * Fetches the customer's addresses and stores the default shipping one, or clears the copy when
     * there is none. On failure the stored copy stays and onError, when given, runs on the main
     * thread. Guests have no account addresses, so nothing is fetched for them.
     */
    public static void downloadAndStore(@Nullable Runnable onError) {
        if (!TokenManager.getInstance().isLoggedIn()) {
            return;
        }
        new ApiCallTaskManager<>(ApiManager.getInstance().getUserApi().getAddress(), new ApiTaskCallback<AddressResponse>() {
            @Override
            public void onSuccess(AddressResponse body, Response<AddressResponse> response) {
                if (body != null) {
                    PrefManager.getInstance().setUserDefaultShippingAddress(Address.getDefaultShippingAddress(body.getAddresses()));
                } else if (onError != null) {
                    onError.run();
                }
            }

            @Override
            public void onError(Throwable error) {
                Timber.e(error, "Default shipping address download failed");
                if (onError != null) {
                    onError.run();
                }
            }
        });
    }

    /**
     * False when no default shipping address is stored.
     */
    public static boolean isRossmannCourierAvailableForItems() {
        AddressItem address = PrefManager.getInstance().getUserDefaultShippingAddress();
        return address != null && address.isRossmannCourierAvailableForItems();
    }

    /**
     * Stores the address when it is flagged as default shipping. When the stored default itself was
     * saved without the flag, the copy is cleared.
     */
    public static void storeIfDefault(AddressItem address) {
        if (address.isDefaultShippingAddress()) {
            PrefManager.getInstance().setUserDefaultShippingAddress(address);
        } else {
            AddressItem stored = PrefManager.getInstance().getUserDefaultShippingAddress();
            if (stored != null && stored.getEntityId() != null && stored.getEntityId().equals(address.getEntityId())) {
                clear();
            }
        }
    }
}
