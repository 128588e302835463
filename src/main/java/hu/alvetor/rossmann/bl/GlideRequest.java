/*
 * Keeps the app's image load chains typed as GlideRequest through placeholder, centerCrop,
 * centerInside and clone. Each call goes to RequestBuilder, and the builder it returns is cast
 * back to this type.
 */
package hu.alvetor.rossmann.bl;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * A {@link RequestBuilder} whose option methods return GlideRequest, so calls chain without
 * casts. Each override only narrows the return type; the options behave as in RequestBuilder.
 */
@SuppressWarnings("unused")
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * The constructor is package-private, so only code in this package can create one. The
     * arguments pass unchanged to RequestBuilder.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        // The cast holds because RequestBuilder's option methods return the builder they were
        // called on, and that builder's runtime class is GlideRequest.
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> clone() {
        // super.clone copies the object, and a copy keeps its runtime class, so the cast to
        // GlideRequest also holds for the copy.
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
