/*
 * Models one delivery time slot read from JSON, where the price comes from the "cost" key. The
 * slot exposes its day, start hour, end hour and price to the time-frame UI. It is sorted by slot
 * length and then by start hour, and is passed through Parcels. Only the hour the user picks is
 * set after construction, and it travels with the object.
 */
package hu.alvetor.rossmann.bo.response.shipping.getmethod;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import hu.alvetor.rossmann.ui.timeframe.TimeFrame;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

public class ShippingTime implements Parcelable, Comparable<ShippingTime>, TimeFrame {
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private String date;
    private Integer hour;
    private Integer size;
    private String string;
    @SerializedName("cost")
    private Integer price;
    private Integer selectedHour;

    /**
     * Reads fields in exactly the order writeToParcel writes them; each nullable Integer is
     * preceded by a presence byte, 0 for null and 1 for a value.
     */
    protected ShippingTime(Parcel in) {
        date = in.readString();
        if (in.readByte() == 0) {
            hour = null;
        } else {
            hour = in.readInt();
        }
        if (in.readByte() == 0) {
            size = null;
        } else {
            size = in.readInt();
        }
        string = in.readString();
        // Tests for 1 rather than 0 like the others, which is equivalent because writeToParcel
        // only ever writes 0 or 1 here.
        if (in.readByte() == 1) {
            price = in.readInt();
        } else {
            price = null;
        }
        if (in.readByte() == 0) {
            selectedHour = null;
        } else {
            selectedHour = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        if (hour == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(hour);
        }
        if (size == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(size);
        }
        dest.writeString(string);
        if (price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(price);
        }
        if (selectedHour == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(selectedHour);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShippingTime> CREATOR = new Creator<ShippingTime>() {
        @Override
        public ShippingTime createFromParcel(Parcel in) {
            return new ShippingTime(in);
        }

        @Override
        public ShippingTime[] newArray(int size) {
            return new ShippingTime[size];
        }
    };

    @Override
    public Date getDate() {
        // A date that cannot be parsed is logged and replaced by the current moment, so the UI
        // still gets a Date instead of an exception.
        try {
            return DATE_FORMAT.parse(date);
        } catch (ParseException e) {
            Timber.e(e, "Failed to parse shipping times dates");
            return new Date();
        }
    }

    @Override
    public Integer getFirstHour() {
        return hour;
    }

    /**
     * The end hour is the start plus the slot length, e.g. hour 8 with size 4 gives 12.
     */
    @Override
    public Integer getLastHour() {
        return hour + size;
    }

    public Integer getSize() {
        return size;
    }

    @Override
    public Integer getPrice() {
        return price;
    }

    public String getString() {
        return string;
    }

    @Override
    public int compareTo(@NonNull ShippingTime o) {
        // By size first, then by hour in descending order
        int sizeCompareResult = size.compareTo(o.size);
        if (sizeCompareResult == 0) {
            // The operands are swapped so later hours come first: with equal sizes, this hour 10
            // and other hour 8 gives 8.compareTo(10) < 0, placing 10 before 8.
            return o.hour.compareTo(hour);
        }
        return sizeCompareResult;
    }

    public Integer getSelectedHour() {
        return selectedHour;
    }

    /**
     * This is the only field changed after construction; writeToParcel includes it so the choice
     * survives being parcelled.
     */
    public void setSelectedHour(int hour) {
        this.selectedHour = hour;
    }
}
