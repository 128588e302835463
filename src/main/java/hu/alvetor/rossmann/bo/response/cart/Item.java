/*
 * A cart line item that implements the priced-product and analytics interfaces. Display price
 * strings come from the formatted price, while numeric and net values come from the plain price,
 * both delegated to Price. Besides the server quantity it keeps a transient working quantity that
 * can diverge from it. setQuantity and fillAdapterQuantities bring the two back in line. The whole
 * object can be written to and rebuilt from a Parcel, field by field in a fixed order.
 */
package hu.alvetor.rossmann.bo.response.cart;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import hu.alvetor.rossmann.bl.analytics.IAnalyticsProduct;
import hu.alvetor.rossmann.bo.response.IPricedProduct;
import hu.alvetor.rossmann.bo.response.Icon;
import hu.alvetor.rossmann.bo.response.Price;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class Item implements Parcelable, IPricedProduct, IAnalyticsProduct {

    private Icon icon;
    private Price price;
    private Messages messages;
    @SerializedName("entity_id")
    private String entityId;
    @SerializedName("entity_type")
    private String entityType;
    @SerializedName("item_id")
    private String itemId;
    @SerializedName("qty")
    private Integer quantity;
    /**
     * Marked transient, so serialization skips it. It stays null after JSON parsing until set, and
     * equals quantity after unparcelling or setQuantity.
     */
    private transient Integer tempQuantity;
    @SerializedName("unit_price")
    private String unitPrice;
    @SerializedName("unit_discount_price")
    private String unitDiscountPrice;
    @SerializedName("formated_price")
    private Price formattedPrice;
    private String name;
    private String code;
    @SerializedName("badge_icon")
    private String badgeIcon;
    @SerializedName("badge_percent")
    private String badgePercent;

    private String manufacturer;

    private String categories;
    /**
     * Starts as an empty list when the field initializer runs; getOption still guards against
     * null.
     */
    private List<ProductOption> options = Collections.emptyList();

    /**
     * Reads fields in the same order writeToParcel writes them; any change to one method must be
     * mirrored in the other.
     */
    protected Item(Parcel in) {
        entityId = in.readString();
        entityType = in.readString();
        itemId = in.readString();
        unitPrice = in.readString();
        unitDiscountPrice = in.readString();
        name = in.readString();
        code = in.readString();
        // A leading byte flags whether a quantity follows, so a null quantity survives the round
        // trip instead of being read as an int.
        if (in.readByte() == 0) {
            quantity = null;
        } else {
            quantity = in.readInt();
        }
        // The working quantity is not parcelled; it is reset here to the restored server quantity.
        tempQuantity = quantity;
        icon = in.readParcelable(Icon.class.getClassLoader());
        price = in.readParcelable(Price.class.getClassLoader());
        formattedPrice = in.readParcelable(Price.class.getClassLoader());
        badgeIcon = in.readString();
        badgePercent = in.readString();
        categories = in.readString();
        manufacturer = in.readString();
        options = in.createTypedArrayList(ProductOption.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(entityId);
        dest.writeString(entityType);
        dest.writeString(itemId);
        dest.writeString(unitPrice);
        dest.writeString(unitDiscountPrice);
        dest.writeString(name);
        dest.writeString(code);
        // Writes 0 for a missing quantity, or 1 followed by the value, matching what the
        // constructor reads.
        if (quantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(quantity);
        }
        dest.writeParcelable(icon, flags);
        dest.writeParcelable(price, flags);
        dest.writeParcelable(formattedPrice, flags);
        dest.writeString(badgeIcon);
        dest.writeString(badgePercent);
        dest.writeString(categories);
        dest.writeString(manufacturer);
        dest.writeTypedList(options);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    /**
     * @return The itemId
     */
    public String getItemId() {
        return itemId;
    }

    /**
     * @return The name
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * @return The code
     */
    public String getCode() {
        return code;
    }

    /**
     * @return The quantity
     */
    @Override
    public Integer getQuantity() {
        return quantity;
    }

    public String getIcon() {
        return icon != null ? icon.getUrl() : "";
    }

    @Override
    public String toString() {
        return "cart id:" + itemId + "quantity: " + quantity;
    }

    /**
     * Updates both quantities so that the working copy matches the new value.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
        this.tempQuantity = quantity;
    }

    /**
     * Display strings come from formattedPrice, while the numeric getters below read price; both
     * objects are expected to be non-null here.
     */
    @Override
    public String getPrice(){
        return formattedPrice.getPrice();
    }

    @Override
    public Integer getNetValue() {
        return price.getNetValue();
    }

    @Override
    public String getSpecialUnitPrice() {
        return unitDiscountPrice;
    }

    @Override
    public String getPriceWithoutCurrency(){
        return formattedPrice.getPriceWithoutCurrency();
    }

    @Override
    public String getUnitPrice() {
        return unitPrice;
    }


    @Override
    public String getSpecialPriceWithoutCurrency() {
        return formattedPrice.getSpecialPriceWithoutCurrency();
    }

    /**
     * Never null, because Price returns 0 when the regular price cannot be parsed.
     */
    @Override
    public @NonNull Integer getPriceValue() {
        return price.getPriceValue();
    }

    @Override
    public @Nullable Integer getSpecialPriceValue() {
        return price.getSpecialPriceValue();
    }

    /**
     * True when the first message option has type error; CartSummary.hasItemWithWarning checks
     * every item with this.
     */
    public boolean isNotAvailable() {
        return messages != null && messages.isError();
    }

    public String getBadgeIcon() {
        return badgeIcon;
    }

    public String getBadgePercent() {
        return badgePercent;
    }

    @Override
    public String getCategories() {
        return categories;
    }

    @Override
    public String getManufacturer() {
        return manufacturer;
    }

    public Integer getTempQuantity() {
        return tempQuantity;
    }

    public void setTempQuantity(Integer tempQuantity) {
        this.tempQuantity = tempQuantity;
    }

    /**
     * Joins the texts of the first two options with a slash and ignores any further ones. Texts
     * "Red" and "M" give "Red/M", a single "Red" gives "Red", and no options give null.
     */
    @Override
    public String getOption() {
        final StringBuilder sb = new StringBuilder();
        if(getOptions() != null && getOptions().size() > 0) {
            String firstText = getOptions().get(0).getText();
            sb.append(firstText);
        }

        if(getOptions() != null && getOptions().size() > 1) {
            sb.append('/');
            String secondText = getOptions().get(1).getText();
            sb.append(secondText);
        }

        return !sb.toString().isEmpty() ? sb.toString() : null;
    }

    public List<ProductOption> getOptions() {
        return options;
    }

    /**
     * Parses the string entity id, logging the error and returning null when it is not a valid
     * integer.
     */
    @Override
    public Integer getEntityId() {
        Integer id = null;
        try{
            id = Integer.parseInt(entityId);
        }catch (NumberFormatException e){
            Timber.e(e);
        }
        return id;
    }

    public boolean hasBadgeIcon() {
        return badgeIcon != null && !badgeIcon.isEmpty();
    }

    /**
     * Resets each item's working quantity to its server quantity, discarding any value set through
     * setTempQuantity.
     */
    public static void fillAdapterQuantities(List<Item> items) {
        for (Item item : items) {
            item.setTempQuantity(item.getQuantity());
        }
    }
}
