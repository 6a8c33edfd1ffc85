package f;

import android.app.Activity;

import java.util.ArrayList;

import l.StateRegistry;

/**
 * Stand-in for AppCompat's activity base: a plain Activity with a saved-state registry, a list of
 * context listeners and a back dispatcher whose newest callback takes each back press.
 */
public class CompatActivity extends Activity {
    public final SavedStateController savedStateController = new SavedStateController();
    public final ArrayList<ContextListener> contextListeners = new ArrayList<>();
    private final BackDispatcher backDispatcher = new BackDispatcher();

    public final void addContextListener(ContextListener listener) {
        contextListeners.add(listener);
    }

    public final BackDispatcher getBackDispatcher() {
        return backDispatcher;
    }

    @Override
    public void onBackPressed() {
        ArrayList<Runnable> callbacks = backDispatcher.callbacks;
        if (callbacks.isEmpty()) {
            super.onBackPressed();
        } else {
            callbacks.get(callbacks.size() - 1).run();
        }
    }

    public static final class SavedStateController {
        public final Object registry = new StateRegistry();
    }

    public static final class BackDispatcher {
        final ArrayList<Runnable> callbacks = new ArrayList<>();

        public void addCallback(Activity owner, Runnable callback) {
            // The owner is ignored, so the callback stays registered; AndroidX removes it when the
            // owner is destroyed.
            callbacks.add(callback);
        }
    }
}
