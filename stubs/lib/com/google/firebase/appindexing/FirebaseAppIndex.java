// Stand-in for com.google.firebase.appindexing.FirebaseAppIndex (firebase-appindexing), which no registry here serves.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Nothing on this host searches the app's pages, so an update always succeeds and keeps nothing.
 */
public class FirebaseAppIndex {

    private static FirebaseAppIndex instance;

    private FirebaseAppIndex() {
    }

    public static synchronized FirebaseAppIndex getInstance() {
        if (instance == null) {
            instance = new FirebaseAppIndex();
        }
        return instance;
    }

    public Task<Void> update(Indexable... indexables) {
        return Tasks.forResult(null);
    }
}
