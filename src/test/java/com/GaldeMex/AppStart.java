/*
 * Boots the app in Robolectric with the pieces Android would otherwise supply, a bindable
 * RadioService and a media player that accepts the stream, then takes MainActivity through its
 * start. launch() first resets every static the app keeps, so each test begins as a fresh process
 * would. The start test gives the app two seconds of looper time before drawing the screen.
 */
package com.GaldeMex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.GaldeMex.activities.MainActivity;
import com.GaldeMex.activities.StartedScreens;
import com.GaldeMex.services.RadioService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import playback.AutoPlay;

import service.ServiceHolder;

/**
 * Starts the app under Robolectric, the host: it does what Android would do around MainActivity,
 * then saves the screen to target/screen.png. The tests start the app through launch().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * The stream MainActivity plays by default, as PlaybackTest checks; launch registers it with
     * the media player every time.
     */
    public static final String DEFAULT_STREAM = "https://radio-stream.example:12162/";

    /** Binds RadioService for bindService, lets the media player take the stream, starts the screen. */
    public static ActivityController<MainActivity> launch() {
        // A new process starts with fresh statics; Robolectric keeps them from test to test.
        ServiceHolder.instance = null;
        ServiceHolder.service = null;
        RadioService.lastTitle = "";
        StartedScreens.screens = null;
        // Set back to true so the press of play at start happens again in each test.
        AutoPlay.pending = true;
        // Frames come only as the caller moves the clock, so idle() does not run it on through animations.
        ShadowChoreographer.setPaused(true);

        Application app = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs its onCreate; the binding below hands out this
        // instance's binder.
        RadioService service = Robolectric.setupService(RadioService.class);
        // Makes Robolectric's bindService give this service's binder to the activity's connection.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RadioService.class), service.onBind(null));
        acceptStream(DEFAULT_STREAM);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Lets Robolectric's media player open url as a long stream that prepares at once. */
    public static void acceptStream(String url) {
        // MediaInfo takes the duration in milliseconds, here 3,600,000 or one hour, and the
        // preparation delay, here 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch().get();
        // Two seconds of looper time cover the press of play one second after start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the qualifiers give a 720 by 1280 pixel
        // screen, twice the dp at xhdpi.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this real drawing, so the PNG shows the rendered screen.
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the target directory must already exist
        // or the output stream fails to open.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());
    }
}
