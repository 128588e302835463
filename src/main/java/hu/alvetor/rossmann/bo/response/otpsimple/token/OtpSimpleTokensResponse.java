/*
 * Top-level saved-token response; getTokens returns a new empty list when the tokens object is
 * missing, but passes the inner list on unchanged, null included.
 */
package hu.alvetor.rossmann.bo.response.otpsimple.token;

import java.util.ArrayList;
import java.util.List;

public class OtpSimpleTokensResponse {
    private OtpSimpleTokens tokens;

    public List<OtpSimpleTokenItem> getTokens(){
        return tokens != null ? tokens.getTokens() : new ArrayList<>();
    }
}
