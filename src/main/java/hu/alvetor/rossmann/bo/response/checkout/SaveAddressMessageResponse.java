/*
 * Message response from saving an address, adding the address_id the server reports for the saved
 * entry.
 */
package hu.alvetor.rossmann.bo.response.checkout;

import com.google.gson.annotations.SerializedName;

import hu.alvetor.rossmann.bo.response.MessageResponse;

public class SaveAddressMessageResponse extends MessageResponse {

    @SerializedName("address_id")
    private String addressId;

    public String getAddressId() {
        return addressId;
    }
}
