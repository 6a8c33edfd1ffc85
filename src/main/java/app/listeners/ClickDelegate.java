package app.listeners;

import android.view.View;

import com.GaldeMex.activities.MainActivity;

import model.StationItem;
import widgets.ClickableHost;
import widgets.ClickableWrapper;

/**
 * Mode 0 opens the StationItem url in MainActivity. Any other mode forwards the click to the
 * wrapped listener and then updates the ClickableWrapper.
 */
public final class ClickDelegate implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object payload;

    public ClickDelegate(Object obj, int i, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = payload;
        Object obj2 = target;
        switch (mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) obj2;
                mainActivity.openUrl(((StationItem) obj).url);
                return;
            default:
                ClickableHost clickableHost = (ClickableWrapper) obj2;
                ((View.OnClickListener) obj).onClick(view);
                // This runs only after the wrapped listener returns. If that listener throws, the
                // state is not updated.
                clickableHost.updateState(1);
                return;
        }
    }
}
