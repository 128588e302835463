// Stand-in for com.google.firebase.appindexing.FirebaseUserActions (firebase-appindexing), which no registry here serves.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Nothing on this host reads the user's actions, so starting and ending one always succeeds and
 * keeps nothing.
 */
public class FirebaseUserActions {

    private static FirebaseUserActions instance;

    private FirebaseUserActions() {
    }

    public static synchronized FirebaseUserActions getInstance() {
        if (instance == null) {
            instance = new FirebaseUserActions();
        }
        return instance;
    }

    public Task<Void> start(Action action) {
        return Tasks.forResult(null);
    }

    public Task<Void> end(Action action) {
        return Tasks.forResult(null);
    }
}
