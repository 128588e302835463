/*
 * Package-private body of a category response. It holds the category header, the subcategory items
 * (JSON key items) and a Products wrapper, with null fallbacks for the URL and the lists.
 */
package hu.alvetor.rossmann.bo.response.category;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Data {

    @SerializedName("category_info")
    private CategoryInfo categoryInfo;
    @SerializedName("items")
    @Nullable
    private List<CategoryItem> categories;
    private Products products;

    String getParentTitle() {
        return categoryInfo.getParentTitle();
    }

    @Nullable
    String getCategoryURL() {
        return categoryInfo == null ? null : categoryInfo.getCategoryURL();
    }

    /**
     * Returns the parsed list itself when present, so changes made by callers affect this object.
     */
    List<CategoryItem> getCategories() {
        return categories != null ? categories : Collections.emptyList();
    }

    /**
     * Delegates to Products.getItems, which also replaces a missing item list with a new empty
     * one.
     */
    public List<ProductItem> getProducts() {
        return products != null ? products.getItems() : new ArrayList<>();
    }
}
