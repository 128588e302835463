/*
 * The email counts as valid only when a message is present and its availability flag is "1".
 */
package hu.alvetor.rossmann.bo.response.validator;

public class EmailValidatorResponse {
    private EmailValidatorMessage message;

    public boolean isEmailValid() {
        return message != null && message.isEmailValid();
    }
}
