/*
 * Delivery location stored by Room under the composite key (typeId, id). It is read by Gson from
 * keys including "lat", "long" and "opening_hours". It is a cluster item for both Google and
 * Huawei map clustering and can be passed through a Parcel. Selection, inactive state and price
 * are @Ignore fields, so Room does not store them. The parcel carries only typeId, id,
 * coordinates, city, address, name, zip and price. District, image paths, active, opening hours
 * and both flags come back as null or false after unparcelling.
 */
package hu.alvetor.rossmann.bo.response.deliverypoint;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Random;

import timber.log.Timber;

@Entity(primaryKeys = {"typeId", "id"})
public class DeliveryPoint implements ClusterItem, com.huawei.maps.android.clustering.ClusterItem, Parcelable {

    // Together with id this forms the primary key. The -1 default marks an unset value, which the
    // parcel writes as absent and reads back as -1.
    @NonNull
    private Integer typeId = NOT_EXIST;

    @NonNull
    private Integer id = NOT_EXIST;

    @SerializedName("lat")
    private Double latitude;

    @SerializedName("long")
    private Double longitude;

    private String city;

    private String address;

    private String name;

    private Integer zip;

    private String defaultImagePath;

    private String selectedImagePath;

    private String inactiveImagePath;

    private String district;

    // Not stored in the Room table; it is set only through setPrice or the parcel.
    @Ignore
    private Integer price;

    // In-memory UI state toggled by select and unselect; neither Room nor the parcel keeps it.
    @Ignore
    private boolean isSelected = false;

    @Ignore
    private boolean isInactive = false;

    private Integer active;

    @SerializedName("opening_hours")
    private String openingHours;

    // Room uses this constructor because both others are marked @Ignore.
    public DeliveryPoint() {
    }

    /**
     * Creates a point with a random type at a random position.
     */
    @Ignore
    public DeliveryPoint(int id) {
        // typeId is 0 or 1, and the coordinates are uniform within the two fixed ranges. For
        // example, Math.random() returning 0.5 gives longitude 16.446533 + 6.108399 * 0.5 =
        // 19.5007325.
        this.id = id;
        this.typeId = new Random().nextInt(2);
        this.longitude = 16.446533 + (22.554932 - 16.446533) * Math.random();
        this.latitude = 46.045119 + (48.577061 - 46.045119) * Math.random();
    }

    // Must read in exactly the order writeToParcel writes: typeId, id, latitude, longitude, city,
    // address, name, zip, price. Each nullable number is preceded by a flag byte, where 0 means
    // absent and 1 means present.
    protected DeliveryPoint(Parcel in) {
        if (in.readByte() == 0) {
            // An absent key part falls back to -1 and is logged as an error rather than thrown.
            typeId = NOT_EXIST;
            Timber.e("Delivery point typeId is null after unparcel");
        } else {
            typeId = in.readInt();
        }

        if (in.readByte() == 0) {
            id = NOT_EXIST;
            Timber.e("Delivery point id is null after unparcel");
        } else {
            id = in.readInt();
        }

        if (in.readByte() == 0) {
            latitude = null;
        } else {
            latitude = in.readDouble();
        }

        if (in.readByte() == 0) {
            longitude = null;
        } else {
            longitude = in.readDouble();
        }

        city = in.readString();
        address = in.readString();
        name = in.readString();
        if (in.readByte() == 0) {
            zip = null;
        } else {
            zip = in.readInt();
        }
        if (in.readByte() == 0) {
            price = null;
        } else {
            price = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Cluster markers get no title or snippet text.
    @Override
    public String getSnippet() {
        return "";
    }

    @Override
    public String getTitle() {
        return "";
    }

    // Both coordinates are unboxed here, so a point with a null latitude or longitude throws
    // NullPointerException when placed on a map.
    @Override
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }

    @Override
    public com.huawei.hms.maps.model.LatLng getPositionHMS() {
        return new com.huawei.hms.maps.model.LatLng(latitude, longitude);
    }

    @NonNull
    public Integer getTypeId() {
        return typeId;
    }

    public void setDefaultImagePath(String defaultImagePath) {
        this.defaultImagePath = defaultImagePath;
    }

    public void setSelectedImagePath(String selectedImagePath) {
        this.selectedImagePath = selectedImagePath;
    }

    public void setInactiveImagePath(String inactiveImagePath) {
        this.inactiveImagePath = inactiveImagePath;
    }

    public String getDefaultImagePath() {
        return defaultImagePath;
    }

    public String getSelectedImagePath() {
        return selectedImagePath;
    }

    public String getInactiveImagePath() {
        return inactiveImagePath;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public Integer getZip() {
        return zip;
    }

    public void select() {
        isSelected = true;
    }

    public void unselect() {
        isSelected = false;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setInactive(boolean inactive) {
        isInactive = inactive;
    }

    public boolean isInactive() {
        return isInactive;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The comparison unboxes typeId, so any value equal to -1 is written as the absent flag.
        if (typeId == NOT_EXIST) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(typeId);
        }

        if (id == NOT_EXIST) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }

        if (latitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(latitude);
        }

        if (longitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(longitude);
        }

        // Parcel.writeString accepts null, so the strings need no flag byte, and readString
        // restores null.
        dest.writeString(city);
        dest.writeString(address);
        dest.writeString(name);

        if (zip == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(zip);
        }

        if (price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(price);
        }
    }

    // Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
    public static final Creator<DeliveryPoint> CREATOR = new Creator<DeliveryPoint>() {
        @Override
        public DeliveryPoint createFromParcel(Parcel in) {
            return new DeliveryPoint(in);
        }

        @Override
        public DeliveryPoint[] newArray(int size) {
            return new DeliveryPoint[size];
        }
    };

    public @NonNull
    Integer getId() {
        return id;
    }

    public @Nullable
    Double getLatitude() {
        return latitude;
    }

    public @Nullable
    Double getLongitude() {
        return longitude;
    }

    public void setTypeId(@NonNull Integer typeId) {
        this.typeId = typeId;
    }

    public void setId(@NonNull Integer id) {
        this.id = id;
    }

    public void setLatitude(@Nullable Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(@Nullable Double longitude) {
        this.longitude = longitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpeningHours(String openingHours) {
        this.openingHours = openingHours;
    }

    public void setZip(Integer zip) {
        this.zip = zip;
    }

    // A missing district is returned as an empty string, not null.
    public String getDistrict() {
        return district == null ? "" : district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    // Sentinel for a typeId or id that has not been set.
    private static final int NOT_EXIST = -1;
}
