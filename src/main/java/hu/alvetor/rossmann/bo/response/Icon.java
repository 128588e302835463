/*
 * Carries one image address and lets Android copy it through a Parcel, so it can travel between
 * components or in saved state.
 */
package hu.alvetor.rossmann.bo.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Image reference of a product or category; the JSON carries its address under "url".
 */
public class Icon implements Parcelable {

    private String url;

    /**
     * Reads fields in the order writeToParcel writes them, so a new field must go into both at the
     * same position.
     */
    protected Icon(Parcel in) {
        url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Icon> CREATOR = new Creator<Icon>() {
        @Override
        public Icon createFromParcel(Parcel in) {
            return new Icon(in);
        }

        @Override
        public Icon[] newArray(int size) {
            return new Icon[size];
        }
    };
}
