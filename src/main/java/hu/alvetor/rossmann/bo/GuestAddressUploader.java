package hu.alvetor.rossmann.bo;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.DefaultShippingAddress;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.bo.response.checkout.SaveAddressResponse;
import hu.alvetor.rossmann.util.GuestAddressStorage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Saves the addresses a guest entered into the account that has just been registered and logged
 * in. Each is sent as a new address; a default shipping address is kept as the stored default once
 * it has its server id.
 */
public class GuestAddressUploader {

    /**
     * The addresses are copied at once, so the guest storage may be cleared right after. The
     * uploads are posted to the main thread, so they go out after the caller has stored the new
     * tokens. They go one after another in the stored order, so the last default-flagged address
     * becomes the account's default.
     */
    public void start() {
        final List<AddressItem> addresses = new ArrayList<>();
        for (AddressItem item : GuestAddressStorage.getInstance().getAddressItems()) {
            addresses.add(new AddressItem(item));
        }
        new Handler(Looper.getMainLooper()).post(() -> upload(addresses.iterator()));
    }

    /**
     * Sends the next address; the one after it goes once this one has answered.
     */
    private void upload(final Iterator<AddressItem> remaining) {
        if (!remaining.hasNext()) {
            return;
        }
        final AddressItem address = remaining.next();
        new ApiCallTaskManager<>(new AddressRequestCreator(address).createNewAddressRequest(), new ApiTaskCallback<SaveAddressResponse>() {
            @Override
            public void onSuccess(SaveAddressResponse response, Response<SaveAddressResponse> networkResponse) {
                if (response != null && response.isSuccess() && !TextUtils.isEmpty(response.getAddressId())) {
                    address.setEntityId(response.getAddressId());
                    DefaultShippingAddress.storeIfDefault(address);
                } else {
                    Timber.e(new ConnectionException("Guest address upload failed"));
                }
                upload(remaining);
            }

            @Override
            public void onError(Throwable error) {
                Timber.e(error, "Guest address upload failed");
                upload(remaining);
            }
        });
    }
}
