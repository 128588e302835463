/*
 * Wraps the JSON list of saved card tokens, read from the key "token" and returned as is, possibly
 * null.
 */
package hu.alvetor.rossmann.bo.response.otpsimple.token;

import java.util.List;

public class OtpSimpleTokens {
    private List<OtpSimpleTokenItem> token;

    public List<OtpSimpleTokenItem> getTokens() {
        return token;
    }
}
