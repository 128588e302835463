/*
 * A card is valid only when a message exists and its flag is "1".
 */
package hu.alvetor.rossmann.bo.response.validator;

public class CardValidatorResponse {
    private CardValidatorMessage message;

    public boolean isValid() {
        return message != null && message.isValid();
    }
}
