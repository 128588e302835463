/*
 * Base for API responses that carry an optional message. The status checks compare the message's
 * status string and yield false when no message was parsed, and the text getter then yields an
 * empty string.
 */
package hu.alvetor.rossmann.bo.response;

import androidx.annotation.NonNull;

public class BasicResponse {

    protected MessageResponse message;

    public @NonNull String getMessageText() {
        return (message != null && message.text != null) ? message.text : "";
    }

    public boolean isResponseStatusSuccess() {
        return message != null && "success".equals(message.status);
    }

    public boolean isResponseStatusError() {
        return message != null && "error".equals(message.status);
    }

    protected boolean isResponseStatusRossmannPlusMaintenance() {
        return message != null && "m_information".equals(message.status);
    }
}
