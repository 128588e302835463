// Stand-in for com.google.firebase.appindexing.Action (firebase-appindexing), which no registry here serves.
package com.google.firebase.appindexing;

/**
 * A user action on a page: its type and the name and URL of the page.
 */
public final class Action {

    private final String type;
    private final String name;
    private final String url;

    private Action(String type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }

    @Override
    public String toString() {
        return type + " " + name + " (" + url + ")";
    }

    /**
     * Builds an action of one type on one page.
     */
    public static final class Builder {

        public static final String VIEW_ACTION = "ViewAction";

        private final String type;
        private String name;
        private String url;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(String name, String url) {
            this.name = name;
            this.url = url;
            return this;
        }

        public Action build() {
            return new Action(type, name, url);
        }
    }
}
