package com.quaronia.sports.tan.common.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; Glide's annotation processor generates GlideApp and GlideRequests from
 * it in this package.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {

    /**
     * No library declares a Glide module in its manifest, so the manifests are not parsed.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
