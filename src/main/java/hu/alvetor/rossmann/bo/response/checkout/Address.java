/*
 * Holds the address list of a checkout response and tidies it for reading. Each call to
 * getAddressList copies the deserialized list. When the first default billing entry and the first
 * default shipping entry sit at different positions but share an entity id, it collapses them into
 * one entry carrying both flags. The two static lookups scan any given list for its first default
 * billing or default shipping entry.
 */
package hu.alvetor.rossmann.bo.response.checkout;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Address {
    /**
     * Gson fills this from the JSON key item; it stays null when the key is absent.
     */
    @SerializedName("item")
    private List<AddressItem> addressList;

    /**
     * Package-private, and it builds a fresh list on every call, so callers may change the result
     * without touching this field.
     */
    List<AddressItem> getAddressList() {
        return filterDuplicate(addressList);
    }

    // merges separate default billing and default shipping entries of the same address into one
    private List<AddressItem> filterDuplicate(List<AddressItem> other) {
        // Working on a copy leaves the deserialized field unchanged; a null field gives an empty
        // list.
        List<AddressItem> addressItemList = other == null ? new ArrayList<AddressItem>() : new ArrayList<>(other);
        if (!addressItemList.isEmpty()) {
            Integer defaultBillingAddressIndex = getDefaultBillingAddressIndex(addressItemList);
            Integer defaultShippingAddressIndex = getDefaultShippingAddressIndex(addressItemList);
            if (defaultShippingAddressIndex != null && defaultBillingAddressIndex != null
                    && !defaultShippingAddressIndex.equals(defaultBillingAddressIndex)) {
                // Example: billing at index 0 and shipping at index 2, both with entity id 5.
                // Index 0 becomes a copy flagged for both, and index 2 is removed, so three
                // entries become two.
                AddressItem defaultBillingAddressItem = addressItemList.get(defaultBillingAddressIndex);
                AddressItem defaultShippingAddressItem = addressItemList.get(defaultShippingAddressIndex);
                if (defaultBillingAddressItem != null && defaultShippingAddressItem != null) {
                    if (defaultBillingAddressItem.getEntityId().equals(defaultShippingAddressItem.getEntityId())) {
                        AddressItem defaultAddressItem = new AddressItem(defaultBillingAddressItem);
                        defaultAddressItem.setDefaultShipping(true);
                        addressItemList.set(defaultBillingAddressIndex, defaultAddressItem);
                        // intValue() selects remove(int) rather than remove(Object), which would
                        // look for an Integer element and remove nothing. The set above has
                        // already written its slot, so the shift this removal causes cannot
                        // misplace the merged entry.
                        addressItemList.remove(defaultShippingAddressIndex.intValue());
                    }
                }
            }
        }
        return addressItemList;
    }

    /**
     * Returns the position of the first entry flagged as default billing, or null when there is
     * none.
     */
    private Integer getDefaultBillingAddressIndex(List<AddressItem> addressItemList) {
        int size = addressItemList.size();
        for (int i = 0; i < size; i++) {
            AddressItem addressItem = addressItemList.get(i);
            if (addressItem.isDefaultBillingAddress()) {
                return i;
            }
        }

        return null;
    }

    /**
     * Returns the first entry flagged as default billing, or null if there is none; the list
     * itself must not be null.
     */
    @Nullable
    public static AddressItem getDefaultBillingAddress(List<AddressItem> addressItemList) {
        int size = addressItemList.size();
        for (int i = 0; i < size; i++) {
            AddressItem addressItem = addressItemList.get(i);
            if (addressItem.isDefaultBillingAddress()) {
                return addressItemList.get(i);
            }
        }

        return null;
    }

    /**
     * Same scan as the billing index, but on the default shipping flag.
     */
    private Integer getDefaultShippingAddressIndex(List<AddressItem> addressItemList) {
        int size = addressItemList.size();
        for (int i = 0; i < size; i++) {
            AddressItem addressItem = addressItemList.get(i);
            if (addressItem.isDefaultShippingAddress()) {
                return i;
            }
        }

        return null;
    }

    /**
     * Null when no entry is flagged as default shipping; the list must not be null.
     */
    @Nullable
    public static AddressItem getDefaultShippingAddress(List<AddressItem> addressItemList) {
        int size = addressItemList.size();
        for (int i = 0; i < size; i++) {
            AddressItem addressItem = addressItemList.get(i);
            if (addressItem.isDefaultShippingAddress()) {
                return addressItemList.get(i);
            }
        }

        return null;
    }
}
