package f;

import android.app.Activity;

/** Stand-in for AppCompat's context-available listener; it only holds its activity. */
public final class ContextListener {
    /**
     * AndroidX's listener is an interface with onContextAvailable; this class has no callback.
     */
    public final Activity activity;

    public ContextListener(Activity activity) {
        this.activity = activity;
    }
}
