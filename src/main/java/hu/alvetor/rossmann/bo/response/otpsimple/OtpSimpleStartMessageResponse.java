/*
 * Adds the redirect_url key to the shared message reply; OtpSimpleStartResponse requires it to
 * begin with "http" before reporting success.
 */
package hu.alvetor.rossmann.bo.response.otpsimple;

import com.google.gson.annotations.SerializedName;

import hu.alvetor.rossmann.bo.response.MessageResponse;

public class OtpSimpleStartMessageResponse extends MessageResponse {
    @SerializedName("redirect_url")
    private String redirectURL;

    public String getRedirectURL() {
        return redirectURL;
    }
}
