package C;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Stand-in for AppCompat's resource helper. */
public final class CompatResources {
    public static Drawable getDrawable(Context context, int resId) {
        // Goes straight to the context; AppCompat's helper also handles vector drawables on older
        // platforms.
        return context.getDrawable(resId);
    }
}
