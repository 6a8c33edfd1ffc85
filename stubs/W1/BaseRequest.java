package W1;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.bumptech.glide.Transformation;

import G1.CachePolicy;

/** Stand-in for Glide's request options: the cache policy and the transformation. */
public abstract class BaseRequest {
    /** Scales the image to cover the whole target, then cuts off what lies outside it. */
    public static final Transformation CENTER_CROP = (source, width, height) -> {
        // Always makes a new ARGB_8888 bitmap; Glide returns a source already at the target size
        // unchanged.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, matrix, null);
        return result;
    };

    public CachePolicy cachePolicy;
    public Transformation transformation;

    public BaseRequest diskCacheStrategy(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
        return this;
    }

    public BaseRequest centerCrop() {
        transformation = CENTER_CROP;
        return this;
    }
}
