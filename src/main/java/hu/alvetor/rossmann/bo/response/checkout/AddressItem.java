/*
 * Models one customer address as it travels in JSON through Gson, with snake_case keys mapped by
 * annotations. The address type and the two default flags are kept as the integer codes the JSON
 * carries. The boolean getters and setters and the flagAs methods translate those codes, and
 * getDisplayName picks the name field that fits the type. Instances come from empty(), the copy
 * constructor or fromJSON. edit overwrites every field but the entity id, and the JSON helpers
 * move single items and lists to and from text.
 */
package hu.alvetor.rossmann.bo.response.checkout;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AddressItem {

    public static final String PHONE_NUMBER_DUMMY = "36309999999";

    /**
     * Integer codes for default_billing and default_shipping: only 1 reads as set, and any other
     * stored value reads as not set.
     */
    private static final int YES = 1;
    private static final int NO = 0;

    /**
     * Server-side identity of the address. It is null on items built by empty(), and Address
     * compares it to spot duplicate default entries.
     */
    @SerializedName("entity_id")
    private String entityId;
    private String firstname;
    private String lastname;
    private String street;
    private String city;
    private String postcode;
    private String telephone;

    // optional
    private String company;
    @SerializedName("vat_id")
    private String vatIdentifier;

    // optional - health fund
    @SerializedName("ep_name")
    private String healthFundName;
    @SerializedName("ep_num")
    private Long healthFundNumber;

    /**
     * Holds an AddressType code (0 private, 1 company, 2 health fund); any other value makes all
     * three type checks false.
     */
    @SerializedName("customer_address_type")
    private int type;

    @SerializedName("default_billing")
    private int defaultBilling;
    @SerializedName("default_shipping")
    private int defaultShipping;

    /**
     * Only reachable inside the class; Gson can create instances through this no-argument
     * constructor, and empty() starts from it.
     */
    private AddressItem() {
    }

    /**
     * Builds a blank private address: required strings are empty, optional fields null, there is
     * no entity id and both default flags are cleared. It returns a copy of this first object.
     */
    public static AddressItem empty() {
        AddressItem addressItem = new AddressItem();
        addressItem.firstname = "";
        addressItem.lastname = "";
        addressItem.street = "";
        addressItem.city = "";
        addressItem.postcode = "";
        addressItem.telephone = "";
        // optional
        addressItem.company = null;
        addressItem.vatIdentifier = null;
        // optional - health fund
        addressItem.healthFundName = null;
        addressItem.healthFundNumber = null;

        addressItem.type = AddressType.PRIVATE.getValue();

        addressItem.defaultBilling = NO;
        addressItem.defaultShipping = NO;
        return new AddressItem(addressItem);
    }

    /**
     * Copies every field, the entity id included; String and Long values are immutable, so the two
     * objects share nothing that can change.
     */
    public AddressItem(AddressItem addressItem) {
        entityId = addressItem.entityId;
        firstname = addressItem.firstname;
        lastname = addressItem.lastname;
        street = addressItem.street;
        city = addressItem.city;
        postcode = addressItem.postcode;
        telephone = addressItem.telephone;
        // optional
        company = addressItem.company;
        vatIdentifier = addressItem.vatIdentifier;
        // optional - health fund
        healthFundName = addressItem.healthFundName;
        healthFundNumber = addressItem.healthFundNumber;

        type = addressItem.type;

        defaultBilling = addressItem.defaultBilling;
        defaultShipping = addressItem.defaultShipping;
    }

    public String getCompany() {
        return company;
    }

    public String getVatIdentifier() {
        // formats an unformatted VAT id into 8-1-2 digit groups
        if (vatIdentifier != null && !vatIdentifier.isEmpty()) {
            // Any dash counts as already formatted, so a stored value is reformatted at most once.
            if (!vatIdentifier.contains("-")) {
                // The result is written back to the field, so later calls, toJSON and edit see the
                // dashed form. Example: 12345678901 becomes 12345678-9-01. The substrings need at
                // least 11 characters.
                vatIdentifier = vatIdentifier.substring(0, 8) + "-" + vatIdentifier.substring(8, 9) + "-" + vatIdentifier.substring(9, 11);
            }
        }

        return vatIdentifier;
    }

    public String getHealthFundName() {
        return healthFundName;
    }

    public Long getHealthFundNumber() {
        return healthFundNumber;
    }

    public int getType() {
        return type;
    }

    public boolean isDefaultShippingAddress() {
        return defaultShipping == YES;
    }

    public boolean isDefaultBillingAddress() { return defaultBilling == YES; }

    /**
     * True only when the trimmed postcode has exactly four characters and starts with 1: " 1051 "
     * passes, while "2051" and "10510" fail. A null postcode counts as empty and fails.
     */
    public boolean isRossmannCourierAvailableForItems() {
        String postcode = this.postcode != null ? this.postcode.trim() : "";
        return postcode.length() == 4 && postcode.startsWith("1");
    }

    /**
     * The postcode, city and street getters turn null into an empty string; the name, telephone
     * and optional getters return null as it is.
     */
    public String getPostcode() {
        return postcode != null ? postcode : "";
    }

    public String getCity() {
        return city != null ? city : "";
    }

    public String getStreet() {
        return street != null ? street : "";
    }

    public String getEntityId() {
        return entityId;
    }

    public String getFirstName() {
        return firstname;
    }

    public String getLastName() {
        return lastname;
    }

    public String getTelephone() { return telephone; }

    public int getDefaultBilling() {
        return defaultBilling;
    }

    public int getDefaultShipping() {
        return defaultShipping;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setVatIdentifier(String vatIdentifier) {
        this.vatIdentifier = vatIdentifier;
    }

    public void setHealthFundName(String healthFundName) {
        this.healthFundName = healthFundName;
    }

    public void setHealthFundNumber(Long healthFundNumber) {
        this.healthFundNumber = healthFundNumber;
    }

    /**
     * Stores the flag as 1 or 0, the form the JSON carries.
     */
    public void setDefaultShipping(boolean isDefaultShipping) {
        this.defaultShipping = isDefaultShipping ? YES : NO;
    }

    public void setDefaultBilling(boolean isDefaultBilling) {
        this.defaultBilling = isDefaultBilling ? YES : NO;
    }

    /**
     * Overwrites every field from other except entityId, so the target keeps its server identity
     * while taking the edited content.
     */
    public void edit(AddressItem other) {
        firstname = other.firstname;
        lastname = other.lastname;
        street = other.street;
        city = other.city;
        postcode = other.postcode;
        telephone = other.telephone;
        // optional
        company = other.company;
        vatIdentifier = other.vatIdentifier;
        // optional - health fund
        healthFundName = other.healthFundName;
        healthFundNumber = other.healthFundNumber;

        type = other.type;

        defaultBilling = other.defaultBilling;
        defaultShipping = other.defaultShipping;
    }

    /**
     * Joins the raw postcode, city and street fields with single spaces, without the null-to-empty
     * handling of their getters.
     */
    public String getFullAddress() {
        return postcode + " " + city + " " + street;
    }

    public boolean isPrivateAddress() {
        return type == AddressType.PRIVATE.getValue();
    }

    public boolean isCompanyAddress() {
        return type == AddressType.COMPANY.getValue();
    }

    public boolean isHealthFundAddress() {
        return type == AddressType.HEALTH_FUND.getValue();
    }

    public void flagAsPrivateAddress() {
        type = AddressType.PRIVATE.getValue();
    }

    public void flagAsCompanyAddress() {
        type = AddressType.COMPANY.getValue();
    }

    public void flagAsHealthFundAddress() {
        type = AddressType.HEALTH_FUND.getValue();
    }

    /**
     * Private addresses show the last name then the first name, company ones the company name and
     * health fund ones the fund name; any other type code gives an empty string.
     */
    public String getDisplayName() {
        if (isPrivateAddress()) {
            return String.format("%s %s", lastname, firstname);
        } else if (isCompanyAddress()) {
            return company;
        } else if (isHealthFundAddress()) {
            return healthFundName;
        }

        return "";
    }

    /**
     * Serializes under the annotated key names such as entity_id and default_billing; Gson leaves
     * out null fields by default.
     */
    public String toJSON() { return new Gson().toJson(this); }

    public static String toListJSON(List<AddressItem> addressItems) {
        return new Gson().toJson(addressItems);
    }

    public static AddressItem fromJSON(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, AddressItem.class);
    }

    /**
     * The TypeToken keeps the element type, so Gson builds AddressItem objects rather than maps;
     * the result is copied into an ArrayList to match the declared return type.
     */
    public static ArrayList<AddressItem> fromListJSON(String json) {
        TypeToken<List<AddressItem>> listType = new TypeToken<List<AddressItem>>() {};
        Gson gson = new Gson();
        return new ArrayList<>((Collection<AddressItem>) gson.fromJson(json, listType.getType()));
    }

    /**
     * Integer codes compared against and written into the type field.
     */
    private enum AddressType {

        PRIVATE(0), COMPANY(1), HEALTH_FUND(2);


        private final int value;


         AddressType(int value) {
            this.value = value;
        }


        public int getValue() {
            return value;
        }
    }
}
