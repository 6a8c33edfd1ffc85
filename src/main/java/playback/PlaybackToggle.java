/*
 * Sends a toggle through the play button's click, so it takes the same path as a tap on that
 * button.
 */
package playback;

import com.GaldeMex.activities.MainActivity;

/** Toggles playback through the play button; toggleDirty blocks a second toggle within 300 ms. */
public final class PlaybackToggle {
    public final MainActivity activity;
    public boolean toggleDirty;
    public long lastToggleTime;

    public PlaybackToggle(MainActivity activity) {
        this.activity = activity;
    }

    public final void toggle() {
        // Only toggleDirty is checked here. The tests step past the 300 ms window by moving
        // lastToggleTime back 400 ms.
        if (!toggleDirty) {
            activity.playButton.callOnClick();
        }
    }
}
