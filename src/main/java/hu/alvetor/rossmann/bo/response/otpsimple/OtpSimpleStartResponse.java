/*
 * Success needs status "success" and a redirect URL that begins with "http". Otherwise
 * getErrorMessage gives the message text, or null when there is no message.
 */
package hu.alvetor.rossmann.bo.response.otpsimple;

public class OtpSimpleStartResponse {
    private OtpSimpleStartMessageResponse message;

    public OtpSimpleStartMessageResponse getMessage() {
        return message;
    }

    /**
     * Needs a non-null message, for example after isSuccessful has returned true.
     */
    public String getRedirectURl() {
        return message.getRedirectURL();
    }

    public boolean isSuccessful() {
        return (message != null && "success".equals(message.status) && message.getRedirectURL() != null && message.getRedirectURL().startsWith("http"));
    }

    public String getErrorMessage() {
        return message != null ? message.text : null;
    }
}
