package f;

import android.app.Activity;

/** Stand-in for AppCompat's saved-state provider; it only holds its activity. */
public final class StateProvider {
    /**
     * AndroidX's provider is an interface with saveState(); this class has no method.
     */
    public final Activity activity;

    public StateProvider(Activity activity) {
        this.activity = activity;
    }
}
