/*
 * Unwraps the address payload, returning the merged list from Address, or an empty list when none
 * was sent.
 */
package hu.alvetor.rossmann.bo.response.checkout;

import java.util.ArrayList;
import java.util.List;

public class AddressResponse {
    private Address address;

    public List<AddressItem> getAddresses() {
        List<AddressItem> addressItems = address != null ? address.getAddressList() : null;
        return addressItems == null ? new ArrayList<>() : addressItems;
    }
}
