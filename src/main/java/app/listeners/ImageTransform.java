/*
 * Glide transformation that resizes a bitmap by one factor for both sides.
 */
package app.listeners;

import android.graphics.Bitmap;

import com.bumptech.glide.Transformation;

/** Scales the whole image to fit inside the view, keeping its proportions and cropping nothing. */
public final class ImageTransform implements Transformation {
    @Override
    public final Bitmap transform(Bitmap source, int width, int height) {
        // The smaller ratio lets the larger side fit: 200 by 100 into 100 by 100 gives min(0.5,
        // 1.0) = 0.5, which yields 100 by 50.
        float scale = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
        // createScaledBitmap rejects sizes below 1, so a very thin image still keeps at least one
        // pixel on each side.
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
    }
}
