/*
 * One row of the order list, filled from JSON and passed between Android components as a
 * Parcelable. The constructor and writeToParcel must handle the five strings in the same order.
 * The status is compared with fixed texts to sort an order into success or failure.
 */
package hu.alvetor.rossmann.bo.response.orderlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderItem implements Parcelable {
    @SerializedName("entity_id")
    private String entityId;
    private String number;
    private String date;
    private String total;
    private String status;

    /**
     * Reads the fields in the exact order that writeToParcel writes them; reordering either side
     * would swap values between fields.
     */
    protected OrderItem(Parcel in) {
        entityId = in.readString();
        number = in.readString();
        date = in.readString();
        total = in.readString();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(entityId);
        dest.writeString(number);
        dest.writeString(date);
        dest.writeString(total);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static creator to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<OrderItem> CREATOR = new Parcelable.Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel in) {
            return new OrderItem(in);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };

    public String getEntityId() {
        return entityId;
    }

    /**
     * Only the number is null-safe here; the other getters can return null.
     */
    public String getNumber() {
        return number == null ? "" : number;
    }

    public String getDate() {
        return date;
    }

    public String getTotal() {
        return total;
    }

    public String getStatus() {
        return status;
    }

    /**
     * True only for one of the two listed status texts; a null status gives false.
     */
    public boolean isSuccessful() {
        return status != null && ("Sikeres".equals(status) || "Átadva".equals(status)) ;
    }

    /**
     * A status that matches neither list makes both isSuccessful and isFailed return false.
     */
    public boolean isFailed() {
        return status != null && ("Sikertelen".equals(status) || "Sztornó".equals(status) || "Sztornózott".equals(status)) ;
    }
}
