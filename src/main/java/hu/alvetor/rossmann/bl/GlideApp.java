package hu.alvetor.rossmann.bl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point of the app's generated Glide API: the same as {@link Glide#with(Context)}, typed to
 * return {@link GlideRequests}.
 */
public final class GlideApp {

    private GlideApp() {
    }

    /**
     * The cast holds because the generated app module makes Glide build every request manager as a
     * GlideRequests.
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
