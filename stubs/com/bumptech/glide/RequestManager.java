package com.bumptech.glide;

import android.content.Context;

/** Stand-in for Glide's RequestManager: the Glide instance and context that builders are given. */
public final class RequestManager {
    public final Glide glide;
    public final Context context;

    /**
     * Carries these two values and none of Glide's load methods.
     */
    RequestManager(Glide glide, Context context) {
        this.glide = glide;
        this.context = context;
    }
}
