// Stand-in for com.google.firebase.appindexing.Indexable (firebase-appindexing), which no registry here serves.
package com.google.firebase.appindexing;

/**
 * A page of the app to put in the on-device index: its name, description, URL and image.
 */
public final class Indexable {

    private final String name;
    private final String description;
    private final String url;
    private final String image;

    private Indexable(Builder builder) {
        name = builder.name;
        description = builder.description;
        url = builder.url;
        image = builder.image;
    }

    @Override
    public String toString() {
        return name + " (" + url + "): " + description + (image != null ? " [" + image + "]" : "");
    }

    /**
     * Builds an Indexable.
     */
    public static final class Builder {

        private String name;
        private String description;
        private String url;
        private String image;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setImage(String image) {
            this.image = image;
            return this;
        }

        public Indexable build() {
            return new Indexable(this);
        }
    }
}
