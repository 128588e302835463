/*
 * Gson-mapped category header with the parent title and the category URL. Each stays null when the
 * JSON lacks its key.
 */
package hu.alvetor.rossmann.bo.response.category;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public class CategoryInfo {
    @SerializedName("parent_title")
    private String parentTitle;
    @SerializedName("category_url")
    private String categoryURL;

   public String getParentTitle() {
        return parentTitle;
    }

    @Nullable
   public String getCategoryURL() {
        return categoryURL;
    }
}
