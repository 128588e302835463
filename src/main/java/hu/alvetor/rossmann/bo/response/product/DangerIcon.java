/*
 * One labelled hazard icon from a product response; Gson reads the icon address from the JSON key
 * "value" into url.
 */
package hu.alvetor.rossmann.bo.response.product;

import com.google.gson.annotations.SerializedName;

public class DangerIcon {

    private String label;
    @SerializedName("value")
    private String url;

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

}
