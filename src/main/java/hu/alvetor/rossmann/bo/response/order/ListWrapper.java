/*
 * Unwraps a list held in the field item, giving an empty list when absent.
 */
package hu.alvetor.rossmann.bo.response.order;

import java.util.Collections;
import java.util.List;

class ListWrapper<T> {
    private List<T> item;

    public List<T> getList() {
        return item == null ? Collections.emptyList() : item;
    }
}
