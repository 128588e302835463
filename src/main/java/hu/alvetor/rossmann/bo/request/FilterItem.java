package hu.alvetor.rossmann.bo.request;

import android.text.TextUtils;

import java.util.List;

/**
 * One filter or sort order of a product list request: the filter or order code as name, and the
 * chosen value. Several chosen values are joined with ",", e.g. "3,7". Also read from catalog item
 * details, where a link brings its filters along.
 */
public class FilterItem {

    private final String name;
    private final String value;

    public FilterItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public FilterItem(String name, List<String> values) {
        this(name, TextUtils.join(",", values));
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
