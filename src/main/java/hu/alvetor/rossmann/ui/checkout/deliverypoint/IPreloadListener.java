/*
 * Callback reporting a preloaded image file for a generic id and image type.
 */
package hu.alvetor.rossmann.ui.checkout.deliverypoint;

import java.io.File;

public interface IPreloadListener {
    void onImagePreloaded(Integer genericId, File pathToImage, int imageType);
}
