/*
 * Turns a tap on a station row into playback: the row's tag names the station, its address becomes
 * the activity's stream, and the play button's own click path starts it.
 */
package app.listeners;

import android.view.View;

import com.GaldeMex.activities.MainActivity;

import model.StationItem;

/** A station row tap: makes that station the activity's stream and presses play. */
public final class AdapterListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public AdapterListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The tag must be a StationItem, as StationAdapter sets it when binding; a view with any
        // other tag throws ClassCastException here.
        activity.streamUrl = ((StationItem) view.getTag()).url;
        activity.playButton.callOnClick();
    }
}
