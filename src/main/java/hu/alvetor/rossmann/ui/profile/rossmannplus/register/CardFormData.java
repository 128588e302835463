/*
 * Immutable set of registration form values (card number, address, phone and birthdate), built
 * with Builder and passed between components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the eight strings in the same order, which is what lets CREATOR rebuild an
 * equal object. Any new field must be added at the same position in both.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.register;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class CardFormData implements Parcelable {
    /**
     * The Android framework uses this to rebuild instances from a Parcel, for example when the
     * object travels in an Intent extra.
     */
    public static final Creator<CardFormData> CREATOR = new Creator<CardFormData>() {
        @Override
        public CardFormData createFromParcel(Parcel in) {
            return new CardFormData(in);
        }

        @Override
        public CardFormData[] newArray(int size) {
            return new CardFormData[size];
        }
    };
    private final String cardNumber;
    private final String postcode;
    private final String city;
    private final String streetType;
    private final String streetName;
    private final String streetNumber;
    private final String telephone;
    private final String birthdate;

    private CardFormData(Builder builder) {
        this.cardNumber = builder.cardNumber;
        this.postcode = builder.postcode;
        this.city = builder.city;
        this.streetType = builder.streetType;
        this.streetName = builder.streetName;
        this.streetNumber = builder.streetNumber;
        this.telephone = builder.telephone;
        this.birthdate = builder.birthdate;
    }

    /**
     * The read order must mirror writeToParcel exactly; swapping two lines would silently swap
     * values such as city and postcode.
     */
    protected CardFormData(Parcel in) {
        cardNumber = in.readString();
        postcode = in.readString();
        city = in.readString();
        streetType = in.readString();
        streetName = in.readString();
        streetNumber = in.readString();
        telephone = in.readString();
        birthdate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so fields left unset in the Builder come back from the parcel
        // as null.
        dest.writeString(cardNumber);
        dest.writeString(postcode);
        dest.writeString(city);
        dest.writeString(streetType);
        dest.writeString(streetName);
        dest.writeString(streetNumber);
        dest.writeString(telephone);
        dest.writeString(birthdate);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getCity() {
        return city;
    }

    public String getStreetType() {
        return streetType;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public static final class Builder {
        /**
         * Only the card number has a default; a form built with just city("X") yields cardNumber
         * "" and null for the other six fields.
         */
        private String cardNumber = "";

        private String postcode;
        private String city;
        private String streetType;
        private String streetName;
        private String streetNumber;
        private String telephone;
        private String birthdate;

        @NonNull
        public Builder cardNumber(String val) {
            cardNumber = val;
            return this;
        }

        @NonNull
        public Builder postcode(String val) {
            postcode = val;
            return this;
        }

        @NonNull
        public Builder city(@NonNull String val) {
            city = val;
            return this;
        }

        @NonNull
        public Builder streetType(@NonNull String val) {
            streetType = val;
            return this;
        }

        @NonNull
        public Builder streetName(@NonNull String val) {
            streetName = val;
            return this;
        }

        @NonNull
        public Builder streetNumber(@NonNull String val) {
            streetNumber = val;
            return this;
        }

        @NonNull
        public Builder telephone(@NonNull String val) {
            telephone = val;
            return this;
        }

        @NonNull
        public Builder birthdate(@NonNull String val) {
            birthdate = val;
            return this;
        }

        @NonNull
        public CardFormData build() {
            return new CardFormData(this);
        }
    }
}
