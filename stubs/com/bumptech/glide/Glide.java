package com.bumptech.glide;

import android.content.Context;

/** Stand-in for Glide's entry point: one shared instance that hands out request managers. */
public final class Glide {
    private static final Glide INSTANCE = new Glide();

    public static RequestManager with(Context context) {
        // Makes a new manager on every call; Glide reuses one per context lifecycle.
        return new RequestManager(INSTANCE, context);
    }
}
