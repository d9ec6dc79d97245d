package io.galvafen.library.core.image;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor generates GlideApp, GlideRequests,
 * GlideRequest and GlideOptions in this package from it.
 */
@GlideModule
public final class LibraryGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
