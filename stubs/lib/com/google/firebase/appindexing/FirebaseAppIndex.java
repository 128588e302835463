// Stand-in for com.google.firebase.appindexing.FirebaseAppIndex (firebase-appindexing), which no registry here serves.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An in-memory index of the app's pages, keyed by URL; an update replaces the entry with the same
 * URL and always succeeds.
 */
public class FirebaseAppIndex {

    private static FirebaseAppIndex instance;

    private final Map<String, Indexable> index = new LinkedHashMap<>();

    private FirebaseAppIndex() {
    }

    public static synchronized FirebaseAppIndex getInstance() {
        if (instance == null) {
            instance = new FirebaseAppIndex();
        }
        return instance;
    }

    public synchronized Task<Void> update(Indexable... indexables) {
        for (Indexable indexable : indexables) {
            index.put(indexable.getUrl(), indexable);
        }
        return Tasks.forResult(null);
    }

    /**
     * The pages indexed so far. Not part of the Firebase API.
     */
    public synchronized List<Indexable> getIndexed() {
        return new ArrayList<>(index.values());
    }
}
