package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.GaldeMex.activities.MainActivity;

/**
 * Mode 0 sends the app behind the home screen and mode 1 closes the activity. Both dismiss the
 * dialog first.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final Dialog dialog;

    public DialogClickListener(MainActivity activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Send the app to the background by opening the home screen
                dialog.dismiss();
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                // The launcher opens in its own task. This activity is not finished, unlike in the
                // other mode.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                break;
            default:
                dialog.dismiss();
                activity.finish();
                break;
        }
    }
}
