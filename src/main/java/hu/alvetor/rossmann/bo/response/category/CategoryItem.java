/*
 * Gson-mapped entry of a category listing, marked as a category or a product by its content type,
 * that also tracks analytics impression state through IAnalyticsPromotion.
 */
package hu.alvetor.rossmann.bo.response.category;

import com.google.gson.annotations.SerializedName;

import hu.alvetor.rossmann.bl.analytics.IAnalyticsPromotion;
import hu.alvetor.rossmann.bo.response.Icon;

public class CategoryItem implements IAnalyticsPromotion {

    private static final String TYPE_CATEGORIES = "categories";
    private static final String TYPE_PRODUCTS = "products";

    @SerializedName("entity_id")
    private String entityId;

    private String label;

    @SerializedName("content_type")
    private String contentType;

    @SerializedName("adult")
    private int adultContent;

    private Icon icon;

    /**
     * The transient fields are skipped by Gson and live only in memory, so every parsed item
     * starts not visible, at position 0 and not logged. setVisibleAt and setLogged change them.
     */
    private transient boolean isVisible;

    private transient int position;

    private transient boolean isLogged;

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Returns the icon URL, or an empty string when the JSON had no icon.
     */
    public String getIcon() {
        return icon != null ? icon.getUrl() : "";
    }

    public boolean isCategory() {
        return TYPE_CATEGORIES.equals(contentType);
    }

    public boolean isProduct() {
        return TYPE_PRODUCTS.equals(contentType);
    }

    @Override
    public String getId() {
        return entityId;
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
     * Any positive adult value counts. Zero, a negative value or a missing key, which leaves the
     * default 0, mean not adult.
     */
    public boolean isAdultContent() {
        return adultContent > 0;
    }
}
