/*
 * Keeps guest addresses in a process-wide singleton list that is mirrored to default
 * SharedPreferences as a JSON array. The list is loaded once, when the instance is first created.
 * Each add, update or remove changes the in-memory list and then rewrites the whole JSON, while
 * clear empties the list and deletes the key. Addresses are matched by entity ID, which addAddress
 * assigns from the current time in milliseconds. getAddressItems returns the live list, so edits
 * made to it are stored only on the next save.
 */
package hu.alvetor.rossmann.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GuestAddressStorage {

    private static final String KEY_ADDRESS_LIST = "KEY_ADDRESS_LIST";

    private static GuestAddressStorage instance;

    private ArrayList<AddressItem> addresses;

    private GuestAddressStorage() {
        this.addresses = new ArrayList<>();
        loadAddresses();
    }

    /**
     * Lazy creation without synchronization; the single instance is then shared by every caller.
     */
    public static GuestAddressStorage getInstance() {
        if (instance == null) {
            instance = new GuestAddressStorage();
        }
        return instance;
    }

    private void loadAddresses() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        // A missing key falls back to an empty JSON array, so a first launch yields an empty list.
        String json = preferences.getString(KEY_ADDRESS_LIST, "[]");
        Type listType = new TypeToken<ArrayList<AddressItem>>() {
        }.getType();
        addresses = new Gson().fromJson(json, listType);
    }

    public ArrayList<AddressItem> getAddressItems() {
        return addresses;
    }

    public void updateAddress(AddressItem updatedAddress) {
        // The old entry with the same entity ID is removed, which saves once, and the new one is
        // appended and saved again, so an updated address moves to the end of the list.
        removeAddress(updatedAddress);
        addresses.add(updatedAddress);
        saveAddressList();
    }

    public void removeAddress(AddressItem deletableAddress) {
        for (AddressItem addressItem : addresses) {
            if (addressItem.getEntityId().equals(deletableAddress.getEntityId())) {
                // Removing inside the for-each works only because break leaves the loop before the
                // iterator advances again.
                addresses.remove(addressItem);
                break;
            }
        }
        saveAddressList();
    }

    public void addAddress(AddressItem newAddress) {
        newAddress.setEntityId(String.valueOf(System.currentTimeMillis()));
        addresses.add(newAddress);
        saveAddressList();
    }

    private void saveAddressList() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        String list = new Gson().toJson(addresses);
        preferences.edit().putString(KEY_ADDRESS_LIST, list).apply();
    }

    public void clear() {
        addresses.clear();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        preferences.edit().remove(KEY_ADDRESS_LIST).apply();
    }

    @Nullable
    public AddressItem getBestShippingAddress() {
        AddressItem bestAddress = null;
        for (AddressItem address : addresses) {
            if (address.isDefaultShippingAddress()) {
                bestAddress = address;
                break;
            }
        }
        // With no default shipping address the first stored address is used, and an empty list
        // yields null.
        if (bestAddress == null && !addresses.isEmpty()) {
            bestAddress = addresses.get(0);
        }
        return bestAddress;
    }

}
