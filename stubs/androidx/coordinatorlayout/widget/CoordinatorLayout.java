package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for AndroidX's CoordinatorLayout: a plain FrameLayout. */
public class CoordinatorLayout extends FrameLayout {
    /**
     * Only the Context constructor exists, so unlike AndroidX's class it cannot be inflated from
     * XML.
     */
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
