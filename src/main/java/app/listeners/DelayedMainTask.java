/*
 * Runs a deferred step on the main activity, chosen by mode. Mode 0 restarts progress updates
 * unless a touch has paused them. Mode 1 waits for the playback service before pressing the play
 * button, and keeps rescheduling itself while AutoPlay.pending is true.
 */
package app.listeners;

import android.os.Handler;
import android.widget.Toast;

import com.GaldeMex.R;
import com.GaldeMex.activities.MainActivity;

import playback.AutoPlay;
import service.ServiceHolder;
import tasks.ProgressUpdater;

public final class DelayedMainTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public DelayedMainTask(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = activity;
        switch (mode) {
            case 0:
                if (!mainActivity.updatesPaused) {
                    ProgressUpdater progressUpdater = new ProgressUpdater(mainActivity, 20);
                    // The task is stored so that a later press can cancel it with
                    // handler.removeCallbacks.
                    mainActivity.updateTask = progressUpdater;
                    mainActivity.handler.post(progressUpdater);
                    return;
                }
                return;
            default:
                // While no service instance exists, the button is not pressed and the toast shows
                // again on each retry.
                if (ServiceHolder.instance == null) {
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.stopping_audio), Toast.LENGTH_SHORT)
                            .show();
                    // Try again every second while the flag stays set
                    if (AutoPlay.pending) {
                        new Handler().postDelayed(new DelayedMainTask(mainActivity, 1), 1000L);
                        return;
                    }
                    return;
                }
                mainActivity.playButton.callOnClick();
                // This is cleared only after a successful press, which ends the retry chain
                // started in the branch above.
                AutoPlay.pending = false;
                return;
        }
    }
}
