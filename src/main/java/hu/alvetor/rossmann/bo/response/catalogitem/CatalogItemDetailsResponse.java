/*
 * Gson-mapped details of a catalog item: whether its type is a category or a product, its id, the
 * filters and orders lists attached to it, and its path of ids.
 */
package hu.alvetor.rossmann.bo.response.catalogitem;

import com.google.gson.annotations.SerializedName;

import hu.alvetor.rossmann.bo.request.FilterItem;

import java.util.Collections;
import java.util.List;

public class CatalogItemDetailsResponse {

    private String id;
    private String type;
    private List<FilterItem> filters;
    private List<FilterItem> orders;
    @SerializedName("path_id_list")
    private List<List<String>> pathIdList;

    /**
     * Type matching is exact and case-sensitive. A null or other type makes both isCategory and
     * isProduct false.
     */
    public boolean isCategory() {
        return "category".equals(type);
    }

    public boolean isProduct() {
        return "product".equals(type);
    }

    public String getId() {
        return id;
    }

    /**
     * hasFilters and hasOrders treat null and empty alike. The plain getters still return the
     * field as parsed, which may be null.
     */
    public boolean hasFilters() {
        return (filters != null && !filters.isEmpty());
    }

    public List<FilterItem> getFilters() {
        return filters;
    }

    public boolean hasOrders() {
        return (orders != null && !orders.isEmpty());
    }

    public List<FilterItem> getOrders() {
        return orders;
    }

    /**
     * Only the first path is used. With [["1","5"],["2"]] this returns ["1","5"]; a null or empty
     * outer list yields an immutable empty list.
     */
    public List<String> getPathIdList() {
        if (pathIdList != null && !pathIdList.isEmpty()) {
            return pathIdList.get(0);
        }

        return Collections.emptyList();
    }
}
