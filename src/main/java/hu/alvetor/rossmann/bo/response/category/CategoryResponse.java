/*
 * Top-level category response that unwraps the nested Data object. It returns null for the URL and
 * empty lists when that object is missing.
 */
package hu.alvetor.rossmann.bo.response.category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class CategoryResponse {

    private Data category;

    public String getParentTitle() {
        return category.getParentTitle();
    }

    @Nullable
    public String getCategoryURL() {
        if (category == null) {
            return null;
        } else {
            return category.getCategoryURL();
        }
    }

    /**
     * The fallbacks differ: categories get an immutable empty list, products a new ArrayList.
     * Callers must not add to the category list.
     */
    public List<CategoryItem> getCategories() {
        if (category != null) {
            return category.getCategories();
        } else {
            return Collections.emptyList();
        }
    }

    public List<ProductItem> getProducts() {
        if (category != null) {
            return category.getProducts();
        } else {
            return new ArrayList<>();
        }
    }
}
