/*
 * Success means a message is present and its status equals "success". A missing message counts as
 * failure with an empty error text.
 */
package hu.alvetor.rossmann.bo.response.order;

public class OrderResponse {
    private OrderMessageResponse message;

    public OrderMessageResponse getMessage() {
        return message;
    }

    public boolean isSuccessful() {
        return (message != null && "success".equals(message.status));
    }

    public String getErrorMessage() {
        return (message != null ? message.text : "");
    }
}
