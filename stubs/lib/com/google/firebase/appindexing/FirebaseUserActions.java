// Stand-in for com.google.firebase.appindexing.FirebaseUserActions (firebase-appindexing), which no registry here serves.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Records which actions are running: start adds one, end removes the one with the same URL. Both
 * always succeed.
 */
public class FirebaseUserActions {

    private static FirebaseUserActions instance;

    private final List<Action> running = new ArrayList<>();

    private FirebaseUserActions() {
    }

    public static synchronized FirebaseUserActions getInstance() {
        if (instance == null) {
            instance = new FirebaseUserActions();
        }
        return instance;
    }

    public synchronized Task<Void> start(Action action) {
        running.add(action);
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> end(Action action) {
        for (int i = 0; i < running.size(); i++) {
            if (String.valueOf(running.get(i).getUrl()).equals(String.valueOf(action.getUrl()))) {
                running.remove(i);
                break;
            }
        }
        return Tasks.forResult(null);
    }

    /**
     * The actions started and not yet ended. Not part of the Firebase API.
     */
    public synchronized List<Action> getRunning() {
        return new ArrayList<>(running);
    }
}
