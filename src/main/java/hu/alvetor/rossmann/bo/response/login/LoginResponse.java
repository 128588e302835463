/*
 * Wraps a login reply's message and answers questions from it. A missing message counts as not
 * logged in and not successful, with an empty error text. isSuccess needs the status string to be
 * exactly "success".
 */
package hu.alvetor.rossmann.bo.response.login;

public class LoginResponse {
    private LoginMessageResponse message;

    public LoginMessageResponse getMessage() {
        return message;
    }

    public boolean isLoggedIn() {
        return message != null && message.isLoggedIn();
    }

    public boolean isSuccess() {
        return message != null && "success".equals(message.status);
    }

    public String getErrorMessage() {
        return message == null ? "" : message.text;
    }
}
