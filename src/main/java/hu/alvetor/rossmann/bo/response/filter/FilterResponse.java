/*
 * Holds the response's category object and returns it as its filter set.
 */
package hu.alvetor.rossmann.bo.response.filter;

public class FilterResponse {

    private Filter category;

    public Filter getFilters() {
        return category;
    }
}
