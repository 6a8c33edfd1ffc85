/*
 * Handles two sharing buttons by mode: mode 0 opens a fixed contact link through the activity, and
 * any other mode offers the app's link to other apps as plain text.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.GaldeMex.R;
import com.GaldeMex.activities.MainActivity;

public final class ShareClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public ShareClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.openUrl("https://wa.me/15555550100");
                return;
            default:
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.app_name));
                // The text is the share_link string, then a newline, then a fixed web address, and
                // the subject carries the app name.
                shareIntent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.share_link) + "\n" + "https://apps.example/app/");
                shareIntent.setType("text/plain");
                // Wrapping the intent in a chooser shows the app picker on every tap instead of
                // using a remembered default.
                activity.startActivity(Intent.createChooser(shareIntent, "Share"));
                return;
        }
    }
}
