package androidx.fragment.app;

import android.app.Dialog;

import com.GaldeMex.R;
import com.GaldeMex.activities.MainActivity;

import app.listeners.DialogClickListener;

/** Back press: asks whether to minimize or to exit. */
public final class z_2 implements Runnable {
    public final MainActivity activity;

    public z_2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.findViewById(R.id.minimize_button).setOnClickListener(new DialogClickListener(activity, dialog, 0));
        dialog.findViewById(R.id.exit_button).setOnClickListener(new DialogClickListener(activity, dialog, 1));
        dialog.show();
    }
}
