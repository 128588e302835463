/*
 * Gson-mapped response carrying a single url string, which is null if the JSON omits it.
 */
package hu.alvetor.rossmann.bo.response.category;

public class DiscountCatalogResponse {
    private String url;

    public String getUrl() {
        return url;
    }
}
