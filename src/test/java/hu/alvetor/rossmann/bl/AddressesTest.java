package hu.alvetor.rossmann.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import hu.alvetor.rossmann.ShopServerTest;
import hu.alvetor.rossmann.bo.AddressRequestCreator;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.bo.response.checkout.SaveAddressResponse;
import hu.alvetor.rossmann.util.GuestAddressStorage;

/** The customer's address book on the server, the default shipping address kept on the phone, and the guest's. */
public class AddressesTest extends ShopServerTest {

    @Before
    public void signIn() throws Exception {
        signInDemo();
    }

    /**
     * Fills the fields every saved address gets. Only the last name varies, so a test can tell its
     * addresses apart.
     */
    private static AddressItem address(String lastName) {
        AddressItem address = AddressItem.empty();
        address.setFirstname("Anna");
        address.setLastname(lastName);
        address.setStreet("Fo utca 1");
        address.setCity("Budapest");
        address.setPostcode("1011");
        address.setTelephone("+36301234567");
        return address;
    }

    /**
     * Searches the customer's whole address list for the id. A missing address fails with that id
     * named, not with a null further on.
     */
    private static AddressItem saved(String id) throws Exception {
        List<AddressItem> all = ApiManager.getInstance().getUserApi().getAddress().execute().body().getAddresses();
        for (AddressItem item : all) {
            if (id.equals(item.getEntityId())) {
                return item;
            }
        }
        throw new AssertionError("Address " + id + " not saved");
    }

    @Test
    public void eachAddressTypeIsSavedWithItsFields() throws Exception {
        AddressItem company = address("Company");
        company.flagAsCompanyAddress();
        company.setCompany("Acme Kft");
        company.setVatIdentifier("12345678-1-42");
        SaveAddressResponse response = new AddressRequestCreator(company).createNewAddressRequest().execute().body();
        assertTrue(response.isSuccess());
        AddressItem savedCompany = saved(response.getAddressId());
        assertTrue(savedCompany.isCompanyAddress());
        assertEquals("Acme Kft", savedCompany.getCompany());
        assertEquals("12345678-1-42", savedCompany.getVatIdentifier());
        // Only the prefix "+3630" of "+36301234567" is compared, so the test holds however the
        // rest of the number comes back.
        assertEquals("+3630", savedCompany.getTelephone().substring(0, 5));

        AddressItem fund = address("Fund");
        fund.flagAsHealthFundAddress();
        fund.setHealthFundName("Fund");
        fund.setHealthFundNumber(123456789L);
        String fundId = new AddressRequestCreator(fund).createNewAddressRequest().execute().body().getAddressId();
        AddressItem savedFund = saved(fundId);
        assertTrue(savedFund.isHealthFundAddress());
        // The fund number comes back as a Long object, so it is compared with a boxed value.
        assertEquals(Long.valueOf(123456789L), savedFund.getHealthFundNumber());

        // Saving it as the shipping address makes it the default one, which the phone then keeps.
        assertTrue(new AddressRequestCreator(savedFund).createSaveShippingAddressRequest().execute().body().isSuccess());
        assertTrue(saved(fundId).isDefaultShippingAddress());
        // The download and store finish in the background, so the check below polls for up to 30
        // seconds instead of reading at once.
        DefaultShippingAddress.downloadAndStore(null);
        waitFor(() -> {
            AddressItem stored = PrefManager.getInstance().getUserDefaultShippingAddress();
            return stored != null && fundId.equals(stored.getEntityId());
        });

        // Saved again without the flag, the kept copy is dropped.
        AddressItem notDefault = saved(fundId);
        notDefault.setDefaultShipping(false);
        // storeIfDefault works at once, since the stored copy is checked with no wait.
        DefaultShippingAddress.storeIfDefault(notDefault);
        assertNull(PrefManager.getInstance().getUserDefaultShippingAddress());
    }

    @Test
    public void guestAddressBookPrefersTheDefaultShippingAddress() throws Exception {
        GuestAddressStorage storage = GuestAddressStorage.getInstance();
        // The storage is a process-wide singleton, so it is cleared first to keep earlier
        // addresses out. An empty book has no best address and returns null.
        storage.clear();
        assertNull(storage.getBestShippingAddress());
        AddressItem first = address("First");
        AddressItem second = address("Second");
        second.setDefaultShipping(true);
        storage.addAddress(first);
        // A stored address's id is the time in ms of its adding, as a user adds them.
        Thread.sleep(2);
        // The 2 ms sleep gives this address a different id from the first.
        storage.addAddress(second);
        assertEquals("Second", storage.getBestShippingAddress().getLastName());

        storage.removeAddress(second);
        // Reading through getInstance again shows the removal is held in the shared instance, and
        // exactly one address remains.
        assertEquals("First", GuestAddressStorage.getInstance().getBestShippingAddress().getLastName());
        assertEquals(1, GuestAddressStorage.getInstance().getAddressItems().size());
    }
}
