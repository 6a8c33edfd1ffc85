package com.bumptech.glide;

import android.graphics.Bitmap;

/** Stand-in for Glide's bitmap transformation: fits a loaded image to the target's size. */
public interface Transformation {
    /**
     * Glide's version takes a Context and a Resource, not a bare Bitmap.
     */
    Bitmap transform(Bitmap source, int width, int height);
}
