package hu.alvetor.rossmann.bo;

import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.bo.response.checkout.SaveAddressResponse;

import retrofit2.Call;

/**
 * Builds the save-address calls for one address. A new address is sent without id; the other
 * calls send its entity id. The shipping and billing calls also make it the default of that kind,
 * and send the other flag as 0, which leaves that default where the server has it.
 */
public class AddressRequestCreator {

    private static final String COUNTRY = "HU";

    /**
     * The phone number is sent as its first five characters ("+3630") and the rest, as the card
     * forms do.
     */
    private static final int AREA_CODE_LENGTH = 5;

    private static final int YES = 1;

    private static final int NO = 0;

    private final AddressItem address;

    public AddressRequestCreator(AddressItem address) {
        this.address = address;
    }

    public Call<SaveAddressResponse> createNewAddressRequest() {
        return create(null, address.getDefaultBilling(), address.getDefaultShipping());
    }

    public Call<SaveAddressResponse> createUpdateAddressRequest() {
        return create(address.getEntityId(), address.getDefaultBilling(), address.getDefaultShipping());
    }

    public Call<SaveAddressResponse> createSaveShippingAddressRequest() {
        return create(address.getEntityId(), NO, YES);
    }

    public Call<SaveAddressResponse> createSaveBillingAddressRequest() {
        return create(address.getEntityId(), YES, NO);
    }

    private Call<SaveAddressResponse> create(String addressId, int defaultBilling, int defaultShipping) {
        String telephone = address.getTelephone();
        String areaCode = null;
        if (telephone != null && telephone.length() > AREA_CODE_LENGTH) {
            areaCode = telephone.substring(0, AREA_CODE_LENGTH);
            telephone = telephone.substring(AREA_CODE_LENGTH);
        }
        return ApiManager.getInstance().getUserApi().saveAddress(
                addressId,
                address.getFirstName(),
                address.getLastName(),
                address.getStreet(),
                address.getCity(),
                COUNTRY,
                address.getPostcode(),
                areaCode,
                telephone,
                address.getCompany(),
                address.getVatIdentifier(),
                address.getHealthFundName(),
                address.getHealthFundNumber(),
                address.getType(),
                defaultBilling,
                defaultShipping);
    }
}
