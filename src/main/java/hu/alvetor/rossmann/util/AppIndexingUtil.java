/*
 * Reports page views to Firebase App Indexing. startView first adds or updates an Indexable for
 * the page in the on-device index, then starts a view action for the same title and URL. endView
 * ends an action rebuilt from the same title and URL, so each startView is expected to be matched
 * by a later endView with equal arguments. Every Firebase call is asynchronous, and its outcome is
 * only logged through Timber, so callers never learn of failures.
 */
package hu.alvetor.rossmann.util;

import com.google.android.gms.tasks.Task;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Actions;

import timber.log.Timber;

public class AppIndexingUtil {

    public static void startView(String title, String description, String imageUrl, String url) {
        index(title, description, imageUrl, url);

        FirebaseUserActions firebaseUserActions = FirebaseUserActions.getInstance();
        Action action = Actions.newView(title, url);

        Task<Void> task = firebaseUserActions.start(action);
        task.addOnSuccessListener(aVoid -> Timber.d("App Indexing API: Successfully started action: (" + url + ")"));
        task.addOnFailureListener(e -> Timber.e("App Indexing API: Failed to stop action: (" + url + ")" + " - " + e.getMessage()));
    }

    public static void endView(String title, String url) {
        FirebaseUserActions firebaseUserActions = FirebaseUserActions.getInstance();
        // A fresh view action built from the same title and url identifies the action to end, so
        // both must match the values given to startView.
        Action action = Actions.newView(title, url);

        Task<Void> task = firebaseUserActions.end(action);
        task.addOnSuccessListener(aVoid -> Timber.d("App Indexing API: Successfully ended action: (" + url + ")"));
        task.addOnFailureListener(e -> Timber.e("App Indexing API: Failed to end action: (" + url + ")" + " - " + e.getMessage()));
    }

    private static void index(String title, String description, String imageUrl, String url) {
        Indexable.Builder indexableBuilder = new Indexable.Builder()
                .setName(title)
                .setDescription(description)
                .setUrl(url);

        // The image is optional; without it the entry carries only name, description and URL.
        if (imageUrl != null) {
            indexableBuilder.setImage(imageUrl);
        }

        Indexable indexable = indexableBuilder.build();
        Task<Void> task = FirebaseAppIndex.getInstance().update(indexable);
        task.addOnSuccessListener(aVoid -> Timber.d("App Indexing API: Successfully added to index: (" + url + ")"));
        task.addOnFailureListener(e -> Timber.e("App Indexing API: Failed to add to index: (" + url + ") - " + e.getMessage()));
    }

}
