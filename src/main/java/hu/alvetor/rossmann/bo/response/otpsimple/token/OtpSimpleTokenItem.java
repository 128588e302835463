/*
 * Holds one saved payment card token read from JSON, with Gson mapping the snake_case keys onto
 * fields, and lets it pass between Android components as a Parcelable. Flags arrive as an int and
 * a string and are turned into booleans by the accessors, and the expiry date is reformatted for
 * display. writeToParcel and the Parcel constructor must handle the fields in the same order, and
 * equality depends on the token alone.
 */
package hu.alvetor.rossmann.bo.response.otpsimple.token;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

public class OtpSimpleTokenItem implements Parcelable{

    private String token;
    private String name;
    @SerializedName("card_number_mask")
    private String cardNumberMask;
    /**
     * Filled from the JSON key "default"; only the value 1 counts as the default card, as
     * isDefault shows.
     */
    @SerializedName("default")
    private int isDefault = 0;
    @SerializedName("card_expire")
    private String cardExpire;
    private String enabled;
    @SerializedName("suspend_message")
    private String suspendMessage;


    /**
     * Reads fields in exactly the order writeToParcel writes them, the six strings first and the
     * default flag last; changing one side without the other shifts every value into the wrong
     * field.
     */
    protected OtpSimpleTokenItem(Parcel in) {
        token = in.readString();
        name = in.readString();
        cardNumberMask = in.readString();
        cardExpire = in.readString();
        enabled = in.readString();
        suspendMessage = in.readString();
        isDefault = in.readInt();
    }

    /**
     * Android uses this to rebuild single items through the Parcel constructor and to allocate
     * typed arrays.
     */
    public static final Creator<OtpSimpleTokenItem> CREATOR = new Creator<OtpSimpleTokenItem>() {
        @Override
        public OtpSimpleTokenItem createFromParcel(Parcel in) {
            return new OtpSimpleTokenItem(in);
        }

        @Override
        public OtpSimpleTokenItem[] newArray(int size) {
            return new OtpSimpleTokenItem[size];
        }
    };

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getCardNumberMask() {
        return cardNumberMask;
    }

    public boolean isDefault() {
        return isDefault == 1;
    }

    public String getCardExpire() {
        return cardExpire;
    }

    /**
     * Converts a year-month-day string into two-digit month slash two-digit year; a null or
     * unparseable value gives an empty string, and a parse failure is logged rather than thrown.
     */
    public String getCardExpireFormatted() {
        String formattedDate = "";

        if(cardExpire != null) {
            SimpleDateFormat yyyyMMddDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat MMyyDateFormat = new SimpleDateFormat("MM/yy");
            try {
                Date parsedDate= yyyyMMddDateFormat.parse(cardExpire);
                if(parsedDate != null)
                    formattedDate = MMyyDateFormat.format(parsedDate);
            } catch (ParseException e) {
                Timber.e(e);
            }
        }
        return formattedDate;
    }

    public boolean isEnabled(){
        // Only the exact string "1" counts as enabled; null or any other text means disabled.
        return "1".equals(enabled);
    }

    public String getSuspendMessage(){
        return suspendMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(token);
        parcel.writeString(name);
        parcel.writeString(cardNumberMask);
        parcel.writeString(cardExpire);
        parcel.writeString(enabled);
        parcel.writeString(suspendMessage);
        parcel.writeInt(isDefault);
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null )
            return false;

        if(!(obj instanceof OtpSimpleTokenItem)) {
            return false;
        }

        String objToken = ((OtpSimpleTokenItem)obj).token;

        if(objToken == null)
            return false;

        return objToken.equals(this.token);
    }
}
