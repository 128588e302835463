package hu.alvetor.rossmann.bl;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Enables Glide's generated API ({@link GlideRequests}, {@link GlideOptions}) for this app.
 */
@com.bumptech.glide.annotation.GlideModule
public final class GlideAppModule extends AppGlideModule {}
