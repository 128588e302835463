/*
 * Wraps the save-address message. Success means a message exists with status success; without a
 * message, the id and the error text read as empty strings rather than null.
 */
package hu.alvetor.rossmann.bo.response.checkout;

public class SaveAddressResponse {
    private SaveAddressMessageResponse message;

    public SaveAddressMessageResponse getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return message != null && "success".equals(message.status);
    }

    public String getAddressId() {
        return message != null
                ? message.getAddressId()
                : "";
    }

    public String getErrorMessage() {
        return message == null
                ? ""
                : message.text;
    }
}
