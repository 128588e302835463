/*
 * Holds the customer profile read from JSON, covering name, email, worker and VIP status,
 * loyalty-card and address data, and two consent flags. Parcelling carries only the name, email
 * and the two consent flags, so card, address, worker and VIP data are lost when a User crosses a
 * Parcel. The Builder creates a User that holds only card and address fields. getCardData copies
 * those fields into the card registration form data.
 */
package hu.alvetor.rossmann.bo.response.user;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import hu.alvetor.rossmann.ui.profile.rossmannplus.register.CardFormData;

public class User implements Parcelable {
    @SerializedName("first_name")
    private String firstName = "";
    @SerializedName("last_name")
    private String lastName = "";
    private String email = "";
    @SerializedName("is_worker")
    private Integer isWorker;
    @SerializedName("vip_level")
    private int vipLevel;
    @SerializedName("rplus_card_number")
    private String cardNumber = "";
    @SerializedName("rplus_postcode")
    private String postcode;
    @SerializedName("rplus_city")
    private String city;
    @SerializedName("rplus_street")
    private String street;
    @SerializedName("rplus_street_type")
    private String streetType;
    @SerializedName("rplus_house_number")
    private String houseNumber;
    @SerializedName("rplus_telephone")
    private String telephone;
    @SerializedName("rplus_birth_date")
    private String birthdate;
    @SerializedName("is_subscribed")
    private String isNewsletterEnabled;
    @SerializedName("enable_profiling")
    private String isProfilingEnabled;

    public User() {
    }

    /**
     * Reads five strings in the same order writeToParcel writes them; every other field keeps its
     * initializer, so cardNumber is empty, isCardPresent() is false and getVipLevel() is 0 after
     * unparcelling.
     */
    protected User(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        isNewsletterEnabled = in.readString();
        isProfilingEnabled = in.readString();
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public boolean isWorker() {
        return isWorker != null && isWorker == 1;
    }

    public boolean isNewsletterEnabled() {
        return "1".equals(isNewsletterEnabled);
    }

    public boolean isProfilingEnabled() {
        return "1".equals(isProfilingEnabled);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(isNewsletterEnabled);
        dest.writeString(isProfilingEnabled);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Maps the street field to streetName and the house number to streetNumber; fields missing
     * from the JSON pass through as null.
     */
    public CardFormData getCardData() {
        return new CardFormData.Builder()
                .cardNumber(cardNumber)
                .postcode(postcode)
                .city(city)
                .streetType(streetType)
                .streetName(street)
                .streetNumber(houseNumber)
                .telephone(telephone)
                .birthdate(birthdate)
                .build();
    }

    public boolean isCardPresent() {
        // Both a null and an empty card number count as no card.
        return cardNumber != null && !cardNumber.isEmpty();
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * Collects only card and address fields, which build() hands to the private constructor.
     */
    public static final class Builder {
        private String cardNumber;
        private String postcode;
        private String city;
        private String street;
        private String streetType;
        private String houseNumber;
        private String telephone;
        private String birthdate;

        @NonNull
        public Builder cardNumber(@NonNull String cardNumber) {
            this.cardNumber = cardNumber;
            return this;
        }

        @NonNull
        public Builder postcode(@NonNull String postcode) {
            this.postcode = postcode;
            return this;
        }

        @NonNull
        public Builder city(@NonNull String city) {
            this.city = city;
            return this;
        }

        @NonNull
        public Builder street(@NonNull String street) {
            this.street = street;
            return this;
        }

        @NonNull
        public Builder streetType(@NonNull String streetType) {
            this.streetType = streetType;
            return this;
        }

        @NonNull
        public Builder houseNumber(@NonNull String houseNumber) {
            this.houseNumber = houseNumber;
            return this;
        }

        @NonNull
        public Builder telephone(@NonNull String telephone) {
            this.telephone = telephone;
            return this;
        }

        @NonNull
        public Builder birthdate(@NonNull String birthdate) {
            this.birthdate = birthdate;
            return this;
        }

        @NonNull
        public User build() {
            return new User(this);
        }
    }

    /**
     * Field initializers run first, so a built User has empty name, email and worker status unset,
     * and its consent flags are null.
     */
    private User(Builder builder) {
        cardNumber = builder.cardNumber;
        postcode = builder.postcode;
        city = builder.city;
        street = builder.street;
        streetType = builder.streetType;
        houseNumber = builder.houseNumber;
        telephone = builder.telephone;
        birthdate = builder.birthdate;
    }
}
