/*
 * Reads the is_email_available flag, and isEmailValid returns true only for the string "1", with
 * null or anything else giving false.
 */
package hu.alvetor.rossmann.bo.response.validator;

import com.google.gson.annotations.SerializedName;

import hu.alvetor.rossmann.bo.response.MessageResponse;

class EmailValidatorMessage extends MessageResponse {
    @SerializedName("is_email_available")
    private String isEmailValid;

    public boolean isEmailValid() {
        return "1".equals(isEmailValid);
    }
}
