/*
 * Drives MainActivity and RadioService together through the play button. The tests cover the state
 * right after start, play and stop, play without a stream, the single press of play at start,
 * unbinding on destroy, and power-save mode. Each test starts from AppStart.launch() and one
 * idle(), which runs the main-looper work due now without moving the clock. The press of play one
 * second after start therefore happens only in a test that advances time.
 */
package com.GaldeMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GaldeMex.activities.MainActivity;
import com.GaldeMex.services.RadioService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import playback.AutoPlay;

import service.ServiceHolder;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private final ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = AppStart.launch();
        activity = controller.get();
        mainLooper.idle();
    }

    /**
     * The resource id the play button's current drawable was created from, compared as a bare
     * number.
     */
    private int shownImage() {
        return shadowOf(activity.playButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startsWithItsViewsBoundAndTheServiceConnected() {
        assertEquals("Tocando agora:", ((TextView) activity.findViewById(R.id.now_playing_title)).getText().toString());
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.icon_container)).getChildCount());
        assertEquals(View.GONE, activity.stationList.getVisibility());
        // The id shown before any play; the next test sees it change on play and come back on
        // stop.
        assertEquals(2131230882, shownImage());
        // bound is set only in onServiceConnected, so this shows the binding was delivered.
        assertTrue(activity.serviceHolder.bound);
        assertFalse(ServiceHolder.service.isPlaying());
    }

    @Test
    public void playButtonPlaysThenStopsTheStream() {
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        // streamUrl is left as the activity set it, so play uses the default stream.
        activity.playButton.performClick();
        mainLooper.idle();
        RadioService service = ServiceHolder.service;
        assertTrue(service.isPlaying());
        assertEquals(AppStart.DEFAULT_STREAM, service.streamUrl);
        assertEquals(2131230880, shownImage());
        assertTrue(activity.equalizerView.n.isRunning());
        assertEquals(activity.getString(2131820775), ShadowToast.getTextOfLatestToast());

        // A second click stops the stream and brings back the first image.
        activity.playButton.performClick();
        assertFalse(service.isPlaying());
        assertEquals(2131230882, shownImage());
        assertTrue(activity.equalizerView.n.isPaused());
        assertTrue(activity.equalizerView.o.isStarted());
    }

    @Test
    public void withoutAStreamPlayShowsTheHintAndPlaysNothing() {
        activity.streamUrl = null;
        // With no stream set, play shows a hint instead of starting anything.
        activity.playButton.performClick();
        assertEquals(activity.getString(2131820607), ShadowToast.getTextOfLatestToast());
        assertFalse(ServiceHolder.service.isPlaying());
    }

    @Test
    public void playIsPressedOnceASecondAfterStart() {
        // At 990 ms the press has not come yet; 20 ms later, past one second, it has.
        mainLooper.idleFor(Duration.ofMillis(990));
        assertFalse(ServiceHolder.service.isPlaying());
        mainLooper.idleFor(Duration.ofMillis(20));
        assertTrue(ServiceHolder.service.isPlaying());
        // The press clears pending so that it is not repeated.
        assertFalse(AutoPlay.pending);
        // Still playing three seconds later. A second press would have stopped the stream, as the
        // second click in playButtonPlaysThenStopsTheStream does.
        mainLooper.idleFor(Duration.ofSeconds(3));
        assertTrue(ServiceHolder.service.isPlaying());
    }

    @Test
    public void destroyingTheStoppedScreenUnbindsTheService() {
        // The full pause, stop and destroy sequence a closing screen goes through.
        controller.pause().stop().destroy();
        assertFalse(activity.serviceHolder.bound);
        // Robolectric records the connection given to unbindService, and it must be the holder's
        // own.
        assertTrue(shadowOf(activity.getApplication()).getUnboundServiceConnections().contains(activity.serviceHolder.connection));
        // A screen closed before its binding completes, in a new process where no service is known yet.
        ServiceHolder.service = null;
        // The next screen's bind now fails, so its holder never connects; closing that screen must
        // still complete without throwing.
        shadowOf(activity.getApplication()).declareComponentUnbindable(new ComponentName(activity, RadioService.class));
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
    }

    @Test
    public void powerSaveAnimatesTheBarsOnAThreadAndCollapsesThemAfterStop() throws Exception {
        // Power-save mode is reported as on; the test then expects the equalizer's n to stay null.
        shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).setIsPowerSaveMode(true);
        activity.playButton.performClick();
        assertTrue(ServiceHolder.service.isPlaying());
        assertNull(activity.equalizerView.n);
        activity.playButton.performClick();
        assertFalse(ServiceHolder.service.isPlaying());
        // Polls real time, at most 100 × 20 ms = 2 s, because the bars move on another thread that
        // the looper clock does not drive.
        for (int i = 0; i < 100 && !activity.equalizerView.x; i++) {
            Thread.sleep(20);
        }
        // One more refresh before checking that every bar ends at a vertical scale of 0.1.
        activity.refreshControls();
        for (View bar : activity.equalizerView.l) {
            assertEquals(0.1f, bar.getScaleY(), 0.001f);
        }
    }
}

