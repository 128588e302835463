package hu.alvetor.rossmann.bo.response.leaflet;

import com.google.gson.annotations.SerializedName;

/**
 * A leaflet shown at the top of the product lists: its cover image, title, subtitle and the URL
 * that opens it.
 */
public class Leaflet {

    @SerializedName("image_url")
    private String imageUrl;
    private String title;
    private String subtitle;
    private String url;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }
}
