/*
 * Checks an address postcode: it is valid only when it is non-null and exactly four characters
 * long, and its characters are not examined.
 */
package hu.alvetor.rossmann.util;

import androidx.annotation.NonNull;

import hu.alvetor.rossmann.bo.response.checkout.AddressItem;

public class AddressUtil {

    private static final int POSTCODE_LENGTH = 4;

    public static boolean isAddressPostcodeValid(@NonNull AddressItem address) {
        return ((address.getPostcode() != null) && (address.getPostcode().length() == POSTCODE_LENGTH));
    }

}
