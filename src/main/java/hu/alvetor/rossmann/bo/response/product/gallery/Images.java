/*
 * Gallery wrapper holding the image list read from the JSON key "image".
 */
package hu.alvetor.rossmann.bo.response.product.gallery;

import java.util.List;

public class Images {

    private List<Image> image;

    public List<Image> getImages() {
        return image;
    }

}
