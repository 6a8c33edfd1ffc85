/*
 * Builds and shows a new exit dialog each time it runs, and wires the dialog's two buttons to
 * DialogClickListener.
 */
package app.listeners;

import android.app.Dialog;

import com.GaldeMex.R;
import com.GaldeMex.activities.MainActivity;

/** Back press: asks whether to minimize or to exit. */
public final class ExitDialogCallback implements Runnable {
    public final MainActivity activity;

    public ExitDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.exit_dialog);
        // Both listeners get the same activity and dialog and differ only by mode: 0 for the
        // minimize button, 1 for the exit button.
        dialog.findViewById(R.id.minimize_button).setOnClickListener(new DialogClickListener(activity, dialog, 0));
        dialog.findViewById(R.id.exit_button).setOnClickListener(new DialogClickListener(activity, dialog, 1));
        dialog.show();
    }
}
