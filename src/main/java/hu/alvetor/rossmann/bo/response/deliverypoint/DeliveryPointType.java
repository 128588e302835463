/*
 * Room entity keyed by id that describes one delivery point type. It holds the default, selected
 * and inactive image paths read from the "image_default", "image_selected" and "image_inactive"
 * JSON keys, along with a price. Room builds it through the no-argument constructor, because the
 * two convenience constructors are marked @Ignore.
 */
package hu.alvetor.rossmann.bo.response.deliverypoint;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity
public class DeliveryPointType {

    /**
     * Integer key that Room uses to store and look up types; the no-argument constructor leaves it
     * null until it is set.
     */
    @PrimaryKey
    private Integer id;

    @SerializedName("image_default")
    private String imageDefault;

    @SerializedName("image_selected")
    private String imageSelected;

    @SerializedName("image_inactive")
    private String imageInactive;

    private Integer price;

    public DeliveryPointType() {
    }

    /**
     * Leaves the selected and inactive images and the price null.
     */
    @Ignore
    public DeliveryPointType(Integer id, String imageDefault) {
        this.id = id;
        this.imageDefault = imageDefault;
    }

    @Ignore
    public DeliveryPointType(Integer id, String imageDefault, String imageSelected, String imageInactive) {
        // Delegates the id and default image to the two-argument constructor, then adds the other
        // two image paths. The price stays null.
        this(id, imageDefault);
        this.imageSelected = imageSelected;
        this.imageInactive = imageInactive;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImageDefault() {
        return imageDefault;
    }

    public void setImageDefault(String imageDefault) {
        this.imageDefault = imageDefault;
    }

    public String getImageInactive() {
        return imageInactive;
    }

    public void setImageInactive(String imageInactive) {
        this.imageInactive = imageInactive;
    }

    public String getImageSelected() {
        return imageSelected;
    }

    public void setImageSelected(String imageSelected) {
        this.imageSelected = imageSelected;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

}
