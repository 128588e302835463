/*
 * Message reply for a completed payment, adding order_id, transaction_id and payrefno to the
 * shared status and text. Gson maps the first two keys through annotations, and payrefno through
 * its field name.
 */
package hu.alvetor.rossmann.bo.response.otpsimple;

import com.google.gson.annotations.SerializedName;

import hu.alvetor.rossmann.bo.response.MessageResponse;

public class SuccessfulOtpSimplePaymentMessage extends MessageResponse {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("transaction_id")
    private String transactionId;
    private String payrefno;

    public String getOrderId() {
        return orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getPayrefno() {
        return payrefno;
    }
}
