/*
 * Dispatches a click by mode: mode 0 opens the payload station's url through the main activity,
 * and any other mode forwards the click to a wrapped listener held in payload. The casts assume
 * target and payload match the mode, and a mismatch throws ClassCastException when the view is
 * clicked.
 */
package app.listeners;

import android.view.View;

import com.GaldeMex.activities.MainActivity;

import model.StationItem;
import widgets.ClickableHost;
import widgets.ClickableWrapper;

public final class ClickDelegate implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object payload;

    public ClickDelegate(Object target, int mode, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.openUrl(((StationItem) payload).url);
                return;
            default:
                ClickableHost clickableHost = (ClickableWrapper) target;
                ((View.OnClickListener) payload).onClick(view);
                // This runs after the wrapped listener, so that listener still sees the host as it
                // was before this update.
                clickableHost.updateState(1);
                return;
        }
    }
}
