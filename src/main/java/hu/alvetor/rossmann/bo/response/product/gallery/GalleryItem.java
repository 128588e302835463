package hu.alvetor.rossmann.bo.response.product.gallery;

/**
 * One image of a product gallery. The type names the size, e.g. "big".
 */
public class GalleryItem {

    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
