/*
 * Gson-mapped product entry of a category listing. It supplies price text and values through
 * IPricedProduct, product and list-position data for analytics, and can be passed between Android
 * components as a Parcelable. Price figures come from the nested Price object, with empty strings
 * or null when it is absent. Parceling writes every JSON-backed field in a fixed order that the
 * parcel constructor reads back; each nullable Integer is stored as a presence byte before its
 * value. The transient visibility, position and logged fields are neither parsed nor parcelled, so
 * a rebuilt item starts unseen at position 0.
 */
package hu.alvetor.rossmann.bo.response.category;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import hu.alvetor.rossmann.bl.analytics.IAnalyticsListItem;
import hu.alvetor.rossmann.bl.analytics.IAnalyticsProduct;
import hu.alvetor.rossmann.bo.response.IPricedProduct;
import hu.alvetor.rossmann.bo.response.Icon;
import hu.alvetor.rossmann.bo.response.Price;

public class ProductItem implements Parcelable, IPricedProduct, IAnalyticsProduct, IAnalyticsListItem {

    /**
     * Android rebuilds items through this creator, which delegates to the parcel constructor.
     */
    public static final Creator<ProductItem> CREATOR = new Creator<ProductItem>() {
        @Override
        public ProductItem createFromParcel(Parcel in) {
            return new ProductItem(in);
        }

        @Override
        public ProductItem[] newArray(int size) {
            return new ProductItem[size];
        }
    };

    private Icon icon;

    private String name;

    @SerializedName("entity_id")
    private Integer entityId;

    private Price price;

    @SerializedName("badge_percent")
    private String badgePercent;

    @SerializedName("badge_icon")
    private String badgeIcon;

    @SerializedName("unit_price")
    private String unitPrice;

    @SerializedName("unit_discount_price")
    private String unitDiscountPrice;

    @SerializedName("short_description")
    private String shortDescription;

    @SerializedName("in_stock")
    private Integer inStock;

    @SerializedName("is_salable")
    private Integer isSalable;

    @Nullable
    private String manufacturer;

    @SerializedName("has_options")
    private Integer hasOptions;

    @SerializedName("adult")
    private int adultContent;

    private String categories;

    private String sku;

    private transient boolean isVisible;

    private transient int position;

    private transient boolean isLogged;

    /**
     * Reads fields in the exact order writeToParcel writes them. Adding, removing or reordering a
     * field on only one side shifts every later read and corrupts the result.
     */
    protected ProductItem(Parcel in) {
        // A 0 byte means entityId was null. Otherwise the int follows: bytes 1 then 42 restore
        // entityId 42.
        if (in.readByte() == 0) {
            entityId = null;
        } else {
            entityId = in.readInt();
        }
        name = in.readString();
        icon = in.readParcelable(Icon.class.getClassLoader());
        badgeIcon = in.readString();
        badgePercent = in.readString();
        price = in.readParcelable(Price.class.getClassLoader());
        unitPrice = in.readString();
        unitDiscountPrice = in.readString();
        // inStock, isSalable and hasOptions use the same presence-byte scheme as entityId.
        if (in.readByte() == 0) {
            inStock = null;
        } else {
            inStock = in.readInt();
        }
        if (in.readByte() == 0) {
            isSalable = null;
        } else {
            isSalable = in.readInt();
        }
        manufacturer = in.readString();
        shortDescription = in.readString();
        categories = in.readString();
        sku = in.readString();
        if (in.readByte() == 0) {
            hasOptions = null;
        } else {
            hasOptions = in.readInt();
        }
        // adultContent is a primitive int and is always written, so no presence byte comes before
        // it.
        adultContent = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a 0 byte for a null Integer, or 1 followed by the value, because writeInt cannot
        // carry null.
        if (entityId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(entityId);
        }
        dest.writeString(name);
        // writeParcelable records the object's class, so the constructor reads with a class loader
        // that can find Icon and Price.
        dest.writeParcelable(icon, flags);
        dest.writeString(badgeIcon);
        dest.writeString(badgePercent);
        dest.writeParcelable(price, flags);
        dest.writeString(unitPrice);
        dest.writeString(unitDiscountPrice);
        if (inStock == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(inStock);
        }
        if (isSalable == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isSalable);
        }
        dest.writeString(manufacturer);
        dest.writeString(shortDescription);
        dest.writeString(categories);
        dest.writeString(sku);
        if (hasOptions == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(hasOptions);
        }
        dest.writeInt(adultContent);
    }

    public String getTitle() {
        return name;
    }

    /**
     * Returns the literal text placeholder when no icon was parsed, unlike CategoryItem, which
     * returns an empty string.
     */
    public String getIcon() {
        return icon != null ? icon.getUrl() : "placeholder";
    }

    @Override
    public String getPriceWithoutCurrency() {
        return price != null ? price.getPriceWithoutCurrency() : "";
    }

    @Override
    public String getSpecialPriceWithoutCurrency() {
        return price != null ? price.getSpecialPriceWithoutCurrency() : "";
    }

    @Override
    @NonNull
    public Integer getPriceValue() {
        return price != null ? price.getPriceValue() : null;
    }

    @Nullable
    @Override
    public Integer getSpecialPriceValue() {
        return price != null ? price.getSpecialPriceValue() : null;
    }

    @Override
    public String getUnitPrice() {
        return unitPrice;
    }

    public String getDescription() {
        return shortDescription;
    }

    @Override
    public String getManufacturer() {
        return manufacturer;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public void setVisibleAt(int position) {
        this.isVisible = true;
        this.position = position;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setLogged() {
        isLogged = true;
    }

    @Override
    public boolean isLogged() {
        return isLogged;
    }

    /**
     * Only the value 1 means in stock. Null, 0 or any other number reads as out of stock.
     */
    public boolean isInStock() {
        return inStock != null && inStock == 1;
    }

    // Salable only when also in stock
    public boolean isSalable() {
        // Example: isSalable 1 with inStock 0 gives false.
        return isSalable != null && isSalable == 1 && inStock != null && inStock == 1;
    }

    @Override
    public String getSpecialUnitPrice() {
        // The discounted unit price falls back to an empty string, while getUnitPrice returns the
        // field as parsed, possibly null.
        return unitDiscountPrice == null ? "" : unitDiscountPrice;
    }

    /**
     * Neither an option nor a quantity is held here, so getOption and getQuantity both return
     * null.
     */
    @Override
    public String getOption() {
        return null;
    }

    @Override
    public String getPrice() {
        return price != null ? price.getPrice() : "";
    }

    @Override
    public Integer getQuantity() {
        return null;
    }

    /**
     * Net value comes from the nested Price, or null when the item has no price.
     */
    @Override
    public Integer getNetValue() {
        return price != null ? price.getNetValue() : null;
    }

    public String getBadgeIcon() {
        return badgeIcon;
    }

    public String getSku() {
        return sku;
    }

    public String getBadgePercent() {
        return badgePercent;
    }

    @Override
    public String getCategories() {
        return categories;
    }

    @Override
    public Integer getEntityId() {
        return entityId;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Uses the same rule as isInStock: only 1 counts as having options.
     */
    public boolean hasOptions() {
        return hasOptions != null && hasOptions == 1;
    }

    /**
     * Any positive adult value marks the product adult. A missing key leaves the field at 0.
     */
    public boolean isAdultContent() {
        return adultContent > 0;
    }
}
