/*
 * One gallery image, holding its file variants from the JSON key "file".
 */
package hu.alvetor.rossmann.bo.response.product.gallery;

import java.util.List;

public class Image {

    private List<GalleryItem> file;

    public List<GalleryItem> getFile() {
        return file;
    }

}
