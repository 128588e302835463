package hu.alvetor.rossmann.bl;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type. The app module adds no options of its own, so it only keeps
 * copies typed as GlideOptions.
 */
@SuppressWarnings("unused")
public final class GlideOptions extends RequestOptions implements Cloneable {

    @NonNull
    @CheckResult
    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }
}
