package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import G1.CachePolicy;
import W1.BaseRequest;

/**
 * Stand-in for Glide's RequestBuilder: into() downloads the url on its own thread, decodes it,
 * applies the transformation for the view's size and sets the result on the view on the main
 * thread. A failed download leaves the view as it was.
 */
public final class RequestBuilder extends BaseRequest {
    private String url;

    public RequestBuilder(Glide glide, RequestManager requestManager, Class<?> resourceClass, Context context) {
    }

    public RequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder w(Transformation transformation) {
        this.transformation = transformation;
        return this;
    }

    public void into(ImageView view) {
        String source = url;
        Transformation fit = transformation;
        boolean useCaches = cachePolicy == CachePolicy.STANDARD;
        // The size is read now: before layout it is 0 and the image goes untransformed, whereas
        // Glide waits for layout.
        int width = view.getWidth();
        int height = view.getHeight();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // One new thread per call, and an earlier load into the same view is not cancelled as
        // Glide would cancel it.
        new Thread(() -> {
            try {
                URLConnection connection = new URL(source).openConnection();
                connection.setUseCaches(useCaches);
                Bitmap bitmap;
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap == null) {
                    return;
                }
                Bitmap shown = fit == null || width == 0 || height == 0 ? bitmap : fit.transform(bitmap, width, height);
                mainHandler.post(() -> view.setImageBitmap(shown));
            } catch (IOException e) {
                Log.w("Glide", "Could not load " + source, e);
            }
        }).start();
    }
}
