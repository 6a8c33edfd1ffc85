/*
 * Touch listener with two modes. Mode 0 pauses the main activity's progress updates during a press
 * and resumes them after it. Any other mode toggles playback on each finger lift and tracks how
 * soon one toggle follows another. Both modes return false, so the view still handles the touch
 * itself.
 */
package app.listeners;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.GaldeMex.activities.MainActivity;

import playback.PlaybackToggle;

public final class ViewTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public ViewTouchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0:
                // Progress updates pause while the view is pressed and resume shortly after release or cancel
                MainActivity main = (MainActivity) target;
                int act = event.getAction();
                Handler handler = main.handler;
                // Moves leave the paused state as it is.
                if (act != MotionEvent.ACTION_DOWN) {
                    if (act == MotionEvent.ACTION_UP || act == MotionEvent.ACTION_CANCEL) {
                        main.updatesPaused = false;
                        // The delayed task restarts updates only if no new press has set
                        // updatesPaused again within those 60 ms.
                        handler.postDelayed(new DelayedMainTask(main, 0), 60L);
                    }
                } else {
                    main.updatesPaused = true;
                    main.isResumed = false;
                    // This cancels the update task that DelayedMainTask stored, so no update runs
                    // while the view is held.
                    handler.removeCallbacks(main.updateTask);
                }
                return false;
            default:
                PlaybackToggle pt = (PlaybackToggle) target;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    long sinceLastToggle = System.currentTimeMillis() - pt.lastToggleTime;
                    // More than 300 ms since the last toggle clears the flag
                    if (sinceLastToggle < 0 || sinceLastToggle > 300) {
                        pt.toggleDirty = false;
                    }
                    pt.toggle();
                    pt.toggleDirty = true;
                    pt.lastToggleTime = System.currentTimeMillis();
                }
                return false;
        }
    }
}
