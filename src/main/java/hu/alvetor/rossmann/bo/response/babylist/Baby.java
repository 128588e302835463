/*
 * A baby record that is read from a response and can be serialized back to JSON, with its id and
 * birth date mapped to baby_id and dob. The birth date is stored dash-separated, and
 * getDateOfBirth and setDateOfBirth convert between that form and a dot-and-space display form.
 */
package hu.alvetor.rossmann.bo.response.babylist;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class Baby {
    /**
     * Gender codes are strings, compared against the gender field.
     */
    public static final String GENDER_BOY = "2";
    public static final String GENDER_GIRL = "1";
    public static final String GENDER_UNKNOWN = "3";

    @SerializedName("baby_id")
    private String babyId;
    private String gender;
    @SerializedName("dob")
    private String dateOfBirth;
    private String name;

    public String getBabyId() {
        return babyId;
    }

    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the display form, so "a-b-c" becomes "a. b. c"; getRawDateOfBirth returns the stored
     * form.
     */
    public String getDateOfBirth() {
        return dateOfBirth.replace("-", ". ");
    }

    public String getRawDateOfBirth(){
        return dateOfBirth;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the inverse of getDateOfBirth, replacing each ". " with a dash.
     */
    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth.replace(". ", "-");
    }

    public String toJSON(){
        return new Gson().toJson(this);
    }

    public static Baby fromJSON(String json){
        return new Gson().fromJson(json, Baby.class);
    }
}
