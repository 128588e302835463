/*
 * Reads the is_card_valid flag; only the string "1" counts as valid, and null or any other value
 * does not.
 */
package hu.alvetor.rossmann.bo.response.validator;

import com.google.gson.annotations.SerializedName;

import hu.alvetor.rossmann.bo.response.MessageResponse;

class CardValidatorMessage extends MessageResponse {
    @SerializedName("is_card_valid")
    private String isValid;

    public boolean isValid() {
        return "1".equals(isValid);
    }
}
