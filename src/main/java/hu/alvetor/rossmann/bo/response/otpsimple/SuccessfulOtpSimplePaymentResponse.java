/*
 * Wraps the payment message and reports success only when status is "success" and all three
 * identifiers are present. Every getter copes with a missing message: the text falls back to an
 * empty string and the identifiers to null.
 */
package hu.alvetor.rossmann.bo.response.otpsimple;

public class SuccessfulOtpSimplePaymentResponse {
    private SuccessfulOtpSimplePaymentMessage message;

    public boolean isSuccessful() {
        return message != null && "success".equals(message.status) && message.getTransactionId() != null && message.getPayrefno() != null && message.getOrderId() != null;
    }

    public String getMessageText() {
        return (message != null ? message.text : "");
    }

    /**
     * The identifier getters return null both when the message is missing and when the message
     * lacks that key.
     */
    public String getOrderId() {
        return message != null ? message.getOrderId() : null;
    }
    public String getTransactionId() {
        return message != null ? message.getTransactionId() : null;
    }
    public String getPayrefno() {
        return message != null ? message.getPayrefno() : null;
    }
}
