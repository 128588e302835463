// Stand-in for com.google.firebase.appindexing.builders.Actions (firebase-appindexing), which no registry here serves.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Action;

/**
 * Shortcuts for common actions.
 */
public final class Actions {

    private Actions() {
    }

    public static Action newView(String name, String url) {
        return new Action.Builder(Action.Builder.VIEW_ACTION).setObject(name, url).build();
    }
}
