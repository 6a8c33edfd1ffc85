/*
 * Self-rescheduling loop on the activity's handler: each run refreshes the controls and posts
 * itself again one second later. One post starts a loop that ends only when a run finds the
 * activity destroyed, and posting it twice would run two loops side by side.
 */
package tasks;

import com.GaldeMex.activities.MainActivity;

/** Keeps the activity's controls in step with the service, once a second until it is destroyed. */
public final class ProgressUpdater implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public ProgressUpdater(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Returning without posting again is the only way the loop ends.
        if (activity.isDestroyed()) {
            return;
        }
        activity.refreshControls();
        activity.handler.postDelayed(this, 1000L);
    }
}
